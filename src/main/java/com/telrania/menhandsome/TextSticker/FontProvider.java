package com.telrania.menhandsome.TextSticker;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts shipped at the root of the assets: each "name.ttf" is listed as "name". Typefaces are
 * loaded once and kept.
 */
public class FontProvider {

    private static final String FONT_EXTENSION = ".ttf";

    private final AssetManager mAssets;
    private final List<String> mFontNames = new ArrayList<>();
    private final Map<String, Typeface> mTypefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        mAssets = resources.getAssets();
        try {
            String[] files = mAssets.list("");
            if (files != null) {
                for (String file : files) {
                    if (file.endsWith(FONT_EXTENSION)) {
                        mFontNames.add(file.substring(0, file.length() - FONT_EXTENSION.length()));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(mFontNames);
    }

    public List<String> getFontNames() {
        return mFontNames;
    }

    public Typeface getTypeface(String fontName) {
        Typeface typeface = mTypefaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(mAssets, fontName + FONT_EXTENSION);
            mTypefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
