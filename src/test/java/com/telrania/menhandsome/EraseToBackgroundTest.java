/*
 * Follows a cut-out from the erase screen into the background screen. A blank 120x160 bitmap goes
 * into EraseCropActivity's static slot, one stroke is dragged across the erase view, and Done is
 * tapped. The erased copy is then taken from BGActivity's static slot. The intent the erase screen
 * started is replayed to build BGActivity, so both hand-offs, the static field and the intent, are
 * checked in one pass.
 */
package com.telrania.menhandsome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telrania.menhandsome.FreeCropActivityTest.stroke;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EraseToBackgroundTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
        // The sticker-erase flag lives in a companion object and survives between tests, so it is
        // reset to keep a value from another test from changing how the erase screen behaves.
        EditKActivity.Companion.setStickerEraseMode(false);
        // Cleared so the later reads see only what this run's Done stored.
        BGActivity.SEdit2Bitmap = null;
    }

    @Test
    public void eraseStrokeAndDoneOpenBackgroundsWithTheErasedCutOut() throws Exception {
        Bitmap cutOut = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        EraseCropActivity.SEraseBitmap = cutOut;
        EraseCropActivity erase = Robolectric.buildActivity(EraseCropActivity.class).setup().visible().get();
        stroke(erase.findViewById(R.id.erase_view), 120, 160, 10, 80, 60, 80, 110, 80);
        erase.findViewById(R.id.button_erase_done).performClick();
        // Idling the main looper runs anything Done posted, so the slot and the started intent are
        // in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap erased = BGActivity.SEdit2Bitmap;
        // The result is a new bitmap, not the input. It has the same size and the ARGB_8888
        // config, which keeps an alpha channel.
        assertNotSame(cutOut, erased);
        assertEquals(120, erased.getWidth());
        assertEquals(160, erased.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, erased.getConfig());
        Intent next = shadowOf(erase).getNextStartedActivity();
        assertEquals(BGActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(erase.isFinishing());

        // Building BGActivity from the captured intent gives it exactly what the erase screen
        // sent.
        BGActivity bg = Robolectric.buildActivity(BGActivity.class, next).setup().visible().get();
        FrameLayout photo = bg.findViewById(R.id.fl_croppedIV);
        assertEquals(1, photo.getChildCount());
        // The frame holds one ImageView whose bitmap is the very object from the static slot.
        assertSame(erased, ((BitmapDrawable) ((ImageView) photo.getChildAt(0)).getDrawable()).getBitmap());
        assertFalse(bg.isFinishing());
    }
}
