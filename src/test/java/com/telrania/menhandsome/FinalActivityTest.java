/*
 * Exercises the last screen. A 400x300 blue photo goes in through FinalActivity.SFinalBitmap;
 * opening the screen leaves a watermarked photo in that slot, saves a JPEG under MenHandsome on
 * external storage, and shows a rating dialog the first time. Button taps go through click, which
 * idles the main looper and returns the next started intent. Share, store and social buttons are
 * therefore judged by the intent they start, or by null plus a toast. The network state and fake
 * share targets are set up per test through Robolectric shadows.
 */
package com.telrania.menhandsome;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.telrania.menhandsome.Dialogs.RatingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The folder the screen saves into; tests list it to find the single saved file.
     */
    private final File mDir = new File(Environment.getExternalStorageDirectory(), "MenHandsome");

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    /** Hands a 400x300 blue photo in, as the effect screens do, and opens the final screen. */
    private static FinalActivity open() {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        FinalActivity.SFinalBitmap = photo;
        return Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    private static Intent click(FinalActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started nothing, which is how missing share targets and
        // offline taps are detected.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * JPEG is lossy, so decoded pixels are compared per channel with a tolerance under 8, and
     * alpha is ignored; for example expected blue (0, 0, 255) passes against (3, 2, 250).
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 8 && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
    }

    @Test
    public void watermarksSavesAndAsksForARatingOnFirstVisitOnly() throws Exception {
        FinalActivity activity = open();
        Bitmap marked = FinalActivity.SFinalBitmap;
        // The mark drawable's own top-left pixel is the reference colour for the stamped corner.
        int mark = BitmapFactory.decodeResource(mApp.getResources(), R.drawable.image_watermark).getPixel(0, 0);
        // The 250x70 mark fills the bottom-right corner, from (150, 230) on.
        assertEquals(mark, marked.getPixel(399, 299));
        assertEquals(mark, marked.getPixel(150, 230));
        // Each edge is checked from both sides: x 149 and y 229 are still blue, so the mark starts
        // exactly at (150, 230) = (400 - 250, 300 - 70).
        assertEquals(Color.BLUE, marked.getPixel(149, 299));
        assertEquals(Color.BLUE, marked.getPixel(399, 229));
        File[] saved = mDir.listFiles();
        assertEquals(1, saved.length);
        // 36 characters of hex digits and hyphens is the length of a UUID string, followed by
        // .jpg.
        assertTrue(saved[0].getName().matches("[0-9a-f-]{36}\\.jpg"));
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file content is JPEG regardless of
        // its name.
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(400, file.getWidth());
        // The saved file must be the watermarked image, with the mark colour near the bottom-right
        // corner and blue near the top-left.
        assertTrue(near(mark, file.getPixel(390, 290)) && near(Color.BLUE, file.getPixel(10, 10)));

        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog && rating.isShowing());
        rating.findViewById(R.id.btn_later_rating).performClick();
        // Later only dismisses the dialog; it starts no intent.
        assertTrue(!rating.isShowing() && shadowOf(activity).getNextStartedActivity() == null);
        open();
        // A second visit shows no new dialog, since the latest one is still the first; this is the
        // first-visit-only rule.
        assertSame(rating, ShadowDialog.getLatestDialog());

        // A dialog is built directly to test Rate, because reopening the screen would not show
        // one.
        Dialog again = new RatingDialog(activity);
        again.show();
        again.findViewById(R.id.btn_rate_rating).performClick();
        assertTrue(!again.isShowing());
        // Rate opens the store page for this app's own package.
        assertEquals("market://details?id=" + mApp.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** When the folder can't be made nothing is saved, and the share button says so. */
    @Test
    public void unsavedPhotoIsNotShared() throws Exception {
        // An empty file sitting at the folder's path keeps a directory of that name from being
        // created, so the save fails.
        Files.write(mDir.toPath(), new byte[0]);
        FinalActivity activity = open();
        assertNull(click(activity, R.id.ll_Share_final));
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    /** Installs an app with an activity that takes ACTION_SEND image/jpeg. */
    private void install(String pkg) throws Exception {
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/jpeg");
        // Without the filter the registered component would not resolve for ACTION_SEND with
        // image/jpeg, and the button would start nothing.
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    @Test
    public void shareFacebookInstagramAndStoreSendTheSavedFile() throws Exception {
        FinalActivity activity = open();
        File saved = mDir.listFiles()[0];
        Intent chooser = click(activity, R.id.ll_Share_final);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri under the app's .provider authority and saved_photos path,
        // naming the saved file.
        assertEquals("content://" + mApp.getPackageName() + ".provider/saved_photos/" + saved.getName(), stream.toString());
        // Not installed: nothing opens.
        assertNull(click(activity, R.id.ll_fb_final));
        assertNull(click(activity, R.id.ll_insta_final));
        String[] apps = {"com.facebook.katana", "com.instagram.android"};
        int[] buttons = {R.id.ll_fb_final, R.id.ll_insta_final};
        // Apps are installed one at a time, so each button is checked against its own package;
        // each SEND carries the same Uri as the chooser.
        for (int i = 0; i < 2; i++) {
            install(apps[i]);
            Intent send = click(activity, buttons[i]);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
            assertEquals("image/jpeg", send.getType());
            assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio",
                click(activity, R.id.ll_playStore).getDataString());

        // With no active network, every online button starts nothing and shows a toast; the
        // expected texts keep the store button's different capitalisation.
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String[] toasts = {"Please enable Internet", "Please enable Internet", "Please Enable Internet"};
        int[] online = {R.id.ll_fb_final, R.id.ll_insta_final, R.id.ll_playStore};
        for (int i = 0; i < 3; i++) {
            assertNull(click(activity, online[i]));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
