/*
 * Drives FreeCropActivity under Robolectric with a 200x100 image passed in through its static
 * bitmap, then checks what the crop screen hands on. Tests draw with stroke, which converts image
 * pixel coordinates into view touch coordinates, and press toolbar buttons with tap, which runs
 * the main looper dry so work posted by the click has finished. Results are read from the view's
 * isImageCropped and getCroppedBitmap and from EraseCropActivity.SEraseBitmap, the static that the
 * crop button fills before starting the next screen.
 */
package com.telrania.menhandsome;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.telrania.menhandsome.view.FreeCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeCropActivityTest {

    private FreeCropActivity mActivity;
    private FreeCropView mView;

    @Before
    public void setUp() throws Exception {
        Device.start();
        // Cleared so that a bitmap left by an earlier test can't satisfy the handoff assertions
        // here.
        EraseCropActivity.SEraseBitmap = null;
        // The screen's image arrives through this static, so it is set before the activity is
        // built.
        FreeCropActivity.SFreeCropBitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        mActivity = Robolectric.buildActivity(FreeCropActivity.class).setup().visible().get();
        mView = mActivity.findViewById(R.id.fcv);
    }

    /** A finger stroke through the given points of the image (w x h pixels, fitted in the view). */
    static void stroke(View view, int w, int h, float... xy) {
        // Undoes the fit-centre scaling. For example, in a 400x300 view, s = min(2, 3) = 2, the
        // image is drawn 400x200 with dy = 50, and image point (40, 20) lands at (80, 90).
        float s = Math.min((float) view.getWidth() / w, (float) view.getHeight() / h);
        float dx = (view.getWidth() - w * s) / 2, dy = (view.getHeight() - h * s) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first point is DOWN and the last is UP, so a two-point stroke has no MOVE. Event
            // times step by i, giving each point a distinct time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, dx + xy[i] * s, dy + xy[i + 1] * s, 0));
        }
    }

    private void tap(int id) {
        mActivity.findViewById(id).performClick();
        // Click handlers may post work, which must run before the test asserts on its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawAndCropHandsTheCutOutToEraseCropActivity() throws Exception {
        tap(R.id.ll_crop);
        // Cropping before any outline only toasts and starts nothing.
        assertEquals("Please Crop the Image...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // A closed rectangle from (40,20) to (120,80) gives an 80x60 cut, with 2 pixels of slack
        // for edge rounding.
        stroke(mView, 200, 100, 40, 20, 120, 20, 120, 80, 40, 80, 40, 20);
        assertEquals(View.GONE, mActivity.findViewById(R.id.image_instruction).getVisibility());
        tap(R.id.ll_crop);

        Bitmap cut = EraseCropActivity.SEraseBitmap;
        assertEquals(80, cut.getWidth(), 2);
        assertEquals(60, cut.getHeight(), 2);
        // The cut carries transparency for the area outside the outline.
        assertTrue(cut.hasAlpha());
        assertEquals(EraseCropActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void resetRotateFlipAndBlurActOnTheImageAndTheCut() throws Exception {
        tap(R.id.ll_blur);
        assertEquals("Please Crop the Image...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mActivity.findViewById(R.id.sb_blur).getVisibility());

        // a tap is no outline; an outline wholly off the image cuts nothing
        stroke(mView, 200, 100, 50, 50, 50, 50);
        stroke(mView, 200, 100, -60, -60, -10, -60, -10, -10, -60, -10);
        assertFalse(mView.isImageCropped());

        // rotate turns the image: an outline round the whole view cuts it at 100 x 200
        tap(R.id.ll_rotate);
        // After rotate the image is 100x200, so the mapping uses the swapped size.
        stroke(mView, 100, 200, -500, -500, 600, -500, 600, 700, -500, 700);
        assertEquals(100, mView.getCroppedBitmap().getWidth());
        assertEquals(200, mView.getCroppedBitmap().getHeight());

        tap(R.id.ll_flip);
        // Robolectric's shadow bitmap records the matrix it was drawn with, and a -1 x scale is a
        // horizontal mirror.
        assertTrue(shadowOf(mView.getCroppedBitmap()).getDescription().contains("scale -1.0 1.0"));

        tap(R.id.ll_reset);
        assertFalse(mView.isImageCropped());
        // The outline is left open, not returned to its start, and it still cuts.
        stroke(mView, 200, 100, 40, 20, 120, 20, 120, 80, 40, 80);
        assertEquals(80, mView.getCroppedBitmap().getWidth(), 2);

        // blur at 40 widens the cut by 40 on each side, within the image
        tap(R.id.ll_blur);
        SeekBar blur = mActivity.findViewById(R.id.sb_blur);
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertEquals(40, blur.getProgress());
        // x 40..120 widened by 40 becomes 0..160, so the width is 160. y 20..80 becomes -20..120,
        // clipped to the image's 0..100, so the height is 100.
        assertEquals(160, mView.getCroppedBitmap().getWidth(), 2);
        assertEquals(100, mView.getCroppedBitmap().getHeight());

        tap(R.id.ll_crop);
        // Crop hands over the very bitmap object the view returns, not a copy.
        assertSame(mView.getCroppedBitmap(), EraseCropActivity.SEraseBitmap);
    }
}
