/*
 * Drives the effect screen under Robolectric. A 30x50 blue bitmap goes into EffectActivity's
 * static input slot, list item 1 is tapped, and Done is clicked. The outcome is read back from
 * FinalActivity's static output slot and from the activity's shadow.
 */
package com.telrania.menhandsome;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telrania.menhandsome.FiltersActivityTest.blueMiddle;
import static com.telrania.menhandsome.FiltersActivityTest.click;
import static com.telrania.menhandsome.FiltersActivityTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The effect screen after BGActivity: the picture handed in, an effect picked, Done to FinalActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
        // The slot is static and outlives each test, so it is cleared here; otherwise a bitmap
        // left by another test could pass the result checks even if Done stored nothing.
        FinalActivity.SFinalBitmap = null;
    }

    @Test
    public void pickEffectAndFinish() throws Exception {
        Bitmap picture = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        EffectActivity.SEffectBitmap = picture;
        // visible() attaches the window so list items are laid out and
        // findViewHolderForAdapterPosition returns holders instead of null.
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class).setup().visible().get();

        RecyclerView list = activity.findViewById(R.id.effectsrecycler);
        // 25 items: item 0 plus one per curve file, the same list FiltersActivityTest walks item
        // by item.
        assertEquals(25, list.getAdapter().getItemCount());
        // click asserts the tap was handled and idles the main looper, so the adapter's callback
        // has run before the filter is read.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        // item 1 is the first curve, aimei.acv
        assertEquals(68f, blueMiddle(field(field(activity, "mGPUImage"), "mFilter")), 1e-3);

        click(activity.findViewById(R.id.ib_done));
        Bitmap result = FinalActivity.SFinalBitmap;
        // The result must keep the input's 30x50 size and its blue at (4, 4), so the chosen curve
        // is checked on the filter above, not on these pixels.
        assertEquals(30, result.getWidth());
        assertEquals(50, result.getHeight());
        assertEquals(Color.BLUE, result.getPixel(4, 4));
        assertEquals(FinalActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Done must both start FinalActivity and finish this screen.
        assertTrue(activity.isFinishing());
    }
}
