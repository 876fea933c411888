package com.telrania.menhandsome;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.menhandsome.Dialogs.AdDialog;
import com.telrania.menhandsome.utils.SaveJson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    /** Opens the main screen the way the launcher does: through the manifest's launch intent. */
    private MainActivity launch() {
        Intent intent = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
    }

    /** Issue 2: the start shows the five start buttons, the promo button and the server's banners. */
    @Test
    public void launcherOpensStartButtonsPromoAndBanners() throws Exception {
        MainActivity main = launch();
        for (int id : new int[]{R.id.btn_men_start, R.id.btn_boy_start, R.id.btn_kid_start,
                R.id.btn_frame, R.id.btn_edit, R.id.btn_promo}) {
            View button = main.findViewById(id);
            assertTrue(button.isShown() && button.hasOnClickListeners());
        }
        RecyclerView banners = main.findViewById(R.id.rv_banner_main);
        // Three banners on the server for 1139, one of them this app's own.
        assertTrue(Device.waitFor(() -> banners.getAdapter() != null
                && banners.getAdapter().getItemCount() == 2, 20000));
    }

    /** Each start button sets its mode alone, the ad dialog closes and PreviewActivity opens. */
    @Test
    public void startButtonsSetTheModeAndOpenPreview() throws Exception {
        MainActivity main = launch();
        int[] buttons = {R.id.btn_men_start, R.id.btn_boy_start, R.id.btn_kid_start, R.id.btn_frame, R.id.btn_edit};
        // SEditMode, SEditId (-1: left as it was), SFrameEffectMode, SFiltersMode
        int[][] expected = {{1, 0, 0, 0}, {1, 1, 0, 0}, {1, 2, 0, 0}, {0, -1, 1, 0}, {0, -1, 0, 1}};
        for (int i = 0; i < buttons.length; i++) {
            MainActivity.SEditMode = MainActivity.SFrameEffectMode = MainActivity.SFiltersMode = true;
            MainActivity.SEditId = 7;
            main.findViewById(buttons[i]).performClick();
            Intent[] next = new Intent[1];
            assertTrue(Device.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
            assertEquals(PreviewActivity.class.getName(), next[0].getComponent().getClassName());
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad instanceof AdDialog && !ad.isShowing());
            assertEquals(expected[i][0] == 1, MainActivity.SEditMode);
            assertEquals(expected[i][1] == -1 ? 7 : expected[i][1], MainActivity.SEditId);
            assertEquals(expected[i][2] == 1, MainActivity.SFrameEffectMode);
            assertEquals(expected[i][3] == 1, MainActivity.SFiltersMode);
        }
    }

    /** Every 3 s the promo button shows the next app's icon; a tap opens that app's link. */
    @Test
    public void promoTapOpensTheAppWhoseIconShows() throws Exception {
        MainActivity main = launch();
        ImageView promo = main.findViewById(R.id.btn_promo);
        // The promo list (refCode 552) is loaded before the first tick, which then shows its first app.
        assertTrue(Device.waitFor(() -> new SaveJson().checkJsonChangeTag("playstoreitems", "552-v1", mApp), 20000));
        // Each app's id and its icon on the server, in the order the rotation shows them.
        String[][] apps = {{"photoframes", "frames"}, {"collagemaker", "collage"}, {"beardstudio", "beard"}, {"photoframes", "frames"}};
        for (String[] app : apps) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertTrue(Device.waitLoaded(() -> promo.getDrawable() instanceof BitmapDrawable));
            promo.performClick();
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("market://details?id=com.example." + app[0], view.getDataString());
            Bitmap icon = BitmapFactory.decodeFile("stubs/parse-server/seed/images/promo_" + app[1] + ".png");
            assertEquals(icon.getPixel(8, 8), ((BitmapDrawable) promo.getDrawable()).getBitmap().getPixel(8, 8));
        }
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        promo.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
    }
}
