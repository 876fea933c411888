/*
 * Drives the sticker paint screen under Robolectric and checks its brush rules through the drawn
 * canvas. It covers the default stroke colour, how swatch clicks recolour strokes in single- and
 * multi-colour mode, and how undo and redo remove and restore strokes with their colours. Strokes,
 * clicks and canvas reads go through the EditKActivityTest helpers, and each assertion checks the
 * path at one recorded index.
 */
package com.telrania.menhandsome;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.telrania.menhandsome.Sticker.KtStickerPaintView;
import com.telrania.menhandsome.Sticker.StickerPaintActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import static com.telrania.menhandsome.EditKActivityTest.bounds;
import static com.telrania.menhandsome.EditKActivityTest.click;
import static com.telrania.menhandsome.EditKActivityTest.drawn;
import static com.telrania.menhandsome.EditKActivityTest.stroke;
import static org.junit.Assert.*;

/** The brush rules of the sticker paint screen (KtStickerPaintView behind its controls). */
@RunWith(RobolectricTestRunner.class)
public class StickerPaintTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    @Test
    public void coloursUndoAndRedo() {
        // The bitmap is set on the static field before the activity is built, so it is already in
        // place when setup() creates the activity.
        StickerPaintActivity.sBitmap = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888);
        StickerPaintActivity a = Robolectric.buildActivity(StickerPaintActivity.class).setup().visible().get();
        KtStickerPaintView view = a.findViewById(R.id.sticker_paint_view);
        ViewGroup swatches = a.findViewById(R.id.ll_paint_colors);
        int black = ContextCompat.getColor(a, R.color.black);
        int white = ContextCompat.getColor(a, R.color.white);

        stroke(view, 10, 10, 30, 30);
        ShadowCanvas c = drawn(view);
        assertEquals(new RectF(10, 10, 30, 30), bounds(c, 0));
        assertEquals(ContextCompat.getColor(a, R.color.colorBrown), c.getDrawnPathPaint(0).getColor());
        // single-colour strokes all take the colour picked last
        swatches.getChildAt(1).performClick();
        // No new stroke is drawn here: the swatch-1 click alone must turn the earlier path black.
        assertEquals(black, drawn(view).getDrawnPathPaint(0).getColor());

        // multi-colour strokes keep the colour they were drawn with
        a.findViewById(R.id.cb_paint_multi_color).performClick();
        swatches.getChildAt(2).performClick();
        stroke(view, 50, 50, 70, 60);
        swatches.getChildAt(3).performClick();
        c = drawn(view);
        // The swatch-3 click came after the second stroke, so both paths must stay as they were:
        // path 0 black from the single-colour recolour, path 1 in the colour picked before it was
        // drawn.
        assertEquals(black, c.getDrawnPathPaint(0).getColor());
        assertEquals(new RectF(50, 50, 70, 60), bounds(c, 1));
        assertEquals(white, c.getDrawnPathPaint(1).getColor());

        click(a, R.id.button_paint_undo);
        c = drawn(view);
        assertEquals(new RectF(10, 10, 30, 30), bounds(c, 0));
        assertTrue(bounds(c, 1).isEmpty());
        // Three undos for two strokes: the last finds nothing left and must leave the canvas
        // empty.
        click(a, R.id.button_paint_undo);
        click(a, R.id.button_paint_undo);
        assertTrue(bounds(drawn(view), 0).isEmpty());
        // Redo restores strokes in order, and the second comes back with its own colour.
        click(a, R.id.button_paint_redo);
        click(a, R.id.button_paint_redo);
        c = drawn(view);
        assertEquals(new RectF(10, 10, 30, 30), bounds(c, 0));
        assertEquals(new RectF(50, 50, 70, 60), bounds(c, 1));
        assertEquals(white, c.getDrawnPathPaint(1).getColor());
    }
}
