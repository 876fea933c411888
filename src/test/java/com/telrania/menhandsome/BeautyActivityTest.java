/*
 * Runs the beauty screen under Robolectric on a wide 400 x 200 photo and uses the touch and
 * drawing helpers shared from EditKActivityTest. It checks that the swatch row shows its colours,
 * that Remove paints through a bitmap shader even as the very first tool, that a stroke starting
 * in the empty band beside the photo draws nothing, and that the first swatch paints nothing.
 */
package com.telrania.menhandsome;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.menhandsome.view.BeautyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telrania.menhandsome.EditKActivityTest.bounds;
import static com.telrania.menhandsome.EditKActivityTest.click;
import static com.telrania.menhandsome.EditKActivityTest.drawn;
import static com.telrania.menhandsome.EditKActivityTest.idle;
import static com.telrania.menhandsome.EditKActivityTest.stroke;
import static com.telrania.menhandsome.EditKActivityTest.tapItem;
import static org.junit.Assert.*;

/** The rules the beauty screen's painting rests on. */
@RunWith(RobolectricTestRunner.class)
public class BeautyActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    @Test
    public void swatchesRemoveFirstNoEffectAndPhotoBounds() {
        // a wide photo: fitted to the width, with empty bands above and below
        BeautyActivity.sBeautyBitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // The photo goes into the static field before the screen is built, because the screen
        // takes its photo from there, as the edit screen hands it on.
        BeautyActivity a = Robolectric.buildActivity(BeautyActivity.class).setup().visible().get();
        BeautyView view = a.findViewById(R.id.beauty_view);
        idle();
        RecyclerView swatches = a.findViewById(R.id.rv_beauty);
        // The idle above lets the row lay out, so position 3 has a view holder.
        // findViewHolderForAdapterPosition gives null for a position that is not laid out. The
        // swatch at position 3 shows the bf3 colour.
        ImageView third = swatches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_beauty);
        assertEquals(ContextCompat.getColor(a, R.color.bf3), ((ColorDrawable) third.getDrawable()).getColor());

        // Remove before the photo was ever touched
        click(a, R.id.ll_remove);
        // y 200 lies on the fitted photo, unlike y 20 below, which lies in the band above it.
        // Remove is chosen before any other tool, yet path 0 still paints through the photo's
        // shader and covers exactly the stroke from (100,200) to (150,210).
        stroke(view, 100, 200, 150, 210);
        assertTrue(drawn(view).getDrawnPathPaint(0).getShader() instanceof BitmapShader);
        assertEquals(new RectF(100, 200, 150, 210), bounds(drawn(view), 0));

        click(a, R.id.ll_foundation);
        stroke(view, 100, 20, 150, 30);
        // The stroke starts at y 20, in the empty band, so path 0 has empty bounds and nothing is
        // painted.
        assertTrue("strokes start on the photo only", bounds(drawn(view), 0).isEmpty());
        // Position 0 is the no-effect swatch. A stroke on the photo with it selected leaves path 0
        // empty.
        tapItem(a, R.id.rv_beauty, 0, R.id.iv_beauty);
        stroke(view, 100, 200, 150, 210);
        assertTrue("no effect paints nothing", bounds(drawn(view), 0).isEmpty());
    }
}
