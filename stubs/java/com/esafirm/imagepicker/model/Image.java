// Stand-in for com.esafirm.imagepicker.model.Image (the esafirm image picker, not served here):
// a picked image, known by the path of its file.
package com.esafirm.imagepicker.model;

public class Image {

    private final String mPath;

    public Image(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
