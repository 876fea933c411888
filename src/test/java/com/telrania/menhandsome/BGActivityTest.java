/*
 * Robolectric tests that drive BGActivity through its views: server and offline backgrounds,
 * unlocking and adding stickers, text sticker styling and gestures, a missing photo, and handing
 * the composed picture on. Most steps click a view, run the main looper until it is idle, and then
 * wait with Device.waitLoaded for loading to finish before asserting. List rows are found by
 * adapter position and checked by their text or by the centre pixel of their image.
 */
package com.telrania.menhandsome;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.squareup.picasso.Picasso;
import com.telrania.menhandsome.Dialogs.NativeAdDownloadDialog;
import com.telrania.menhandsome.Pojos.BgSubPOJO;
import com.telrania.menhandsome.TextSticker.Sticker;
import com.telrania.menhandsome.TextSticker.TextSticker;
import com.telrania.menhandsome.TextSticker.TextStickerView;
import com.telrania.menhandsome.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.telrania.menhandsome.FiltersActivityTest.field;
import static com.telrania.menhandsome.FreeCropActivityTest.stroke;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BGActivityTest {

    private BGActivity mActivity;

    @Before
    public void setUp() throws Exception {
        Device.start();
        BGActivity.SEdit2Bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        // The photo bitmap is set before the activity is built; the test with no photo shows the
        // activity closing at once without it.
        mActivity = Robolectric.buildActivity(BGActivity.class).setup().visible().get();
    }

    private <T extends View> T view(int id) {
        return mActivity.findViewById(id);
    }

    private void tap(int id) {
        // performClick returns true only when a click listener ran, so the assert also checks that
        // the view is wired. Idling the main looper then runs the work that the click posted.
        assertTrue(view(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view childId of the list item at position, once the list shows that item. */
    private void tapItem(RecyclerView list, int position, int childId) throws Exception {
        // The list lays out and binds rows later, so the holder may be null until then; waiting
        // for it avoids a null dereference on the next line.
        assertTrue(Device.waitLoaded(() -> list.findViewHolderForAdapterPosition(position) != null));
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // childId 0 means the row view itself is clicked.
        assertTrue((childId == 0 ? item : item.findViewById(childId)).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String itemText(RecyclerView list, int position, int textId) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // textId 0 means the row view is itself the TextView.
        return ((TextView) (textId == 0 ? item : item.findViewById(textId))).getText().toString();
    }

    private static int centrePixel(ImageView image) {
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Only one pixel is read because the images compared here are all one colour; the drawable
        // must be a BitmapDrawable, or the cast fails.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void backgroundsComeFromTheServerAndOfflineTheBundledFive() throws Exception {
        RecyclerView categories = view(R.id.rv_tvbg_main);
        RecyclerView wallpapers = view(R.id.rv_bgimages_sub);
        ImageView background = view(R.id.image_main_bg);
        // the first Nature wallpaper, image_background_nature_1.png, is one colour
        assertTrue(Device.waitLoaded(() -> wallpapers.getChildCount() == 2
                && centrePixel(wallpapers.getChildAt(0).findViewById(R.id.iv_bg_item)) == 0xffc33488));
        assertEquals(View.VISIBLE, view(R.id.ll_bg_server).getVisibility());
        assertEquals("Nature", itemText(categories, 0, 0));
        assertEquals("City", itemText(categories, 1, 0));

        tapItem(categories, 1, 0);
        // get() fails the test if no ProgressDialog was shown after the category tap.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertTrue(Device.waitLoaded(() -> !loading.isShowing()));
        // loaded anew (not from the thumbnail's copy), and a collection before it lands does not lose it
        ImageView thumb = wallpapers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_bg_item);
        assertTrue(Device.waitLoaded(() -> centrePixel(thumb) == 0xff61a0bd));
        // Dropping the image's address from Picasso's cache means the tap below must load it again
        // rather than reuse the thumbnail.
        Picasso.get().invalidate(((List<BgSubPOJO>) field(mActivity, "mBgSubList")).get(0).getImage());
        assertTrue(thumb.performClick());
        System.gc();
        // image_background_city_1.png is one colour
        assertTrue(Device.waitLoaded(() -> background.getDrawable() instanceof BitmapDrawable
                && centrePixel(background) == 0xff61a0bd));
        assertEquals(View.GONE, view(R.id.ll_bg_server).getVisibility());
        // The cropped photo layer stays as the only child of its frame after a background is
        // chosen.
        assertEquals(1, ((ViewGroup) view(R.id.fl_croppedIV)).getChildCount());

        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the activity act as offline; the old value is kept so it can
        // be put back later.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(R.id.ll_backgrounds);
        assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
        assertEquals("Offline", itemText(categories, 0, 0));
        assertEquals(5, wallpapers.getAdapter().getItemCount());
        tapItem(wallpapers, 2, R.id.iv_bg_item);
        // The expected colour is read from the bundled resource itself, so the test does not
        // hard-code it; position 2 is the third bundled wallpaper.
        int colour = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.image_background_03).getPixel(0, 0);
        assertTrue(Device.waitLoaded(() -> centrePixel(background) == colour));
        assertEquals(View.GONE, view(R.id.ll_bg_server).getVisibility());

        // back online, the categories come back
        shadowOf(cm).setActiveNetworkInfo(network);
        tap(R.id.ll_backgrounds);
        // Going back online needs another tap on the backgrounds button, which reloads the two
        // server categories.
        assertTrue(Device.waitLoaded(() -> categories.getChildCount() == 2));
        assertEquals("City", itemText(categories, 1, 0));
    }

    @Test
    public void stickersAndOverlaysUnlockToStorageAndATapAddsOne() throws Exception {
        RecyclerView categories = view(R.id.rv_main_sticker);
        RecyclerView items = view(R.id.rv_sub_sticker);
        tap(R.id.ll_overlays);
        assertTrue(Device.waitLoaded(() -> categories.getChildCount() == 2));
        assertEquals("Light", itemText(categories, 0, R.id.item_text));
        assertEquals("Rain", itemText(categories, 1, R.id.item_text));

        tap(R.id.ll_stickers);
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals("Hats", itemText(categories, 0, R.id.item_text));
        // Clicking a category's image hides the category list and fills the list of that
        // category's items.
        tapItem(categories, 0, R.id.item_img);
        assertEquals(View.GONE, categories.getVisibility());
        assertTrue(Device.waitLoaded(() -> items.getChildCount() == 2));

        // The second item of a pack that is still locked asks to unlock it rather than adding a
        // sticker.
        tapItem(items, 1, R.id.item_simg);
        AlertDialog unlock = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Unlock these Stickers for Free?",
                ((TextView) unlock.findViewById(android.R.id.message)).getText().toString());
        press(unlock, DialogInterface.BUTTON_POSITIVE);
        Dialog downloading = ShadowDialog.getLatestDialog();
        assertTrue(downloading instanceof NativeAdDownloadDialog);
        // The pack's files are expected in this folder on external storage once the download
        // dialog closes.
        File pack = new File(Environment.getExternalStorageDirectory(), ".MenHandsomeStickers/stickers_hats");
        assertTrue(Device.waitLoaded(() -> !downloading.isShowing()));
        assertTrue(new File(pack, "hat_1.png").isFile());
        assertTrue(new File(pack, "hat_2.png").isFile());

        tapItem(items, 0, R.id.item_simg);
        ViewGroup stickers = view(R.id.tsv_edit2);
        StickerView sticker = (StickerView) stickers.getChildAt(0);
        assertEquals(View.GONE, items.getVisibility());
        // its delete handle sits on the left-top corner of the 64 px hat, shown at 0.6 of the room
        float scale = 0.6f * Math.min(sticker.getWidth(), sticker.getHeight()) / 64;
        float x = (sticker.getWidth() - 64 * scale) / 2, y = (sticker.getHeight() - 64 * scale) / 2;
        // A stroke that starts and ends on the delete handle; StickerView deletes only if the lift
        // is still within the handle's radius.
        stroke(stickers, stickers.getWidth(), stickers.getHeight(), x, y, x, y);
        assertEquals(0, stickers.getChildCount());

        // the unlocked package now opens from storage
        tap(R.id.ll_stickers);
        tapItem(categories, 0, R.id.item_img);
        tapItem(items, 1, R.id.item_simg);
        // Once unlocked, the pack adds a sticker at once instead of asking again.
        assertTrue(stickers.getChildAt(0) instanceof StickerView);
    }

    @Test
    public void withoutThePhotoTheScreenClosesWithAnError() {
        BGActivity.SEdit2Bitmap = null;
        BGActivity activity = Robolectric.buildActivity(BGActivity.class).setup().get();
        assertEquals("Unknown Error Please Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textButtonsChangeTheCurrentTextSticker() throws Exception {
        tap(R.id.ll_text);
        assertEquals(View.VISIBLE, view(R.id.hscroll_text).getVisibility());
        tap(R.id.btn_bold_text);
        // Styling buttons only show this hint until a text sticker exists.
        assertEquals("please add text sticker", ShadowToast.getTextOfLatestToast());

        TextStickerView stickers = view(R.id.tsv_edit2);
        tap(R.id.btn_add_text);
        TextSticker text = (TextSticker) stickers.getCurrentSticker();
        assertEquals("Hello, world!", text.getText());

        PointF centre = text.getMappedCenterPoint();
        for (int t = 0; t < 200; t += 100) {
            // Two down-up pairs at the sticker's centre, 100 ms apart and each 50 ms long, open
            // the text edit dialog.
            stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre.x, centre.y, 0));
            stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, centre.x, centre.y, 0));
        }
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = edit.findViewById(R.id.dialogEditText);
        assertEquals("Hello, world!", input.getText().toString());
        input.setText("Hi there");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Hi there", text.getText());

        // (fake bold is not kept by Robolectric's Paint, so bold is not checked here)
        TextPaint paint = (TextPaint) field(text, "textPaint");
        tap(R.id.btn_bold_text);
        tap(R.id.btn_italic_text);
        tap(R.id.btn_underline_text);
        // Italic is checked through the paint's skew, and underline through its flag.
        assertEquals(-0.25f, paint.getTextSkewX(), 0.001);
        assertTrue(paint.isUnderlineText());

        tap(R.id.btn_color_text);
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = (ColorPickerView) ((ViewGroup) colours.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(1)).getChildAt(3).performClick();
        press(colours, DialogInterface.BUTTON_POSITIVE);
        // Only the RGB bits are compared, because the paint's alpha is set on its own by the
        // opacity control.
        assertEquals(picker.getAllColors()[3] & 0xffffff, paint.getColor() & 0xffffff);

        tap(R.id.btn_opacity_text);
        assertEquals(View.VISIBLE, view(R.id.ll_opacity_text).getVisibility());
        ((SeekBar) view(R.id.sb_opacity_text)).setProgress(120);
        assertEquals(100, paint.getAlpha());
        tap(R.id.btn_size_text);
        // Opening the size control hides the opacity panel, so only one slider panel shows at a
        // time.
        assertEquals(View.GONE, view(R.id.ll_opacity_text).getVisibility());
        ((SeekBar) view(R.id.sb_size_text)).setProgress(50);
        assertEquals(50f, paint.getTextSize(), 0.01);
        tap(R.id.btn_shadow_text);
        ((SeekBar) view(R.id.sb_shadow_text)).setProgress(80);
        assertEquals(10f, shadowOf(paint).getShadowRadius(), 0.01);

        tap(R.id.btn_font_text);
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = fonts.getListView();
        String font = (String) list.getAdapter().getItem(1);
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen font is found in the typeface's family name, and the next line checks that
        // changing the font keeps the text.
        assertTrue(shadowOf(paint.getTypeface()).getFontDescription().getFamilyName().contains(font));
        assertEquals("Hi there", text.getText());

        // a sticker whose text was never laid out draws its background alone
        new TextSticker(mActivity).draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void textStickerIconsFlipZoomAndDeleteAndADragKeepsItInTheView() {
        tap(R.id.ll_text);
        tap(R.id.btn_add_text);
        TextStickerView v = view(R.id.tsv_edit2);
        int w = v.getWidth(), h = v.getHeight();
        Sticker s = v.getCurrentSticker();
        float[] p = s.getMappedBoundPoints();
        float width = p[2] - p[0];
        stroke(v, w, h, p[0], p[1], p[0], p[1]);
        p = s.getMappedBoundPoints();
        // After a tap on the left-top bound point, the mapped width has the same size with the
        // opposite sign, which shows the sticker flipped left to right.
        assertEquals(-width, p[2] - p[0], 0.5);

        PointF c = s.getMappedCenterPoint();
        stroke(v, w, h, p[6], p[7], (c.x + p[6]) / 2, (c.y + p[7]) / 2, (c.x + p[6]) / 2, (c.y + p[7]) / 2);
        p = s.getMappedBoundPoints();
        // Dragging the right-bottom point halfway to the centre halves the width, which keeps its
        // flipped sign.
        assertEquals(-width / 2, p[2] - p[0], 1);

        stroke(v, w, h, c.x, c.y, c.x + 400, c.y, c.x + 400, c.y);
        // A drag 400 px to the right stops with the centre on the view's right edge, not past it.
        assertEquals(w, s.getMappedCenterPoint().x, 0.5);

        p = s.getMappedBoundPoints();
        stroke(v, w, h, p[2], p[3], p[2], p[3]);
        // A tap on the right-top bound point removes the sticker, so none is current any more.
        assertNull(v.getCurrentSticker());
    }

    @Test
    public void nextHandsTheComposedPictureToEffectActivity() throws Exception {
        tap(R.id.ll_text);
        tap(R.id.btn_add_text);
        tap(R.id.ll_next);
        // Next finishes the activity once the picture is composed, so the wait also covers the
        // composing.
        assertTrue(Device.waitLoaded(mActivity::isFinishing));
        Bitmap composed = EffectActivity.SEffectBitmap;
        View container = view(R.id.rl_container_edit2);
        assertEquals(container.getWidth(), composed.getWidth());
        assertEquals(container.getHeight(), composed.getHeight());
        // the background, the photo and the text sticker, with no editing icons
        String drawn = shadowOf(composed).getDescription();
        assertTrue(drawn.contains("drawable/image_background_01"));
        assertTrue(drawn.contains("Bitmap (120 x 160)"));
        assertTrue(drawn.contains("drawable/sticker_transparent_background"));
        assertFalse(drawn.contains("drawable/icon_"));
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(EffectActivity.class.getName(), next.getComponent().getClassName());
        // EffectActivity, started with this intent, stays open, so it found the bitmap it was
        // handed.
        assertFalse(Robolectric.buildActivity(EffectActivity.class, next).setup().get().isFinishing());
    }
}
