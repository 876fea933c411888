package com.telrania.menhandsome;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.telrania.menhandsome.FiltersActivityTest.blueMiddle;
import static com.telrania.menhandsome.FiltersActivityTest.click;
import static com.telrania.menhandsome.FiltersActivityTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The frames screen: content from the local Parse Server, downloaded to storage and applied to the
 * layers of the picture, and the effects panel baking into the photo layer.
 */
@RunWith(RobolectricTestRunner.class)
public class FramesEffectActivityTest {

    private FramesEffectActivity mActivity;
    private Bitmap mPhoto;
    private final File mRoot = new File(Environment.getExternalStorageDirectory(), ".MenHandsome");

    @Before
    public void setUp() throws Exception {
        Device.start();
        FinalActivity.SFinalBitmap = null;
        mPhoto = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        mPhoto.eraseColor(Color.RED);
        FramesEffectActivity.SFramesEffectBitmap = mPhoto;
        mActivity = Robolectric.buildActivity(FramesEffectActivity.class).setup().visible().get();
    }

    /** The bitmap an image layer shows, null when cleared. */
    private static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static int color(ImageView view) {
        return shown(view).getPixel(1, 1);
    }

    private static int color(File file) {
        return BitmapFactory.decodeFile(file.getPath()).getPixel(1, 1);
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    /**
     * Opens a category that is not on storage yet: its two items come from the server, Download
     * saves them and opens the local grid. Returns the first item of the grid once it shows.
     */
    private ImageView download(int tab, String category) throws Exception {
        click(view(tab));
        RecyclerView server = (RecyclerView) view(R.id.serverrecycler);
        assertTrue(Device.waitLoaded(() -> server.getAdapter().getItemCount() == 2));
        assertEquals(View.VISIBLE, view(R.id.ll_server).getVisibility());
        assertEquals(category, ((Button) view(R.id.categorybtn)).getText().toString());

        click(view(R.id.downloadbtn));
        RecyclerView local = (RecyclerView) view(R.id.rv_frame);
        assertTrue(Device.waitLoaded(() -> local.getVisibility() == View.VISIBLE
                && local.findViewHolderForAdapterPosition(0) != null
                && shown((ImageView) local.findViewHolderForAdapterPosition(0).itemView) != null));
        assertEquals(View.GONE, view(R.id.ll_server).getVisibility());
        assertEquals(2, new File(mRoot, category).list().length);
        return (ImageView) local.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Taps an item of the local grid and waits until Picasso put its image into layer. */
    private void apply(ImageView item, ImageView layer) throws Exception {
        click(item);
        assertTrue(Device.waitLoaded(() -> shown(layer) != null));
        assertEquals(View.GONE, view(R.id.rv_frame).getVisibility());
    }

    /** Opens a category already on storage, which shows its local grid, and deletes its layer. */
    private void delete(int tab) {
        click(view(tab));
        assertEquals(View.VISIBLE, view(R.id.rv_frame).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_server).getVisibility());
        click(view(R.id.ib_delete));
    }

    @Test
    public void framesFromServerDownloadApplyBlendDeleteSave() throws Exception {
        ImageView frame = (ImageView) field(mActivity, "mFrameImageView");
        ImageView top = (ImageView) field(mActivity, "mTopTV");
        RelativeLayout overlay = (RelativeLayout) field(mActivity, "mRl3");

        ImageView item = download(R.id.ll_border, "borders");
        apply(item, frame);
        assertEquals(color(item), color(frame));
        delete(R.id.ll_border);
        assertNull(shown(frame));

        // a template shows its thumbnail and applies the foreground of the same name
        item = download(R.id.ll_templates, "templates");
        String name = null;
        for (File thumb : new File(mRoot, "templates").listFiles()) {
            if (color(thumb) == color(item)) {
                name = thumb.getName();
            }
        }
        apply(item, frame);
        assertEquals(color(new File(mRoot, "templatesforeground/" + name)), color(frame));
        // with that foreground gone, the other thumbnail still applies its own
        assertTrue(new File(mRoot, "templatesforeground/" + name).delete());
        delete(R.id.ll_templates);
        click(view(R.id.ll_templates));
        RecyclerView local = (RecyclerView) view(R.id.rv_frame);
        assertTrue(Device.waitLoaded(() -> local.findViewHolderForAdapterPosition(1) != null));
        apply((ImageView) local.findViewHolderForAdapterPosition(1).itemView, frame);
        assertEquals(color(new File(mRoot, "templatesforeground").listFiles()[0]), color(frame));

        item = download(R.id.ll_bokeh, "bokeh");
        apply(item, top);
        assertEquals(color(item), color(top));
        assertSame(overlay, top.getParent());
        assertEquals(View.VISIBLE, view(R.id.ib_blend).getVisibility());
        click(view(R.id.ib_blend));
        assertEquals(View.VISIBLE, view(R.id.ll_seek_bar).getVisibility());
        ((SeekBar) view(R.id.sb_blend)).setProgress(100);
        assertEquals(100, top.getImageAlpha());

        item = download(R.id.ll_space, "lighting");
        apply(item, top);
        assertEquals(color(item), color(top));
        delete(R.id.ll_space);
        assertNull(shown(top));
        assertEquals(0, overlay.getChildCount());

        // the saved picture is the layered view as shown (its pixels are not drawn here)
        click(view(R.id.ib_save_frames));
        RelativeLayout picture = (RelativeLayout) field(mActivity, "mRl");
        Bitmap result = FinalActivity.SFinalBitmap;
        assertEquals(picture.getWidth(), result.getWidth());
        assertEquals(picture.getHeight(), result.getHeight());
        assertEquals(FinalActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void effectBakedIntoPhotoLayer() throws Exception {
        assertEquals(View.VISIBLE, view(R.id.ll_effect_layout).getVisibility());
        RecyclerView effects = (RecyclerView) view(R.id.effectsrecycler);
        click(effects.findViewHolderForAdapterPosition(3).itemView);
        // item 3 is the third curve, danlan.acv
        assertEquals(78f, blueMiddle(field(field(mActivity, "mGPUImage"), "mFilter")), 1e-3);

        click(view(R.id.ib_done));
        assertEquals(View.GONE, view(R.id.ll_effect_layout).getVisibility());
        ImageView photo = (ImageView) field(mActivity, "mTv1");
        Bitmap baked = shown(photo);
        assertNotSame(mPhoto, baked);
        assertEquals(mPhoto.getWidth(), baked.getWidth());
        assertEquals(Color.RED, baked.getPixel(3, 3));
    }

    /**
     * Without a photo, or with one too thin to show, the screen says so and closes; without a
     * network nothing is fetched.
     */
    @Test
    public void missingPhotoAndOffline() {
        for (Bitmap photo : new Bitmap[]{null, Bitmap.createBitmap(4000, 1, Bitmap.Config.ARGB_8888)}) {
            FramesEffectActivity.SFramesEffectBitmap = photo;
            FramesEffectActivity empty = Robolectric.buildActivity(FramesEffectActivity.class).setup().get();
            assertEquals("Unknown Error Please Try Again", ShadowToast.getTextOfLatestToast());
            assertTrue(empty.isFinishing());
        }

        ConnectivityManager cm = mActivity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        click(view(R.id.ll_bokeh));
        assertEquals("please enable internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.ll_server).getVisibility());
        assertTrue(!mRoot.exists() || !new File(mRoot, "bokeh").exists());
    }
}
