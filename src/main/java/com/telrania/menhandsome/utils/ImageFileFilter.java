package com.telrania.menhandsome.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the image files the app can edit: jpg, jpeg and png, in any letter case.
 */
public class ImageFileFilter implements FileFilter {

    private static final String[] EXTENSIONS = {"jpg", "jpeg", "png"};

    /**
     * PreviewActivity builds the filter from the file it then asks about; the filter keeps no
     * state of its own.
     */
    public ImageFileFilter(File file) {
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}
