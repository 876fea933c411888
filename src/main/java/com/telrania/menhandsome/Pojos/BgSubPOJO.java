package com.telrania.menhandsome.Pojos;

/**
 * One background of a category: its image URL.
 */
public class BgSubPOJO {

    public String image;

    public BgSubPOJO() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
