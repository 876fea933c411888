package com.telrania.menhandsome.Pojos;

/**
 * A border, bokeh, lighting or template item; templates also carry thumbnail and foreground URLs.
 */
public class AfterEffectPOJO {

    public String name, changeTag, image, productId, thumbnail, foreground;

    public AfterEffectPOJO() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChangeTag(String changeTag) {
        this.changeTag = changeTag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }
}
