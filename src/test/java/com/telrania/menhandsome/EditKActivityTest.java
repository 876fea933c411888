/*
 * Runs the edit screen, and the paint, erase and beauty screens it starts, under Robolectric with
 * real touch events. It also holds static helpers that the other tests import: opening the screen,
 * clicking and idling, tapping list items, building multi-pointer MotionEvents for strokes and
 * pinches, mapping a view's point into its parent, starting the next screen from its recorded
 * intent, handing that screen's result back, and reading what a view draws through ShadowCanvas.
 * next and back share sStarted, so back must follow the next call for the same screen. Bitmaps
 * pass between screens through static fields, so setUp clears them.
 */
package com.telrania.menhandsome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.menhandsome.Sticker.KtStickerPaintView;
import com.telrania.menhandsome.Sticker.NewStickerView;
import com.telrania.menhandsome.Sticker.StickerPaintActivity;
import com.telrania.menhandsome.view.BeautyView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The edit screen's jobs as a user runs them: the photo comes in through SEditBitmap (as
 * PreviewActivity hands it on), MainActivity.SEditId picks men, boy or kid.
 */
@RunWith(RobolectricTestRunner.class)
public class EditKActivityTest {

    @Before
    public void setUp() throws Exception {
        // Provider creation and permission grants come first, before any activity is built in a
        // test.
        Device.start();
        // The sticker, paint and beauty bitmaps are static and would otherwise carry a previous
        // test's bitmap into this one.
        EditKActivity.Companion.setStickerBitmap(null);
        StickerPaintActivity.sBitmap = null;
        BeautyActivity.sBeautyBitmap = null;
    }

    @After
    public void tearDown() {
        // EditK clears it in onDestroy, which these tests do not reach
        EditKActivity.Companion.setStickerEraseMode(false);
    }

    /**
     * open(1) and open(2) are used below as boy and kid. Each call builds a fresh screen on a new
     * 300 x 400 photo, so one test can open several.
     */
    static EditKActivity open(int editId) {
        MainActivity.SEditId = editId;
        EditKActivity.SEditBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(EditKActivity.class).setup().visible().get();
    }

    static void idle() {
        // Runs everything already posted to the main looper, but no task delayed into the future.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        // performClick returns true only when a click listener is attached, so this fails on a
        // view with no handler before the looper is run.
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    /** Taps the picture of the item at pos in the button row or the item grid. */
    static void tapItem(Activity a, int rvId, int pos, int imageId) {
        // Idling first lets the list lay out its holders. A position that is not laid out gives a
        // null holder and fails with a NullPointerException.
        idle();
        RecyclerView rv = a.findViewById(rvId);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertTrue(rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(imageId).performClick());
        idle();
    }

    /** Tab, button at buttonPos (-1: none), grid item at itemPos. */
    static void pick(Activity a, int tabId, int buttonPos, int itemPos) {
        // A buttonPos below 0 skips the button row, as for kid beards, whose grid opens at once.
        click(a, tabId);
        if (buttonPos >= 0) {
            tapItem(a, R.id.rv_buttons, buttonPos, R.id.iv_button);
        }
        tapItem(a, R.id.rv_items, itemPos, R.id.item_simg);
    }

    static NewStickerView sticker(Activity a, int index) {
        // Stickers are the frame's children in the order added, so index 0 is the oldest.
        return (NewStickerView) ((ViewGroup) a.findViewById(R.id.fl_sticker_edit)).getChildAt(index);
    }

    static int stickers(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.fl_sticker_edit)).getChildCount();
    }

    /** An event with one pointer per x,y pair, pointer ids 0, 1, ... */
    static MotionEvent ev(int action, float... xy) {
        // n is half the values, one pointer per x,y pair. A trailing odd value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Fixed ids let the second finger keep id 1 from its POINTER_DOWN through its moves to
            // its POINTER_UP.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The down and event times are both 0, and the metaState, buttonState, deviceId, edgeFlags
        // and flags are all 0. The x and y precision is 1, and the source is the touchscreen, like
        // a finger.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** One finger down at the first point, moved through the others and lifted. */
    static void stroke(View v, float... xy) {
        // With a single x,y pair there are no moves, and down and up land on one point. The tests
        // use this as a tap.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, xy[0], xy[1]));
        for (int i = 2; i < xy.length; i += 2) {
            v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]));
        }
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
        idle();
    }

    /** Two fingers from (x0,y0),(x1,y1) to the second four values, in two equal steps. */
    static void pinch(View v, float[] from, float[] to) {
        // Shifting index 1 into the action marks the second pointer as the one going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, from[0], from[1]));
        // The first finger goes down alone, then POINTER_DOWN carries both fingers.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | second, from));
        float[] half = new float[4];
        for (int i = 0; i < 4; i++) {
            // Each value moves halfway first. For example, x0 from 100 to 80 goes through 90.
            half[i] = (from[i] + to[i]) / 2;
        }
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, half));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, to));
        // The second finger lifts first, then the first finger lifts with a plain UP.
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_UP | second, to));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, to[0], to[1]));
        idle();
    }

    /** Where the view's own point (x, y) is drawn in its parent. */
    static float[] inParent(View v, float x, float y) {
        float[] p = {x, y};
        // getMatrix holds the view's scale, rotation and translation about its pivot, but not its
        // layout position, so left and top are added after mapping.
        v.getMatrix().mapPoints(p);
        return new float[]{p[0] + v.getLeft(), p[1] + v.getTop()};
    }

    static int color(int drawable) {
        // The top-left pixel of the decoded resource is compared with the sticker bitmap's
        // top-left pixel to tell which item was loaded.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable)
                .getPixel(0, 0);
    }

    /**
     * The intent of the screen last started by next, kept so back can hand the result in under it.
     */
    private static Intent sStarted;

    /** Starts the screen that a started the last, as the system does, with its intent. */
    static <T extends Activity> T next(Activity a, Class<T> cls, int requestCode) {
        // Reading the started activity consumes it, so a second next needs a second start.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        sStarted = started.intent;
        return Robolectric.buildActivity(cls, started.intent).setup().visible().get();
    }

    /** Hands the finished screen's result back to a as the system does. */
    static void back(Activity a, Activity done) {
        assertTrue(done.isFinishing());
        // Robolectric finds the request code by matching this intent, so it must be the one
        // started for done.
        shadowOf(a).receiveResult(sStarted, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    @Test
    public void categoryItemsBecomeStickersSizedByCategory() {
        EditKActivity a = open(0);
        // Sizes are measured against the screen width. A suit is w/2 wide and 3w/4 high, and hair
        // is w/3 high.
        int w = a.getResources().getDisplayMetrics().widthPixels;
        click(a, R.id.ll_handsome);
        // Suit tab, button 1, item 0. The key value "1" marks a suit, "2" hair, "3" beard and "5"
        // styles.
        pick(a, R.id.ll_suit, 1, 0);
        RecyclerView items = a.findViewById(R.id.rv_items);
        // The suit button at position 1 fills the grid with 8 items.
        assertEquals(8, items.getAdapter().getItemCount());
        NewStickerView suit = sticker(a, 0);
        assertEquals("1", suit.getKeyValue());
        assertEquals(w / 2, suit.getBitmap().getWidth());
        assertEquals(w * 3 / 4, suit.getBitmap().getHeight());
        assertEquals(color(R.drawable.img_men_suit_wedding01), suit.getBitmap().getPixel(0, 0));
        // a second suit replaces the first one's bitmap
        pick(a, R.id.ll_suit, 3, 1);
        // A second suit reuses the same sticker view: there is still 1 sticker, and its bitmap
        // changes to the new item.
        assertEquals(1, stickers(a));
        assertEquals(color(R.drawable.img_men_suit_western02), suit.getBitmap().getPixel(0, 0));
        pick(a, R.id.ll_hair, 0, 0);
        assertEquals("2", sticker(a, 1).getKeyValue());
        assertEquals(w / 3, sticker(a, 1).getBitmap().getHeight());
        assertEquals(color(R.drawable.img_men_hair_designer01), sticker(a, 1).getBitmap().getPixel(0, 0));
        // styles always add a new sticker
        pick(a, R.id.ll_styles, 4, 0);
        pick(a, R.id.ll_styles, 4, 0);
        // 1 suit, 1 hair and 2 styles make 4 stickers. The newest style is at index 3.
        assertEquals(4, stickers(a));
        assertEquals("5", sticker(a, 3).getKeyValue());
        assertEquals(color(R.drawable.img_men_tie01), sticker(a, 3).getBitmap().getPixel(0, 0));

        EditKActivity boy = open(1);
        click(boy, R.id.ll_handsome);
        pick(boy, R.id.ll_hair, 3, 0);
        // The boy screen loads boy items for the same tab, button and item positions.
        assertEquals(color(R.drawable.img_boy_hair_trendy01), sticker(boy, 0).getBitmap().getPixel(0, 0));
        EditKActivity kid = open(2);
        click(kid, R.id.ll_handsome);
        pick(kid, R.id.ll_beard, -1, 2);
        assertEquals("3", sticker(kid, 0).getKeyValue());
        assertEquals(color(R.drawable.img_kid_beard03), sticker(kid, 0).getBitmap().getPixel(0, 0));
    }

    @Test
    public void touchSelectsAlphaFlipAndCloseActOnTheSticker() {
        EditKActivity a = open(0);
        pick(a, R.id.ll_styles, 1, 0);
        pick(a, R.id.ll_styles, 1, 1);
        NewStickerView first = sticker(a, 0);
        NewStickerView second = sticker(a, 1);
        SeekBar alpha = a.findViewById(R.id.sb_alpha);
        // The newest sticker is selected and shows its border. The seek bar follows the selected
        // sticker's alpha.
        assertTrue(second.getBorderVisibility());
        assertFalse(first.getBorderVisibility());
        assertEquals(second.getBitmapAlpha(), alpha.getProgress());
        alpha.setProgress(100);
        assertEquals(100, second.getBitmapAlpha());

        int w = first.getBitmap().getWidth();
        int h = first.getBitmap().getHeight();
        // A tap at half the bitmap's size plus 40 on each axis lands on the first sticker's
        // picture and moves the selection to it.
        stroke(first, 40 + w / 2f, 40 + h / 2f);
        assertTrue(first.getBorderVisibility());
        assertFalse(second.getBorderVisibility());
        // Selecting a sticker shows the alpha bar, which then moves only the selected sticker's
        // alpha. The second stays at 100.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_sb_alpha).getVisibility());
        assertEquals(first.getBitmapAlpha(), alpha.getProgress());
        alpha.setProgress(60);
        assertEquals(60, first.getBitmapAlpha());
        assertEquals(100, second.getBitmapAlpha());

        // flip (bottom-left button) mirrors the bitmap the sticker shows and hands on
        stroke(first, 20, h + 60);
        // Mapping the vector (1,0) through the matrix the bitmap was created from gives x = -1, so
        // it is mirrored left to right.
        float[] p = {1, 0};
        shadowOf(first.getBitmap()).getCreatedFromMatrix().mapVectors(p);
        assertEquals(-1f, p[0], 0.001f);

        // close (top-right button) removes it and selects the topmost one left
        stroke(first, w + 60, 20);
        assertEquals(1, stickers(a));
        // The remaining sticker becomes selected, and the bar takes its alpha of 100.
        assertSame(second, sticker(a, 0));
        assertTrue(second.getBorderVisibility());
        assertEquals(100, alpha.getProgress());
    }

    @Test
    public void stickerDragsPinchesAndTurnsWithinItsLimits() {
        EditKActivity a = open(0);
        pick(a, R.id.ll_styles, 1, 0);
        NewStickerView s = sticker(a, 0);
        ViewGroup frame = a.findViewById(R.id.fl_sticker_edit);
        // The sticker's centre in frame coordinates. The drag below goes to the frame, not to the
        // sticker.
        float x = s.getLeft() + s.getWidth() / 2f;
        float y = s.getTop() + s.getHeight() / 2f;
        // A drag of 30 and 20 in two steps moves the sticker by its translation, not its layout
        // position.
        stroke(frame, x, y, x + 15, y + 10, x + 30, y + 20);
        assertEquals(30, s.getTranslationX(), 0.5f);
        assertEquals(20, s.getTranslationY(), 0.5f);
        // The centre follows the drag, so the pinch below is centred on the sticker.
        x += 30;
        y += 20;
        // fingers 40 apart side by side, then 80 apart one above the other: twice the size, a
        // quarter turn, still centred under the fingers
        pinch(frame, new float[]{x - 20, y, x + 20, y}, new float[]{x, y - 40, x, y + 40});
        // The finger gap goes from 40 to 80, so the size doubles to 2. The line between the
        // fingers turns from 0 to 90 degrees.
        assertEquals(2f, s.getScaleX(), 0.01f);
        assertEquals(90f, s.getRotation(), 0.5f);
        // The sticker's own middle, mapped through its matrix, still lies at the pinch centre (x,
        // y).
        float[] centre = inParent(s, s.getWidth() / 2f, s.getHeight() / 2f);
        assertEquals(x, centre[0], 0.5f);
        assertEquals(y, centre[1], 0.5f);
        // the size stops at three times
        pinch(frame, new float[]{x, y - 20, x, y + 20}, new float[]{x, y - 60, x, y + 60});
        assertEquals(3f, s.getScaleX(), 0.01f);
        // a pinch that starts on the close button does not close the sticker
        int w = s.getBitmap().getWidth();
        // The pinch is sent to the sticker itself. Its first finger goes down at the close
        // button's spot, w + 60 by 20.
        pinch(s, new float[]{w + 60, 20, 60, 60}, new float[]{w + 70, 10, 50, 70});
        assertEquals(1, stickers(a));
    }

    @Test
    public void moreLoadsTheServerItemsOfTheTabsCategory() throws Exception {
        EditKActivity boy = open(1);
        click(boy, R.id.ll_handsome);
        click(boy, R.id.ll_hair);
        // Button 4 in the boy's hair row is More. It asks the server, here a stub, for the hair
        // items.
        tapItem(boy, R.id.rv_buttons, 4, R.id.iv_button);
        RecyclerView items = boy.findViewById(R.id.rv_items);
        // The server's two items arrive on a background load, so the test idles for up to 20 s
        // until the grid has 2.
        assertTrue(Device.waitFor(() -> items.getAdapter().getItemCount() == 2, 20000));
        tapItem(boy, R.id.rv_items, 1, R.id.item_simg);
        // The chosen item's image loads through Picasso, whose delayed hand-off runs only as
        // waitLoaded moves the clock.
        assertTrue(Device.waitLoaded(() -> stickers(boy) == 1));
        assertEquals("2", sticker(boy, 0).getKeyValue());
        // The sticker's pixel is compared with the stub server's seed image, read relative to the
        // working directory.
        assertEquals(BitmapFactory.decodeFile("stubs/parse-server/seed/images/item_97_2.png").getPixel(0, 0),
                sticker(boy, 0).getBitmap().getPixel(0, 0));

        // kid beards open their grid at once, with the More tab beside it
        EditKActivity kid = open(2);
        click(kid, R.id.ll_handsome);
        click(kid, R.id.ll_beard);
        // Kid beards have no button row. iv_more starts the server load directly.
        click(kid, R.id.iv_more);
        RecyclerView kidItems = kid.findViewById(R.id.rv_items);
        assertTrue(Device.waitFor(() -> kidItems.getAdapter().getItemCount() == 2, 20000));
        tapItem(kid, R.id.rv_items, 0, R.id.item_simg);
        assertTrue(Device.waitLoaded(() -> stickers(kid) == 1));
        assertEquals(BitmapFactory.decodeFile("stubs/parse-server/seed/images/item_1270_1.png").getPixel(0, 0),
                sticker(kid, 0).getBitmap().getPixel(0, 0));
    }

    @Test
    public void zoomScalesAndMovesThePhotoUntilATabIsTapped() {
        EditKActivity a = open(0);
        ImageView photo = a.findViewById(R.id.iv_main_edit);
        ViewGroup container = a.findViewById(R.id.rl_container_edit);
        // Zoom mode sends the container's pinches to the photo.
        click(a, R.id.iv_zoom);
        // The gap goes from 40 to 100, so the scale becomes 2.5. The fingers' midpoint moves from
        // (120,100) to (130,110).
        pinch(container, new float[]{100, 100, 140, 100}, new float[]{80, 110, 180, 110});
        assertEquals(2.5f, photo.getScaleX(), 0.01f);
        // the photo point that was between the fingers stays between them
        float[] focus = inParent(photo, 120 - photo.getLeft(), 100 - photo.getTop());
        assertEquals(130, focus[0], 0.5f);
        assertEquals(110, focus[1], 0.5f);

        // Tapping a tab leaves zoom mode. A pinch from 40 to 120 apart then leaves the scale at
        // 2.5.
        click(a, R.id.ll_styles);
        pinch(container, new float[]{100, 100, 140, 100}, new float[]{60, 100, 180, 100});
        assertEquals(2.5f, photo.getScaleX(), 0.01f);
    }

    @Test
    public void paintButtonPaintsTheStickerInStickerPaintActivity() {
        EditKActivity a = open(0);
        pick(a, R.id.ll_hair, 0, 0);
        NewStickerView hair = sticker(a, 0);
        Bitmap before = hair.getBitmap();
        int w = before.getWidth();
        int h = before.getHeight();
        // A tap outside the bitmap at its bottom-right opens StickerPaintActivity with request
        // 111.
        stroke(hair, w + 60, h + 60);

        StickerPaintActivity paint = next(a, StickerPaintActivity.class, 111);
        KtStickerPaintView view = paint.findViewById(R.id.sticker_paint_view);
        stroke(view, 10, 10, 50, 60);
        // Path 0 covers exactly the stroke from (10,10) to (50,60).
        assertEquals(new RectF(10, 10, 50, 60), bounds(drawn(view), 0));
        click(paint, R.id.button_paint_done);
        assertEquals(Activity.RESULT_OK, shadowOf(paint).getResultCode());
        back(a, paint);

        Bitmap painted = hair.getBitmap();
        // The result comes back as a new bitmap through StickerPaintActivity.sBitmap, with the
        // sticker's size.
        assertNotSame(before, painted);
        assertSame(StickerPaintActivity.sBitmap, painted);
        assertEquals(w, painted.getWidth());
        assertEquals(h, painted.getHeight());
        // the sticker is drawn into the result over the paint
        assertTrue(shadowOf(painted).getDescription().contains("img_men_hair_designer01"));
    }

    @Test
    public void eraseButtonErasesTheStickerInEraseCropActivity() {
        EditKActivity a = open(0);
        pick(a, R.id.ll_hair, 0, 0);
        NewStickerView hair = sticker(a, 0);
        Bitmap before = hair.getBitmap();
        // A tap at (20,20) sets the static erase mode, which tearDown clears, and opens
        // EraseCropActivity with request 108.
        stroke(hair, 20, 20);

        assertTrue(EditKActivity.Companion.getStickerEraseMode());
        EraseCropActivity erase = next(a, EraseCropActivity.class, 108);
        // The sticker's own bitmap object is handed to the erase screen.
        assertSame(before, EraseCropActivity.SEraseBitmap);
        View view = erase.findViewById(R.id.erase_view);
        // a stroke from the middle of the screen, and a second one taken back
        stroke(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f + 30, view.getHeight() / 2f);
        stroke(view, 10, 10, 20, 20);
        // Undo takes back the second stroke, from (10,10).
        click(erase, R.id.button_erase_undo);
        click(erase, R.id.button_erase_done);
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        back(a, erase);

        Bitmap erased = hair.getBitmap();
        assertNotSame(before, erased);
        // The erased bitmap comes back through the companion's stickerBitmap, with the same size
        // and an untouched top-left pixel.
        assertSame(EditKActivity.Companion.getStickerBitmap(), erased);
        assertEquals(before.getWidth(), erased.getWidth());
        assertEquals(before.getHeight(), erased.getHeight());
        assertEquals(before.getPixel(0, 0), erased.getPixel(0, 0));
        // undo left the first stroke, in the sticker's own pixels from its middle (LEGACY graphics
        // record the paths that undo redraws, but clear no pixels)
        Matcher m = Pattern.compile("Point\\(([-\\d.]+),([-\\d.]+),MOVE_TO").matcher(shadowOf(erased).getDescription());
        assertTrue(m.find());
        assertEquals(before.getWidth() / 2f, Float.parseFloat(m.group(1)), 0.5f);
        assertEquals(before.getHeight() / 2f, Float.parseFloat(m.group(2)), 0.5f);
        assertFalse(m.find());
    }

    @Test
    public void beautyPaintsRemovesZoomsAndHandsThePhotoBack() {
        EditKActivity a = open(0);
        click(a, R.id.ll_beauty);
        // The edit screen hands its photo over as the same object, and starts the beauty screen
        // with request 10.
        assertSame(EditKActivity.SEditBitmap, BeautyActivity.sBeautyBitmap);
        BeautyActivity beauty = next(a, BeautyActivity.class, 10);
        BeautyView view = beauty.findViewById(R.id.beauty_view);
        // The view draws the 300 x 400 photo scaled to fit.
        assertTrue(drawn(view).getDescription().contains("Bitmap (300 x 400) scaled"));

        click(beauty, R.id.ll_foundation);
        tapItem(beauty, R.id.rv_beauty, 3, R.id.iv_beauty);
        stroke(view, 100, 150, 200, 180);
        ShadowCanvas c = drawn(view);
        assertEquals(new RectF(100, 150, 200, 180), bounds(c, 0));
        // Masking with 0xFFFFFF compares only the colour and leaves out alpha.
        assertEquals(ContextCompat.getColor(beauty, R.color.bf3) & 0xFFFFFF, c.getDrawnPathPaint(0).getColor() & 0xFFFFFF);
        click(beauty, R.id.ll_hair_color);
        tapItem(beauty, R.id.rv_beauty, 2, R.id.iv_beauty);
        stroke(view, 100, 150, 200, 180);
        assertEquals(ContextCompat.getColor(beauty, R.color.hc2) & 0xFFFFFF,
                drawn(view).getDrawnPathPaint(0).getColor() & 0xFFFFFF);
        click(beauty, R.id.ll_remove);
        stroke(view, 100, 150, 200, 180);
        // Remove paints through a BitmapShader instead of a colour.
        assertTrue(drawn(view).getDrawnPathPaint(0).getShader() instanceof BitmapShader);
        click(beauty, R.id.ll_zoom);
        // The pinch goes to the view's parent. The gap from 40 to 60 gives a scale of 1.5.
        pinch((View) view.getParent(), new float[]{100, 100, 140, 100}, new float[]{90, 100, 150, 100});
        assertEquals(1.5f, view.getScaleX(), 0.01f);

        click(beauty, R.id.image_beauty_done);
        assertEquals(Activity.RESULT_OK, shadowOf(beauty).getResultCode());
        Bitmap result = BeautyActivity.sBeautyBitmap;
        // The result keeps the photo's 3:4 ratio. Its pixel size is not checked.
        assertEquals(300f / 400f, result.getWidth() / (float) result.getHeight(), 0.01f);
        // The stroke's end point (200,180) appears as a LINE_TO in the result's recorded drawing.
        assertTrue(shadowOf(result).getDescription().contains("Point(200.0,180.0,LINE_TO)"));
        back(a, beauty);
        ImageView photo = a.findViewById(R.id.iv_main_edit);
        // After the result is handed back, the edit screen shows that very bitmap.
        assertSame(result, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    /** What the view draws, drawn into a canvas of its size. */
    static ShadowCanvas drawn(View view) {
        // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
        // out. The shadow canvas records each draw call for the path and paint checks.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** Bounds of the i-th path drawn on the canvas. */
    static RectF bounds(ShadowCanvas canvas, int i) {
        RectF r = new RectF();
        // With exact set to true, the bounds are those of the path's own points, so a one-segment
        // stroke gives the rectangle of its ends.
        canvas.getDrawnPath(i).computeBounds(r, true);
        return r;
    }
}
