package com.telrania.menhandsome.Pojos;

/**
 * A sticker or overlay category: name, package folder, server ref code (id) and preview image URL.
 */
public class StickerPOJO {

    public String name, packageid, id, image;

    public StickerPOJO() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
