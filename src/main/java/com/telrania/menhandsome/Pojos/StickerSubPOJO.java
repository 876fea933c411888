package com.telrania.menhandsome.Pojos;

/**
 * One sticker or overlay of a category: its file name and image URL.
 */
public class StickerSubPOJO {

    public String name, image;

    public StickerSubPOJO() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
