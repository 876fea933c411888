/*
 * Pins the sizing and file-name rules of MyUtils, ImageFileFilter and ResizeImage under
 * Robolectric, using bitmaps made in memory or written as PNG files to the app's cache dir.
 */
package com.telrania.menhandsome;

import android.app.Application;
import android.graphics.Bitmap;

import com.telrania.menhandsome.utils.ImageFileFilter;
import com.telrania.menhandsome.utils.MyUtils;
import com.telrania.menhandsome.utils.ResizeImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules Main, Preview and the editing screens rest on; the display is 320x470 px at mdpi. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void bitmapCalculationsFitsTheDisplayLessTheReserve() {
        MyUtils utils = new MyUtils(mApp);
        // Width-bound, then height-bound by 470 - 120 dp.
        assertArrayEquals(new int[]{320, 240}, utils.bitmapCalculations(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), 120));
        // 300x600 scaled to the 320 px width would be 640 tall, over 470 - 120 = 350, so the
        // height binds: 300 * 350 / 600 = 175.
        assertArrayEquals(new int[]{175, 350}, utils.bitmapCalculations(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888), 120));
        // A null bitmap gives {0, 0} rather than throwing.
        assertArrayEquals(new int[]{0, 0}, utils.bitmapCalculations(null, 120));
    }

    @Test
    public void imageFileFilterTakesJpgJpegAndPngOnly() {
        for (String name : new String[]{"a.jpg", "b.JPEG", "c.Png"}) {
            assertTrue(name, new ImageFileFilter(new File(name)).accept(new File(name)));
        }
        // Only the last extension counts, in any letter case, and it must follow a dot: photojpg
        // and c.png.txt are refused.
        for (String name : new String[]{"a.gif", "b.webp", "photojpg", "c.png.txt"}) {
            assertFalse(name, new ImageFileFilter(new File(name)).accept(new File(name)));
        }
    }

    /**
     * Writes a blank width x height PNG into the cache dir and returns the file, so ResizeImage
     * can read it back by path.
     */
    private File write(String name, int width, int height) throws IOException {
        File file = new File(mApp.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void resizeImageScalesDownOnly() throws Exception {
        ResizeImage resize = new ResizeImage(mApp);
        Bitmap tall = resize.getBitmap(write("tall.png", 960, 2000).getPath());
        // 960x2000 is height-bound at 470: 960 * 470 / 2000 = 225.6, which must come out as 226,
        // so the width is rounded, not cut off.
        assertEquals(226, tall.getWidth());
        assertEquals(470, tall.getHeight());
        Bitmap small = resize.getBitmap(write("small.png", 100, 50).getPath());
        // A 100x50 image already fits, so it keeps its size: the resize never scales up.
        assertEquals(100, small.getWidth());
        assertEquals(50, small.getHeight());
    }
}
