/*
 * Drives the lasso crop screen in two tests under Robolectric. The first reaches it from the edit
 * screen's background tab, draws a triangle lasso and crops. It then checks that EraseCropActivity
 * is started and gets, through SEraseBitmap, a cut-out the size of the photo, masked by a path
 * that begins at the lasso's first point. The second covers a missing photo, a tap that makes no
 * lasso, and lasso points past the edges being kept on the image. It also checks that reset,
 * rotate, flip and an activity restart each drop the lasso.
 */
package com.telrania.menhandsome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import com.telrania.menhandsome.view.SomeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.telrania.menhandsome.FreeCropActivityTest.stroke;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
        // These statics outlive a test in the same JVM, so they are cleared. Otherwise a cut-out
        // or closed lasso from an earlier test would pass the assertions here.
        EraseCropActivity.SEraseBitmap = null;
        CropActivity.lassoClosed = false;
    }

    @Test
    public void bgTabOpensLassoCropThatHandsTheCutOutToErase() throws Exception {
        // Edit id 0 is the one the other tests open as men.
        MainActivity.SEditId = 0;
        EditKActivity.SEditBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        EditKActivity edit = Robolectric.buildActivity(EditKActivity.class).setup().visible().get();
        edit.findViewById(R.id.ll_bg).performClick();
        // The tab's click posts work to the main looper, and the crop screen's start is only
        // recorded once that work has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
        // The edit screen hands its photo on through SCropBitmap. The lasso coordinates below are
        // worked out from this bitmap's own size, not from the 300 x 400 put in.
        Bitmap photo = CropActivity.SCropBitmap;
        int w = photo.getWidth(), h = photo.getHeight();

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, next).setup().visible().get();
        crop.findViewById(R.id.cropButton).performClick();
        // Cropping before any lasso is drawn only shows this toast. The screen stays up and
        // nothing is started.
        assertEquals("Please Draw on Image to Crop", ShadowToast.getTextOfLatestToast());

        crop.findViewById(R.id.help).performClick();
        // Tapping the help overlay hides it before the lasso is drawn.
        assertEquals(View.GONE, crop.findViewById(R.id.help).getVisibility());
        // The lasso is a triangle with corners a quarter in from the left and top, three quarters
        // across at the same height, and halfway across three quarters down. Closing it sets
        // lassoClosed.
        stroke(crop.findViewById(R.id.imagecrop), w, h, w / 4f, h / 4f, w * 3 / 4f, h / 4f, w / 2f, h * 3 / 4f);
        assertTrue(CropActivity.lassoClosed);
        // SomeView.points is a static list that holds the lasso. Its first point matches the first
        // corner to within 2 pixels, so points are kept in the photo's own pixel coordinates.
        Point first = SomeView.points.get(0);
        assertEquals(w / 4f, first.x, 2);
        assertEquals(h / 4f, first.y, 2);

        crop.findViewById(R.id.cropButton).performClick();
        // The crop finishes only after work that the main looper runs, so the test keeps idling
        // the looper for up to 10 s until the screen is finishing.
        assertTrue(Device.waitFor(crop::isFinishing, 10000));
        assertEquals(EraseCropActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        Bitmap cut = EraseCropActivity.SEraseBitmap;
        // The cut-out keeps the full photo size. It is not trimmed to the lasso's bounds.
        assertEquals(w, cut.getWidth());
        assertEquals(h, cut.getHeight());
        // the mask is the lasso itself, starting at its first point (not at the corner 0,0)
        assertTrue(shadowOf(cut).getDescription().contains(
                "Path [Point(" + (float) first.x + "," + (float) first.y + ",MOVE_TO)"));
    }

    @Test
    public void lassoRulesAndResetRotateFlipRestart() {
        // With no photo handed in, the screen shows an error toast and finishes at once.
        CropActivity.SCropBitmap = null;
        CropActivity none = Robolectric.buildActivity(CropActivity.class).setup().get();
        assertEquals("Unknown Error Please Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        CropActivity.SCropBitmap = photo;
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class).setup().visible();
        CropActivity crop = controller.get();
        crop.help.performClick();
        SomeView v = crop.findViewById(R.id.imagecrop);
        // a tap is no lasso
        stroke(v, 200, 100, 50, 50, 50, 50);
        assertFalse(CropActivity.lassoClosed);
        // a lasso past the edges is kept on the image
        stroke(v, 200, 100, -50, -50, 300, -50, 300, 200);
        assertTrue(CropActivity.lassoClosed);
        for (Point p : SomeView.points) {
            assertTrue(p.x >= 0 && p.x <= 200 && p.y >= 0 && p.y <= 100);
        }
        // Reset drops both the closed flag and every recorded point.
        crop.resetbtn.performClick();
        assertFalse(CropActivity.lassoClosed);
        assertTrue(SomeView.points.isEmpty());

        stroke(v, 200, 100, 10, 10, 90, 10, 50, 90);
        // Rotate opens the lasso again and turns the view a quarter turn to 90 degrees.
        crop.rotatebtn.performClick();
        assertFalse(CropActivity.lassoClosed);
        assertEquals(90f, v.getRotation(), 0);

        stroke(v, 200, 100, 10, 10, 90, 10, 50, 90);
        // Flip drops the lasso and replaces SCropBitmap with a new bitmap of the same width. Its
        // description carries a scale of -1 on x, so it is mirrored left to right.
        crop.flipbtn.performClick();
        assertFalse(CropActivity.lassoClosed);
        assertNotSame(photo, CropActivity.SCropBitmap);
        assertEquals(200, CropActivity.SCropBitmap.getWidth());
        assertTrue(shadowOf(CropActivity.SCropBitmap).getDescription().contains("scale -1.0 1.0"));

        stroke(v, 200, 100, 10, 10, 90, 10, 50, 90);
        // Stopping and restarting the activity shows the help overlay again and leaves the lasso
        // open, even though one was drawn just before.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, crop.help.getVisibility());
        assertFalse(CropActivity.lassoClosed);
    }
}
