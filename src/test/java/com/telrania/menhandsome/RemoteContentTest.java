package com.telrania.menhandsome;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.menhandsome.model.JsonFetching;
import com.telrania.menhandsome.utils.SaveJson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3: the app's remote content, loaded from the local Parse Server (stubs/parse-server, whose
 * seed/appxml.json gives the names and links checked here).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteContentTest {

    private Application mApp;
    private final SaveJson mSaveJson = new SaveJson();

    @Before
    public void setUp() throws Exception {
        Device.start();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** True once JsonFetching has cached name under tag; the listener runs in the same step. */
    private boolean cached(String name, String tag) {
        return mSaveJson.checkJsonChangeTag(name, tag, mApp);
    }

    /** Waits until rv shows count laid-out rows and returns the text of textId in each. */
    private static List<String> rows(RecyclerView rv, int count, int textId) throws Exception {
        assertTrue(Device.waitFor(() -> rv.getAdapter() != null
                && rv.getAdapter().getItemCount() == count && rv.getChildCount() == count, 20000));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static String tap(Activity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** Waits until Picasso has put an image into imageId of row. */
    private static boolean hasImage(View row, int imageId) throws Exception {
        ImageView image = row.findViewById(imageId);
        return Device.waitLoaded(() -> image.getDrawable() != null);
    }

    @Test
    public void mainScreenLoadsBannersPromosAndMoreApps() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView banners = main.mRvBanner;
        // 1139's own-package entry ("This app") is left out.
        assertEquals(List.of("Frame your photos", "Make a collage"), rows(banners, 2, R.id.tv_banner_desc));
        assertTrue(Device.waitFor(() -> cached("playstoreitems", "552-v1") && cached("moreapps", "535-v1"), 20000));
        // The promo rotation shows its first icon on its 3 s tick; a tap opens the shown app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("market://details?id=com.example.photoframes", tap(main, main.mPromoBtn));
        assertTrue(hasImage(main.mPromoBtn, R.id.btn_promo));
        assertTrue(hasImage(banners.getChildAt(0), R.id.iv_banner));

        // The more apps of 535 arrived (the exit grid shows them), without this app's entry.
        main.onBackPressed();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.rv_exit);
        assertEquals(List.of("Photo Frames", "Collage Maker"), rows(grid, 2, R.id.tv_exit));
    }

    @Test
    public void exitGridOpensAppsFinishesOrCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertTrue(Device.waitFor(() -> cached("moreapps", "535-v1"), 20000));
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        RecyclerView grid = exit.findViewById(R.id.rv_exit);
        rows(grid, 2, R.id.tv_exit);
        assertTrue(hasImage(grid.getChildAt(1), R.id.iv_exit));
        assertEquals("market://details?id=com.example.collagemaker", tap(main, grid.getChildAt(1)));

        exit.findViewById(R.id.bt_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit.findViewById(R.id.bt_ok).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void previewGridShowsMoreAppsFourToARow() throws Exception {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().visible().get();
        RecyclerView grid = preview.rvMoreApps;
        assertEquals(List.of("Photo Frames", "Collage Maker"), rows(grid, 2, R.id.apptext));
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertTrue(hasImage(grid.getChildAt(0), R.id.appicon));
        assertEquals("market://details?id=com.example.photoframes", tap(preview, grid.getChildAt(0)));
    }

    @Test
    public void finalScreenBannersOpenTheirStorePage() throws Exception {
        FinalActivity.SFinalBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        FinalActivity last = Robolectric.buildActivity(FinalActivity.class).setup().visible().get();
        RecyclerView banners = last.mRvBanner;
        assertEquals(List.of("Try a new beard", "Try a new suit"), rows(banners, 2, R.id.tv_banner_desc));
        assertTrue(hasImage(banners.getChildAt(1), R.id.iv_banner));
        assertEquals("market://details?id=com.example.suitstudio", tap(last, banners.getChildAt(1)));
    }

    /** Fetches refCode 1140 under the cache name used by the final screen's banners. */
    private JSONObject fetch() throws Exception {
        JSONObject[] got = new JSONObject[1];
        new JsonFetching(mApp, 1140, "appbanners1140", json -> got[0] = json);
        assertTrue(Device.waitFor(() -> got[0] != null, 20000));
        return got[0];
    }

    @Test
    public void cachedJsonIsReusedUntilItsTagChanges() throws Exception {
        assertTrue(fetch().has("promoPackages"));
        assertTrue(cached("appbanners1140", "1140-v1"));
        // Same tag: the cached copy answers, content the server never had.
        mSaveJson.saveJsonToInternalStorage("appbanners1140", "1140-v1", new JSONObject("{\"mark\":1}"), mApp);
        assertTrue(fetch().has("mark"));
        // A changed stored tag: downloaded again and cached under the server's tag.
        mSaveJson.saveJsonToInternalStorage("appbanners1140", "1140-v0", new JSONObject("{\"mark\":1}"), mApp);
        assertTrue(fetch().has("promoPackages"));
        assertTrue(cached("appbanners1140", "1140-v1"));
    }

    @Test
    public void missingCacheFileAndBannerEntryRules() throws Exception {
        // A stored tag whose cached file is gone is no cache: the JSON is downloaded again.
        fetch();
        mApp.deleteFile("appbanners1140.json");
        assertFalse(cached("appbanners1140", "1140-v1"));
        assertTrue(fetch().has("promoPackages"));

        // Cached with the server's tag, so the final screen reads these entries: one without a
        // packageId is skipped, one without imageNew shows its icon.
        mSaveJson.saveJsonToInternalStorage("appbanners1140", "1140-v1", new JSONObject("{imageUrl:"
                + "'http://127.0.0.1:1337/images/',promoPackages:{packages:[{packageDesc:'no id',"
                + "imageNew:'banner_beard_new.png'},{packageId:'com.example.suitstudio',"
                + "packageDesc:'icon only',icon:'banner_suit_icon.png'}]}}"), mApp);
        FinalActivity.SFinalBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        FinalActivity last = Robolectric.buildActivity(FinalActivity.class).setup().visible().get();
        assertEquals(List.of("icon only"), rows(last.mRvBanner, 1, R.id.tv_banner_desc));
        assertTrue(hasImage(last.mRvBanner.getChildAt(0), R.id.iv_banner));
    }
}
