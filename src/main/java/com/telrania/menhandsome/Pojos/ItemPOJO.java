package com.telrania.menhandsome.Pojos;

/**
 * An online sticker item of EditKActivity: its image URL.
 */
public class ItemPOJO {

    public String image;

    public ItemPOJO() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
