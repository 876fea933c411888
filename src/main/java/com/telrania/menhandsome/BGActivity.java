/*
 * Builds an editing screen where the picture passed in through the static SEdit2Bitmap is laid
 * over a chosen background, decorated with overlay, sticker and styled text layers, and then
 * flattened into a bitmap for EffectActivity. onCreate binds the views, creates the four
 * RecyclerView adapters and starts JSON fetches whose callbacks fill the category and item lists
 * and refresh those adapters. A tap on a sticker or overlay category either reads a folder already
 * saved under external storage or lists the pack online; downloading an online pack with
 * DownloadImage writes every image to that folder and then shows the pack from disk. The flags
 * mOnlineMode, mStickerMode and mBackgroundOnlineMode are shared by the click handlers and the
 * adapters and decide which list each adapter reads, so they must be set before an adapter is
 * notified.
 */
package com.telrania.menhandsome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindAnim;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrania.menhandsome.Dialogs.AdDialog;
import com.telrania.menhandsome.Dialogs.NativeAdDownloadDialog;
import com.telrania.menhandsome.Pojos.BgMainPOJO;
import com.telrania.menhandsome.Pojos.BgSubPOJO;
import com.telrania.menhandsome.Pojos.StickerPOJO;
import com.telrania.menhandsome.Pojos.StickerSubPOJO;
import com.telrania.menhandsome.TextSticker.BitmapStickerIcon;
import com.telrania.menhandsome.TextSticker.DeleteIconEvent;
import com.telrania.menhandsome.TextSticker.FlipHorizontallyEvent;
import com.telrania.menhandsome.TextSticker.FlipVerticallyEvent;
import com.telrania.menhandsome.TextSticker.FontProvider;
import com.telrania.menhandsome.TextSticker.FontsAdapter;
import com.telrania.menhandsome.TextSticker.Sticker;
import com.telrania.menhandsome.TextSticker.TextSticker;
import com.telrania.menhandsome.TextSticker.TextStickerView;
import com.telrania.menhandsome.TextSticker.ZoomIconEvent;
import com.telrania.menhandsome.model.JsonFetching;
import com.telrania.menhandsome.utils.NotifyingMultiTouchListener;
import com.telrania.menhandsome.utils.MyUtils;
import com.telrania.menhandsome.utils.TouchListener;
import com.telrania.menhandsome.view.StickerView;
import com.flask.colorpicker.ColorPickerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

/**
 * Implements TouchListener so that NotifyingMultiTouchListener, attached to the cut-out image in
 * setCroppedIvParams, can call onMultiTouched and open the alpha seek bar panel.
 */
public class BGActivity extends Activity implements TouchListener {

    /**
     * Colours bound by ButterKnife in onCreate: blue marks the selected bottom tab in
     * setButtonColor, black marks the unselected tabs, and pink marks the chosen background
     * category.
     */
    @BindColor(R.color.blue)
    public int mActiveColor;
    @BindColor(R.color.black)
    public int mDeactiveColor;

    @BindColor(R.color.pink)
    public int mActivePinkColor;
    @BindView(R.id.image_main_bg)
    public ImageView mMainImage;

    @BindView(R.id.tv_backgroundlayout_title)
    public TextView mTvBackgroundsTitle;
    @BindView(R.id.fl_croppedIV)
    public FrameLayout mFlCropIv;

    /**
     * Square cell size for the background grid, set in the pre-draw listener to half the measured
     * width of the list.
     */
    private double mSqrwid, mSqrhigh;

    /**
     * Height of a portrait background cell, kept at the 612:850 width-to-height ratio of
     * mPortraitWid; BgSubAdapter sizes every cell from this value and mPortraitWid.
     */
    private double mPortraitHigh;

    /**
     * Unhooks the adapters and releases the banner and both interstitial dialogs so they stop
     * holding this activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdDialog.isShowing()) mAdDialog.dismiss();

        if (mGmsAdView != null) mGmsAdView.destroy();
        if (mRvBgMain != null) mRvBgMain.setAdapter(null);
        if (mRvBgSub != null) mRvBgSub.setAdapter(null);
        if (mRvMainSticker != null) mRvMainSticker.setAdapter(null);
        if (mRVSubSticker != null) mRVSubSticker.setAdapter(null);
        if (mAdDialog != null) {
            mAdDialog.destroyAds();
        }
        if (mAdStkDialog != null) {
            mAdStkDialog.dismiss();
            mAdStkDialog.destroyAds();
        }
    }

    /**
     * Landscape cell size at an 850:612 ratio, worked out alongside the portrait size in the
     * pre-draw listener.
     */
    private double mLandHigh;
    private double mLandWid;
    private ArrayList<BgSubPOJO> mBgSubList;
    /**
     * Bitmap handed in from the previous screen before this activity starts. When it is null,
     * onCreate shows a toast and finishes.
     */
    public static Bitmap SEdit2Bitmap;
    @BindView(R.id.rv_tvbg_main)
    public RecyclerView mRvBgMain;
    private double mPortraitWid;
    /**
     * Category id passed to JsonFetching by loadSubBackgrounds. It starts as the first category's
     * id and changes when a category row is tapped.
     */
    private int mBgRefCode;
    private ArrayList<BgMainPOJO> mBGMainList;
    private BgSubAdapter bgSubAdapter;
    private BgMainAdapter bgMainAdapter;
    private ProgressDialog mProgressDialog;
    @BindView(R.id.rv_bgimages_sub)
    public RecyclerView mRvBgSub;
    @BindView(R.id.tsv_edit2)
    public TextStickerView mTextStickerView;
    @BindView(R.id.ll_bg_server)
    public LinearLayout mLlBgServer;
    @BindView(R.id.ll_sb_alpha)
    public LinearLayout mLlseekbar;

    @BindView(R.id.ll_opacity_text)
    public LinearLayout mLlOpacityText;
    @BindView(R.id.ll_shadow_text)
    public LinearLayout mLlShadowText;
    @BindView(R.id.ll_size_text)
    public LinearLayout mLlSizeText;

    @BindView(R.id.rl_root_bg)
    public RelativeLayout mRlRootBg;
    private int mScreenWidth;
    /**
     * True while the sticker tab is active and false for overlays; jsonReqSubStickers uses it to
     * pick the "stickers" or "overlays" array, and the unlock dialog uses it for its wording.
     */
    private boolean mStickerMode;
    private ArrayList<StickerPOJO> mStickerList;
    private ArrayList<StickerPOJO> mOverlayList;

    private MyUtils myUtils;

    private MainAdapter mMainAdapter;
    private Subadapter mSubAdapter;
    private ArrayList<StickerSubPOJO> mSubList;
    /**
     * Decoded images of a pack that is already saved locally, filled by showStickers; Subadapter
     * reads this list whenever mOnlineMode is false.
     */
    private ArrayList<Bitmap> mBitmapList;
    /**
     * Numeric id of the tapped sticker or overlay category, parsed from its "id" string and used
     * to fetch that pack's item list.
     */
    private int mSRefCode;
    @BindView(R.id.rv_main_sticker)
    public RecyclerView mRvMainSticker;
    @BindView(R.id.rv_sub_sticker)
    public RecyclerView mRVSubSticker;
    /**
     * Selects the data source for Subadapter: true shows the remote mSubList through Picasso,
     * false shows the decoded mBitmapList. getItemCount and onBindViewHolder both read it, so it
     * must change before notifyDataSetChanged.
     */
    private boolean mOnlineMode;
    /**
     * packageId of the tapped category, used as the folder name under .MenHandsomeStickers both
     * when saving and when reading a pack.
     */
    private String mFileName;
    /**
     * Folder for the current pack. Whether it exists decides between showing the local pack and
     * fetching the online list.
     */
    private File mNewFilePath;
    @BindView(R.id.ib_hide_bg)
    public ImageButton mHideIb;
    private AdView mGmsAdView;
    @BindView(R.id.banner_ad_container_edit2)
    public LinearLayout mLlBannerAdContainer;
    private AdDialog mAdDialog, mAdStkDialog;
    // Held here: Picasso keeps a Target only weakly.
    private Target mBgTarget;
    @BindView(R.id.rl_container_edit2)
    public RelativeLayout mRLContainerEdit2;
    @BindView(R.id.hscroll_text)
    public HorizontalScrollView mScrollText;
    /**
     * Bitmap sticker views in stacking order; onTop moves one to the end, and delete removes it
     * from this list and from the parent.
     */
    private ArrayList<View> mViews;
    /**
     * The bitmap sticker currently in edit mode; setCurrentEdit turns edit mode off on the
     * previous one before replacing it.
     */
    private StickerView mCurrentView;
    private TextSticker mTextSticker;
    private FontProvider mFontProvider;
    private String mNewText;
    private String mOldText;
    /**
     * Bundled backgrounds shown when there is no network. BgSubAdapter then reports this array's
     * length as its item count and indexes it by adapter position.
     */
    private int[] offlineBackgrounds = {
            R.drawable.image_background_01,
            R.drawable.image_background_02,
            R.drawable.image_background_03,
            R.drawable.image_background_04,
            R.drawable.image_background_05
    };

    @BindView(R.id.sb_alpha)
    public SeekBar mSbAlpha;
    @BindView(R.id.sb_opacity_text)
    public SeekBar mSbOpacityText;
    @BindView(R.id.sb_shadow_text)
    public SeekBar mSbShadowText;
    @BindView(R.id.sb_size_text)
    public SeekBar mSbSizeText;

    /**
     * Bottom tab icons and labels filled by setIds, indexed 0 backgrounds, 1 overlays, 2 stickers,
     * 3 text and 4 next; setButtonColor relies on this order.
     */
    private TextView mArrTv[] = new TextView[5];
    private ImageView mArrIv[] = new ImageView[5];
    private String TAG = "EditImage2 ";
    /**
     * Height of the last background loaded from the network, recorded in the Picasso target.
     */
    private int mBackgroundHeight;
    /**
     * Position of the highlighted background category; BgMainAdapter paints that row pink and
     * every other row white.
     */
    private int mBgId = 0;
    /**
     * Chooses between server categories and the offline set in both background adapters. onCreate
     * sets it when the network is available, and backgroundsClick sets it again on every visit.
     */
    private boolean mBackgroundOnlineMode;

    /**
     * Wraps a sticker bitmap in a new StickerView that fills mTextStickerView, appends it to
     * mViews and makes it the one being edited. mStickerSet records that at least one exists, so
     * nextclick can safely take mCurrentView out of edit mode.
     */
    private void addStickerViewBitmap(Bitmap bitmap) {
        mStickerSet = true;
        StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the view from both the ordering list and the layout so that the two stay
                // in step.
                mViews.remove(stickerView);
                mTextStickerView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            // Moves the sticker to the end of mViews unless it is already last; only the list
            // order changes here, and the layout's child order is left as it is.
            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mTextStickerView.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Stays false until addStickerViewBitmap runs, which guards nextclick against using a null
     * mCurrentView.
     */
    private boolean mStickerSet = false;

    /**
     * Hides a view with the slide-down animation only when it is currently visible, so repeated
     * calls do not replay the animation; openView is its mirror for GONE views.
     */
    private void closeView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            view.startAnimation(bottomdown);
        }
    }

    /**
     * Blocking HTTP download that decodes the response body into a bitmap. It returns null on any
     * IOException, and BitmapFactory also gives null for data it cannot decode; it is called from
     * DownloadImage's background thread.
     */
    private Bitmap getBitFromUrl(String strUrl) {
        try {
            URL url = new URL(strUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream, and the finally disconnects the connection
            // even when decoding throws.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Collapses every bottom panel and hides the hide button; each tab handler calls this first so
     * only one panel is open at a time.
     */
    private void hideAll() {
        closeView(mScrollText);
        seekbarClose(mLlOpacityText);
        closeView(mRvMainSticker);
        closeView(mRVSubSticker);
        closeView(mLlseekbar);
        mHideIb.setVisibility(View.GONE);
    }

    /**
     * Parses the overlay category response into mOverlayList. Each entry's image path is prefixed
     * with the response's imageUrl, and fields missing from an entry stay unset. A JSON error
     * stops parsing and keeps the entries added so far.
     */
    private void jsonReqOverlays(JSONObject response) {
        try {
            String imageurl = response.getString("imageUrl");
            // Rewrites one host substring of the base URL before it is joined with every image
            // path below.
            imageurl = imageurl.replace("legacy-images.example", "images.example");
            JSONArray jsonArray = response.getJSONArray("categories");
            int i = 0;
            while (i < jsonArray.length()) {
                StickerPOJO post = new StickerPOJO();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("name")) {
                    String name = jsonObject.getString("name");
                    post.setName(name);
                }
                if (jsonObject.has("packageId")) {
                    String packageId = jsonObject.getString("packageId");
                    post.setPackageid(packageId);
                }
                if (jsonObject.has("id")) {
                    String id = jsonObject.getString("id");
                    post.setId(id);
                }
                if (jsonObject.has("image")) {
                    String image = jsonObject.getString("image");
                    image = imageurl + image;
                    post.setImage(image);
                }
                mOverlayList.add(post);
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as jsonReqOverlays, but it fills mStickerList. Neither method notifies
     * mMainAdapter; the list is attached and refreshed when the stickers tab is tapped.
     */
    private void jsonReqStickers(JSONObject response) {
        try {
            String imageurl = response.getString("imageUrl");
            imageurl = imageurl.replace("legacy-images.example", "images.example");
            JSONArray jsonArray = response.getJSONArray("categories");
            int i = 0;
            while (i < jsonArray.length()) {
                StickerPOJO post = new StickerPOJO();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("name")) {
                    String name = jsonObject.getString("name");
                    post.setName(name);
                }
                if (jsonObject.has("image")) {
                    String image = jsonObject.getString("image");
                    image = imageurl + image;
                    post.setImage(image);
                }
                if (jsonObject.has("packageId")) {
                    String packageId = jsonObject.getString("packageId");
                    post.setPackageid(packageId);
                }
                if (jsonObject.has("id")) {
                    String id = jsonObject.getString("id");
                    post.setId(id);
                }
                mStickerList.add(post);
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills mSubList with the items of one pack and refreshes Subadapter. It sets mOnlineMode
     * first so the adapter counts mSubList and not mBitmapList.
     */
    private void jsonReqSubStickers(JSONObject response) {
        mOnlineMode = true;
        try {
            String imageurl = response.getString("imageUrl");
            // The same response type serves both tabs; mStickerMode, set by the tab handler,
            // decides which array holds the items.
            JSONArray jsonArray = mStickerMode ? response.getJSONArray("stickers") : response.getJSONArray("overlays");
            int i = 0;
            while (i < jsonArray.length()) {
                StickerSubPOJO post = new StickerSubPOJO();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("name")) {
                    String name = jsonObject.getString("name");
                    post.setName(name);
                }
                if (jsonObject.has("image")) {
                    String image = jsonObject.getString("image");
                    image = imageurl + image;
                    post.setImage(image);
                }
                mSubList.add(post);
                i++;
            }
            mSubAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the background categories into mBGMainList, storing each "id" as the refcode. It then
     * takes the first category's refcode as the selection and fetches its wallpapers right away,
     * so the grid has content before any row is tapped.
     */
    private void jsonRequestMainBg(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("categories");

            for (int i = 0; i < jsonArray.length(); i++) {
                BgMainPOJO post = new BgMainPOJO();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("name")) {
                    String name = jsonObject.getString("name");
                    post.setName(name);
                }
                if (jsonObject.has("id")) {
                    String id = jsonObject.getString("id");
                    post.setRefcode(id);
                }
                mBGMainList.add(post);
            }
            bgMainAdapter.notifyDataSetChanged();
            // parseInt needs the refcode to be a decimal integer string, e.g. "12" gives 12.
            mBgRefCode = Integer.parseInt(mBGMainList.get(0).getRefcode());
            loadSubBackgrounds();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("jsonmainbg", "exception" + e.getMessage());
        }
    }

    /**
     * Replaces the wallpaper list with the items of the category in mBgRefCode. The base URL key
     * here is lowercase "imageurl", unlike the sticker responses, and each image is that base plus
     * the entry's path.
     */
    private void jsonRequestSubBg(JSONObject response) {
        // Cleared before parsing so a new category replaces the previous one instead of adding to
        // it.
        mBgSubList.clear();
        try {
            String imageurl = response.getString("imageurl");
            imageurl = imageurl.replace("legacy-images.example", "images.example");
            JSONArray jsonArray = response.getJSONArray("wallpapers");
            for (int i = 0; i < jsonArray.length(); i++) {
                BgSubPOJO post = new BgSubPOJO();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("image")) {
                    String image = jsonObject.getString("image");
                    image = imageurl + image;
                    post.setImage(image);
                }
                mBgSubList.add(post);
            }
            bgSubAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Flattens the editing container, background plus all layers, into a bitmap handed to
     * EffectActivity through its static field, then moves on and finishes this screen. If
     * rendering throws, it reports the error and finishes without moving on.
     */
    private void loadContent1() {

        try {
            EffectActivity.SEffectBitmap = myUtils.loadBitmapFromView(mRLContainerEdit2);
        } catch (Exception e) {
            Toast.makeText(BGActivity.this, "Unknow Error Please Try Again", Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
            return;
        }
        Intent intentskip = new Intent(BGActivity.this, EffectActivity.class);
        startActivity(intentskip);
        finish();
    }

    /**
     * Opens a sticker pack: it shows the saved folder when present, otherwise it clears the old
     * items and fetches the online list, then swaps the category grid for the item grid.
     * MainAdapter's click handler runs the same steps inline.
     */
    private void loadContent2() {
        if (mNewFilePath.exists()) {
            mOnlineMode = false;
            showStickers();
        } else {
            mOnlineMode = true;
            mSubList.clear();
            loadSubStickers(mSRefCode);
        }
        closeView(mRvMainSticker);
        openView(mRVSubSticker);
    }

    /**
     * Puts the banner created in onCreate into its container and requests an ad; the AdView must
     * already have its size and unit id set.
     */
    private void loadGmsBannerAd() {
        mLlBannerAdContainer.addView(mGmsAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mGmsAdView.loadAd(adRequest);
    }

    /**
     * Asynchronous fetch of background categories; the lambda runs jsonRequestMainBg, which then
     * chains loadSubBackgrounds.
     */
    private void loadMainBackgrounds() {
        new JsonFetching(BGActivity.this, 1195, response -> {
            jsonRequestMainBg(response);
        });
    }

    private void loadOverlays() {
        new JsonFetching(BGActivity.this, 270, "overlays", response -> {
            jsonReqOverlays(response);
        });
    }

    private void loadStickers() {
        new JsonFetching(BGActivity.this, 201, "stickers", response -> {
            jsonReqStickers(response);
        });
    }

    /**
     * Fetches the wallpapers of mBgRefCode, so that field must be updated before the call.
     */
    private void loadSubBackgrounds() {
        new JsonFetching(BGActivity.this, mBgRefCode, response -> {
            jsonRequestSubBg(response);
        });
    }

    /**
     * Fetches the item list of one sticker or overlay pack by its category id; the result is
     * handled by jsonReqSubStickers.
     */
    private void loadSubStickers(int postId) {
        new JsonFetching(BGActivity.this, postId, response -> {
            jsonReqSubStickers(response);
        });
    }

    /**
     * Shows a GONE view with the slide-up animation; views that are already visible are left
     * alone.
     */
    private void openView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(bottomup);
        }
    }

    @BindAnim(R.anim.bottom_down)
    public Animation bottomdown;
    @BindAnim(R.anim.bottom_up)
    public Animation bottomup;

    /**
     * Back closes the background panel if it is open; otherwise it asks for confirmation before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        if (mLlBgServer.getVisibility() == View.VISIBLE) {
            closeView(mLlBgServer);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Exit");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("Do you really want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", (dialog, id) -> BGActivity.this.finish())
                    .setNegativeButton("No", (dialog, id) -> dialog.cancel())
                    .create();
            builder.show();
        }
    }

    /**
     * Sets up the whole screen. The order matters: views are bound before setIds and
     * setButtonColor use them, lists exist before adapters wrap them, and the adapters are
     * attached before any JSON callback can notify them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bg);
        // ButterKnife fills every @BindView, @BindColor and @BindAnim field; nothing above this
        // line may touch them.
        ButterKnife.bind(this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        mScreenWidth = displaymetrics.widthPixels;

        myUtils = new MyUtils(BGActivity.this);
        myUtils.setFont(mRlRootBg);

        mStickerList = new ArrayList<>();
        mOverlayList = new ArrayList<>();
        mSubList = new ArrayList<>();
        mBitmapList = new ArrayList<>();


        // Must run before setButtonColor, which loops over mArrIv and mArrTv.
        setIds();

        mBGMainList = new ArrayList<>();
        mBgSubList = new ArrayList<>();
        mLlBgServer.setVisibility(View.VISIBLE);
        bgSubAdapter = new BgSubAdapter(mBgSubList);
        mRvBgSub.setAdapter(bgSubAdapter);

        // Two-column vertical staggered grid; each cell is sized from mPortraitWid and
        // mPortraitHigh.
        mRvBgSub.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        bgMainAdapter = new BgMainAdapter(mBGMainList);
        mRvBgMain.setAdapter(bgMainAdapter);
        mRvBgMain.setLayoutManager(new LinearLayoutManager(
                BGActivity.this, RecyclerView.VERTICAL, false));

        mProgressDialog = new ProgressDialog(this);

        // Size the background grid items once the list has been measured
        mRvBgSub.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Removed at once so the sizing below runs for the first pre-draw only.
                        mRvBgSub.getViewTreeObserver().removeOnPreDrawListener(this);
                        // getMeasuredWidth() / 2 is integer division, e.g. a width of 1081 gives
                        // 540.
                        mSqrhigh = mSqrwid = mRvBgSub.getMeasuredWidth() / 2;
                        mPortraitWid = mRvBgSub.getMeasuredWidth() / 2;
                        // Keeps the 612:850 portrait shape, e.g. a width of 540 gives 540 * 850 /
                        // 612, about 750.
                        mPortraitHigh = mPortraitWid * 850 / 612;
                        mLandWid = mRvBgSub.getMeasuredWidth() / 2;
                        // Landscape shape is the inverse ratio, e.g. a width of 540 gives 540 *
                        // 612 / 850, about 388.8.
                        mLandHigh = mLandWid * 612 / 850;
                        // The panel was made visible only so it could be measured; hiding it here
                        // lets openView in backgroundsClick run, because openView only acts on
                        // GONE views.
                        mLlBgServer.setVisibility(View.GONE);
                        backgroundsClick();
                        return true;

                    }
                });


        mMainAdapter = new MainAdapter(mStickerList);
        mSubAdapter = new Subadapter();
        mRvMainSticker.setLayoutManager(new GridLayoutManager(this, 3));
        mRVSubSticker.setLayoutManager(new GridLayoutManager(this, 3));
        mRvMainSticker.setAdapter(mMainAdapter);
        mRVSubSticker.setAdapter(mSubAdapter);

        mHideIb = (ImageButton) findViewById(R.id.ib_hide_bg);

        mAdDialog = new AdDialog(this, getString(R.string.admob_full_id));
        mAdDialog.setCancelable(false);

        mAdStkDialog = new AdDialog(this, getResources().getString(R.string.admob_sticker_full_id));
        mAdStkDialog.setCancelable(false);


        mViews = new ArrayList<>();

        // The cut-out image is needed to build the canvas; without it the activity closes right
        // away.
        if (SEdit2Bitmap != null) {
            setCroppedIvParams();
        } else {
            Toast.makeText(this, "Unknown Error Please Try Again", Toast.LENGTH_SHORT).show();
            finish();
        }

        mFontProvider = new FontProvider(getResources());

        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_delete), 1);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip), 0);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon flipVerticallyIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_vertical), 2);
        flipVerticallyIcon.setIconEvent(new FlipVerticallyEvent());

        // The numbers given to each BitmapStickerIcon are passed to that class unchanged, and the
        // list order here is the order setIcons receives.
        mTextStickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, flipVerticallyIcon));
        mTextStickerView.setLocked(false);
        mTextStickerView.setConstrained(true);

        mTextSticker = new TextSticker(this);
        mTextSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        mTextSticker.setText("Hello, world!");
        mTextSticker.setTextColor(Color.BLACK);
        mTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        mTextSticker.resizeText();
        mTextStickerView.setOnStickerOperationListener(new TextStickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerNotClicked() {
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    mTextStickerView.invalidate();
                    Log.d(TAG, "onStickerNotClicked");
                }
            }

            // Double tap on a text sticker opens a dialog prefilled with its current text;
            // confirming writes the new text into the current sticker and calls resizeText so its
            // bounds fit the new string.
            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    View view = LayoutInflater.from(BGActivity.this).inflate(
                            R.layout.dialog_textsticker, null);
                    mOldText = ((TextSticker) mTextStickerView.getCurrentSticker()).getText();
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(BGActivity.this);
                    builder.setView(view);
                    EditText txtEditText = (EditText) view.findViewById(R.id.dialogEditText);
                    txtEditText.setText(mOldText);
                    txtEditText.requestFocus();

                    builder.setCancelable(false)
                            .setPositiveButton("Update Text", (dialog, id) -> {
                                // The new TextSticker is stored in the field; the edit itself is
                                // applied to the current sticker in the view.
                                mTextSticker = new TextSticker(getApplicationContext());
                                mNewText = txtEditText.getText().toString();
                                ((TextSticker) mTextStickerView.getCurrentSticker()).setText(mNewText + "");
                                ((TextSticker) mTextStickerView.getCurrentSticker()).resizeText();
                                mTextStickerView.invalidate();
                            })
                            .setNegativeButton("Cancel", (dialog, id) -> {
                                dialog.cancel();
                            });
                    androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }
        });


        mGmsAdView = new AdView(this);
        mGmsAdView.setAdSize(AdSize.BANNER);
        mGmsAdView.setAdUnitId(getString(R.string.admob_banner_id));

        // Sticker and overlay categories are fetched at start so the tabs have data to show when
        // first opened.
        loadStickers();
        loadOverlays();
        loadGmsBannerAd();
        setButtonColor(-1);
        loadMainBackgrounds();
        // Sets the online flag before the background adapters bind; backgroundsClick later
        // re-checks the network each time the tab opens.
        if (myUtils.isNetworkAvailable())
            mBackgroundOnlineMode = true;

        // Tapping the canvas closes the text style sub-panels and the text toolbar.
        mRLContainerEdit2.setOnClickListener(v -> {
            seekbarClose(v);
            closeView(mScrollText);
        });

        mHideIb.setOnClickListener(v -> hideAll());

        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applies the seek bar value as alpha, 0 to 255, to the cut-out image, which
                // setCroppedIvParams keeps as the only child of mFlCropIv.
                if (mFlCropIv.getChildCount() > 0)
                    if (mFlCropIv.getChildAt(0) instanceof ImageView)
                        ((ImageView) mFlCropIv.getChildAt(0)).setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Starts at full opacity; the listener scales by 1/1.2, so 255 gives an alpha of 212 and
        // 120 gives 100.
        mSbOpacityText.setProgress(255);
        mSbOpacityText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mTextStickerView.getCurrentSticker()).setAlpha((int) (progress / 1.2));
                    mTextStickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbShadowText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shadow value is progress / 8 in integer division, e.g. 60 gives 7 and 7 gives 0.
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mTextStickerView.getCurrentSticker()).setShadow(progress / 8);
                    mTextStickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbSizeText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only values from 20 to 90 are applied; moving the bar outside that range leaves
                // the text at its last valid size.
                if (progress >= 20 && progress <= 90) {
                    if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                        ((TextSticker) mTextStickerView.getCurrentSticker()).setTextsize(progress);
                        mTextStickerView.invalidate();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Default background until the user picks one from the panel.
        mMainImage.setImageResource(R.drawable.image_background_01);
    }

    /**
     * Called by NotifyingMultiTouchListener on the cut-out image and opens the alpha bar for it.
     */
    @Override
    public void onMultiTouched() {
        openView(mLlseekbar);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finishes editing: it closes the panels, marks the next tab, takes the bitmap sticker out of
     * edit mode and locks text stickers, then shows the ad whose dismissal captures the canvas in
     * loadContent1.
     */
    @OnClick(R.id.ll_next)
    public void nextclick() {
        hideAll();
        setButtonColor(4);
        if (mStickerSet) {
            mCurrentView.setInEdit(false);
        }
        // Locking the text layer before capture keeps its editing state out of the flattened
        // bitmap.
        mTextStickerView.setLocked(true);
        showAd();
    }

    /**
     * Switches the shared category grid to overlays. mStickerMode is cleared so that the later
     * pack fetch reads the "overlays" array.
     */
    @OnClick(R.id.ll_overlays)
    public void overlayclick() {
        hideAll();
        setButtonColor(1);
        mStickerMode = false;
        if (myUtils.isNetworkAvailable()) {
            // MainAdapter is reused for both tabs by swapping the list it reads before notifying
            // it.
            mMainAdapter.arrayList = mOverlayList;
            mMainAdapter.notifyDataSetChanged();
            openView(mRvMainSticker);
            mHideIb.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "Please Enable Internet For Overlays", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.image_back)
    public void seekCloseClick() {
        closeView(mLlseekbar);
    }

    /**
     * Closes all three text style sub-panels; the view argument is not read.
     */
    public void seekbarClose(View view) {
        closeView(mLlOpacityText);
        closeView(mLlSizeText);
        closeView(mLlShadowText);
    }

    /**
     * Opens the background panel. With a network it attaches a fresh BgSubAdapter over the server
     * list; without one it switches both adapters to the offline set, with one "Offline" row and
     * the bundled images.
     */
    @OnClick(R.id.ll_backgrounds)
    public void backgroundsClick() {
        hideAll();
        openView(mLlBgServer);
        if (myUtils.isNetworkAvailable()) {
            mBackgroundOnlineMode = true;
            // A new adapter is created so the online mode is picked up as the grid rebinds from
            // scratch.
            bgSubAdapter = new BgSubAdapter(mBgSubList);
            mRvBgSub.setAdapter(bgSubAdapter);

            mTvBackgroundsTitle.setText("Select Background Image");
            mTvBackgroundsTitle.setTextSize(18f);

            mRvBgSub.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            // Must be set before the notify calls, since both adapters read it in getItemCount.
            mBackgroundOnlineMode = false;
            bgMainAdapter.notifyDataSetChanged();
            bgSubAdapter.notifyDataSetChanged();
            Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
            openView(mLlBgServer);
            mTvBackgroundsTitle.setText("Enable Internet for More Backgrounds");
            mTvBackgroundsTitle.setTextSize(10f);
        }
        setButtonColor(0);
    }

    /**
     * Same flow as overlayclick, but for stickers: it sets mStickerMode and shows mStickerList.
     */
    @OnClick(R.id.ll_stickers)
    public void stickerclick() {
        hideAll();
        setButtonColor(2);
        mStickerMode = true;
        if (myUtils.isNetworkAvailable()) {
            mMainAdapter.arrayList = mStickerList;
            mMainAdapter.notifyDataSetChanged();
            openView(mRvMainSticker);
            mHideIb.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "Please Enable Internet For Stickers", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the text toolbar, whose buttons go to textClick.
     */
    @OnClick(R.id.ll_text)
    public void textclick() {
        hideAll();
        setButtonColor(3);
        openView(mScrollText);
    }

    /**
     * Handles the text toolbar by view id. Every styling action applies only when the selected
     * sticker is a TextSticker and otherwise shows a toast; adding text has no such check.
     */
    public void textClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bold_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mTextStickerView.getCurrentSticker()).setBold(true);
                    mTextStickerView.invalidate();
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_underline_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mTextStickerView.getCurrentSticker()).setUnderline(true);
                    mTextStickerView.invalidate();
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_italic_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mTextStickerView.getCurrentSticker()).setStyle(-0.25f);
                    mTextStickerView.invalidate();
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_color_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(BGActivity.this)
                            .setTitle("select color")
                            .initialColor(Color.WHITE)
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                            .density(8)
                            .setPositiveButton("ok", (dialog, selectedColor, allColors) -> {
                                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                                    ((TextSticker) mTextStickerView.getCurrentSticker()).setTextColor(selectedColor);
                                    mTextStickerView.invalidate();
                                }
                            })
                            .setNegativeButton("cancel", (dialog, which) -> {
                            })
                            .build()
                            .show();
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
            // Adds a new default text sticker to the view; the user renames it by double tapping.
            case R.id.btn_add_text:
                TextSticker sticker = new TextSticker(this);
                sticker.setText("Hello, world!");
                sticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
                sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                sticker.resizeText();
                mTextStickerView.addSticker(sticker);
                Toast.makeText(this, "Double tap text to edit text", Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_opacity_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    // Each sub-panel button closes all three panels and then opens one, so only
                    // one slider shows at a time.
                    seekbarClose(mLlOpacityText);
                    openView(mLlOpacityText);
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_size_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    seekbarClose(mLlOpacityText);
                    openView(mLlSizeText);
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_shadow_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    seekbarClose(mLlOpacityText);
                    openView(mLlShadowText);
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_font_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    // Font names come from FontProvider and map to asset files by adding ".ttf",
                    // e.g. "Lobster" loads "Lobster.ttf" from assets.
                    List<String> fontNames = mFontProvider.getFontNames();

                    FontsAdapter fontsAdapter = new FontsAdapter(BGActivity.this, fontNames, mFontProvider);

                    new androidx.appcompat.app.AlertDialog.Builder(this).setTitle("SELECT FONT")

                            .setAdapter(fontsAdapter, (dialog, which) -> {

                                if (mTextSticker != null) {
                                    String mSelectedfont = fontNames.get(which) + ".ttf";

                                    Typeface typeface = Typeface.createFromAsset(getAssets(), mSelectedfont);

                                    ((TextSticker) mTextStickerView.getCurrentSticker()).setTypeface(typeface);
                                    ((TextSticker) mTextStickerView.getCurrentSticker()).resizeText();
                                    mTextStickerView.invalidate();
                                }
                            }).show();


                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Writes one sticker as a full-quality PNG named Key + ".png" into the pack folder FileName
     * under .MenHandsomeStickers, then asks the media scanner to index it. Nothing is written when
     * either path resolves outside that base folder, or when the folder cannot be created.
     */
    private void saveStickers(String Key, Bitmap bitmap,
                              String FileName) {
        String path = Environment.getExternalStorageDirectory()
                .toString() + "/.MenHandsomeStickers/" + FileName;

        File base = new File(Environment.getExternalStorageDirectory()
                .toString() + "/.MenHandsomeStickers");
        File files = new File(path);
        File imagePath = new File(path,
                Key + ".png");
        try {
            // Canonical paths resolve ".." parts and links, so for example a FileName of "../x"
            // resolves beside the base and is rejected.
            if (!isWithin(base, files) || !isWithin(base, imagePath)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Creates the pack folder on first use; mkdirs returns false if creation fails, and the
        // write is then skipped.
        if (files.exists()
                || files.mkdirs()) {
            try {
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                        imagePath))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                }
                // The empty callback means completion of the scan is not waited on.
                MediaScannerConnection.scanFile(this, new String[]{imagePath.toString()}, null,
                        (s, uri) -> {

                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when file resolves to base itself or to something below it. The separator suffix stops
     * a sibling such as ".MenHandsomeStickersX" from matching on the shared prefix alone.
     */
    private static boolean isWithin(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    /**
     * Paints every tab black and then paints the tab at pos blue; pos must be 0 to 4, and -1
     * leaves all tabs unselected.
     */
    private void setButtonColor(int pos) {
        for (ImageView imageView : this.mArrIv) {
            imageView.setColorFilter(this.mDeactiveColor);
        }
        for (TextView textView : this.mArrTv) {
            textView.setTextColor(this.mDeactiveColor);
        }
        if (pos >= 0) {
            this.mArrIv[pos].setColorFilter(this.mActiveColor);
            this.mArrTv[pos].setTextColor(this.mActiveColor);
        }
    }

    /**
     * Rebuilds the cut-out image layer: it replaces any previous child of mFlCropIv, restores its
     * alpha and reattaches the multi-touch listener. It runs at start and after each background
     * change.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setCroppedIvParams() {
        mFlCropIv.removeAllViews();
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(SEdit2Bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        mFlCropIv.addView(imageView, params);
        // Keeps the user's alpha when the bar is above 20; otherwise it uses 235, e.g. a progress
        // of 10 gives 235.
        imageView.setImageAlpha(mSbAlpha.getProgress() > 20 ? mSbAlpha.getProgress() : 235);
        imageView.setOnTouchListener(new NotifyingMultiTouchListener(BGActivity.this));
    }

    /**
     * Keeps a single sticker in edit mode by clearing the flag on the previous one first.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Fills the tab arrays in the index order that setButtonColor callers rely on.
     */
    private void setIds() {
        mArrIv[0] = (ImageView) findViewById(R.id.image_backgrounds);
        mArrIv[1] = (ImageView) findViewById(R.id.image_overlays);
        mArrIv[2] = (ImageView) findViewById(R.id.image_stickers);
        mArrIv[3] = (ImageView) findViewById(R.id.image_text);
        mArrIv[4] = (ImageView) findViewById(R.id.image_next);

        mArrTv[0] = (TextView) findViewById(R.id.text_backgrounds);
        mArrTv[1] = (TextView) findViewById(R.id.text_overlays);
        mArrTv[2] = (TextView) findViewById(R.id.text_stickers);
        mArrTv[3] = (TextView) findViewById(R.id.text_text);
        mArrTv[4] = (TextView) findViewById(R.id.text_next);
    }

    /**
     * Loads the interstitial and, when online, shows it; its dismiss listener runs loadContent1.
     * Offline it goes straight to loadContent1, so the canvas is captured on either path.
     */
    private void showAd() {
        mAdDialog.loadAds();
        mAdDialog.setOnDismissListener(dialog -> {
            loadContent1();
        });
        if (myUtils.isNetworkAvailable())
            mAdDialog.show();
        else
            loadContent1();
    }

    /**
     * Reloads mBitmapList from the pack folder named by mFileName, reading the File.list names
     * back to front, then switches Subadapter to offline mode and refreshes it. A missing folder
     * leaves the list empty.
     */
    private void showStickers() {
        if (!mBitmapList.isEmpty())
            mBitmapList.clear();
        File files = new File(Environment.getExternalStorageDirectory().toString() + "/.MenHandsomeStickers/" + mFileName);
        if (files.exists()) {
            String[] files_array = files.list();
            if (files_array != null) {
                for (int i = files_array.length - 1; i >= 0; i--) {
                    Bitmap bitmap = BitmapFactory.decodeFile(files.getPath() + "/" + files_array[i]);
                    mBitmapList.add(bitmap);
                }
            }
        }
        // Offline mode must be set before the notify so the adapter counts mBitmapList.
        mOnlineMode = false;
        mSubAdapter.notifyDataSetChanged();
    }

    /**
     * Shown each time a pack or background category is opened.
     */
    private void showStkAd() {
        mAdStkDialog.loadAds();
        mAdStkDialog.show();
    }


    /**
     * Category grid shared by stickers and overlays; the handlers swap arrayList to choose which
     * one it shows.
     */
    public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

        public ArrayList<StickerPOJO> arrayList;

        public MainAdapter(ArrayList<StickerPOJO> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.item_sticker, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        /**
         * Loads the category thumbnail and name. A tap parses the id, records the packageId
         * folder, shows the sticker ad and then opens the pack locally or online, the same steps
         * as loadContent2.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Picasso.get()
                    .load(arrayList.get(holder.getAdapterPosition()).getImage())
                    .into(holder.itemimg);

            holder.itemtext.setText(arrayList.get(holder.getAdapterPosition()).getName());
            holder.itemimg.setOnClickListener(v -> {
                // Positions are read from getAdapterPosition at click time so that they match the
                // current data, not the position at bind time.
                mSRefCode = Integer.parseInt(arrayList.get(holder.getAdapterPosition()).getId());
                mFileName = arrayList.get(holder.getAdapterPosition()).getPackageid();
                mNewFilePath = new File(
                        Environment.getExternalStorageDirectory().toString() + "/.MenHandsomeStickers/" + mFileName);
                showStkAd();
                if (mNewFilePath.exists()) {
                    mOnlineMode = false;
                    showStickers();
                } else {
                    mOnlineMode = true;
                    mSubList.clear();
                    loadSubStickers(mSRefCode);
                }
                closeView(mRvMainSticker);
                openView(mRVSubSticker);
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView itemimg;
            public TextView itemtext;

            public ViewHolder(View itemView) {
                super(itemView);
                itemimg = (ImageView) itemView.findViewById(R.id.item_img);
                itemtext = (TextView) itemView.findViewById(R.id.item_text);
            }
        }
    }

    /**
     * Item grid for the open pack. mOnlineMode decides whether it shows remote URLs from mSubList
     * or bitmaps decoded from disk in mBitmapList.
     */
    public class Subadapter extends RecyclerView.Adapter<Subadapter.ViewHolder> {

        private Subadapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.item_substicker, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Online items only offer to download the whole pack; confirming starts DownloadImage,
            // which then switches the grid to the saved copies.
            if (mOnlineMode) {
                Picasso.get()
                        .load(mSubList.get(holder.getAdapterPosition()).getImage())
                        .into(holder.itemimg);
                holder.itemimg.setOnClickListener(v -> {
                    androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(BGActivity.this);
                    dialog.setIcon(R.mipmap.ic_launcher);
                    String title = mStickerMode ? "Free Stickers" : "Free Overlays";
                    String message = mStickerMode ? "Do you want to Unlock these Stickers for Free?" :
                            "Do you want to Unlock these Overlays for Free?";
                    dialog.setTitle(title);
                    dialog.setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Yes", (dialog1, which) -> {
                                new DownloadImage().execute();
                                dialog1.cancel();
                            })
                            .setNegativeButton("No", (dialog1, which) -> {
                                dialog1.cancel();
                            });
                    androidx.appcompat.app.AlertDialog alert = dialog.create();
                    alert.show();
                });
            } else {
                // Offline items are ready to use: a tap adds the bitmap as a sticker and closes
                // the grid.
                holder.itemimg.setImageBitmap(mBitmapList.get(holder.getAdapterPosition()));
                holder.itemimg.setOnClickListener(v -> {
                    addStickerViewBitmap(mBitmapList.get(holder.getAdapterPosition()));
                    closeView(mRVSubSticker);
                    mHideIb.setVisibility(View.GONE);
                });
            }
        }

        @Override
        public int getItemCount() {
            return mOnlineMode ? mSubList.size() : mBitmapList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView itemimg;

            public ViewHolder(View itemView) {
                super(itemView);
                itemimg = (ImageView) itemView.findViewById(R.id.item_simg);
            }
        }
    }

    /**
     * Downloads every item of the open pack one by one on a worker thread, saving each one into
     * the mFileName folder, while a non-cancelable dialog is shown.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadImage extends AsyncTask<String, String, Bitmap> {

        public NativeAdDownloadDialog nativeAdDownloadDialog = new NativeAdDownloadDialog(BGActivity.this);
        public Bitmap bitmap;

        private DownloadImage() {
        }


        @Override
        public Bitmap doInBackground(String... aurl) {
            int i = 0;
            try {
                // Items whose download or decode fails give a null bitmap and are skipped, so the
                // saved pack can have fewer images than the list.
                while (i < mSubList.size()) {
                    bitmap = getBitFromUrl(mSubList.get(i).getImage());
                    if (bitmap != null)
                        saveStickers(mSubList.get(i).getName(), bitmap, mFileName);
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Returns the last bitmap fetched; onPostExecute does not use it and reloads the pack
            // from disk instead.
            return bitmap;
        }

        /**
         * Runs on the UI thread after all saves, closes the dialog and shows the pack from its
         * folder.
         */
        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            nativeAdDownloadDialog.dismiss();
            showStickers();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            nativeAdDownloadDialog.show();
            nativeAdDownloadDialog.setCancelable(false);
        }
    }


    /**
     * Background category list. Online it shows every category name with the selected one in pink;
     * offline it shows a single pink "Offline" row.
     */
    public class BgMainAdapter extends RecyclerView.Adapter<BgMainAdapter.ViewHolder> {

        private ArrayList arrayList;

        public BgMainAdapter(ArrayList arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.item_bg_main, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            try {
                if (mBackgroundOnlineMode) {
                    holder.bgitemtext.setText(mBGMainList.get(holder.getAdapterPosition()).getName());
                    holder.bgitemtext.setOnClickListener(v1 -> {
                        if (myUtils.isNetworkAvailable()) {
                            // Fetches the tapped category's wallpapers with a spinner shown;
                            // BgSubAdapter's load callback later dismisses it.
                            mBgRefCode = Integer.parseInt(mBGMainList.get(holder.getAdapterPosition()).getRefcode());
                            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            mProgressDialog.setTitle("Loading Backgrounds..");
                            mProgressDialog.show();
                            loadSubBackgrounds();
                            showStkAd();
                        } else
                            Toast.makeText(BGActivity.this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
                        // The highlight moves even when offline, and the full rebind repaints the
                        // old and new rows.
                        mBgId = holder.getAdapterPosition();
                        notifyDataSetChanged();
                    });
                    holder.bgitemtext.setTextColor(mBgId == position ? mActivePinkColor : getResources().getColor(R.color.white));
                } else {
                    holder.bgitemtext.setText("Offline");
                    holder.bgitemtext.setTextColor(mActivePinkColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            // Offline the list shows one row whatever arrayList holds.
            return mBackgroundOnlineMode ? arrayList.size() : 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView bgitemtext;

            public ViewHolder(View itemView) {
                super(itemView);
                bgitemtext = (TextView) itemView.findViewById(R.id.bg_main_text);
            }
        }
    }

    /**
     * Background image grid. Online it shows mBgSubList through Picasso; offline it shows the
     * bundled drawables. Each cell is sized to the portrait dimensions worked out in the pre-draw
     * listener.
     */
    public class BgSubAdapter extends RecyclerView.Adapter<BgSubAdapter.ViewHolder> {

        private ArrayList arrayList;


        public BgSubAdapter(ArrayList arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.item_bg, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            try {
                // Before the pre-draw listener runs, both sizes are still 0.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        (int) mPortraitWid, (int) mPortraitHigh);
                holder.mRlItem.setLayoutParams(layoutParams);

                if (mBackgroundOnlineMode) {
                    Picasso.get().load(mBgSubList.get(holder.getAdapterPosition()).getImage())
                            .placeholder(R.drawable.image_loading_portrait)
                            .into(holder.mBgItemImg, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // Dismisses the spinner once an item past index 3 or the last
                                    // item has loaded, e.g. with 3 wallpapers the load at index 2
                                    // closes it.
                                    if (holder.getAdapterPosition() > 3 ||
                                            holder.getAdapterPosition() == mBgSubList.size() - 1)
                                        mProgressDialog.dismiss();
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                    holder.mBgItemImg.setOnClickListener(v -> {
                        // Skips taps on holders that are no longer bound, where the position is
                        // -1.
                        if (holder.getAdapterPosition() >= 0) {
                            Picasso.get().load(mBgSubList.get(holder.getAdapterPosition()).getImage())
                                    .into(mBgTarget = new Target() {
                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            // Shows the chosen wallpaper, stretches the container
                                            // to fill its parent and rebuilds the cut-out layer on
                                            // top.
                                            mMainImage.setImageBitmap(bitmap);
                                            mBackgroundHeight = bitmap.getHeight();
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT
                                            );
                                            params.gravity = Gravity.CENTER;
                                            mRLContainerEdit2.setLayoutParams(params);
                                            setCroppedIvParams();
                                        }

                                        @Override
                                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                                        }

                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                                        }
                                    });
                            closeView(mLlBgServer);
                        }
                    });
                } else {
                    // Offline cells index offlineBackgrounds by position, so the count reported in
                    // getItemCount must match that array.
                    Picasso.get().load(offlineBackgrounds[holder.getAdapterPosition()]).into(holder.mBgItemImg);
                    holder.mRlItem.setLayoutParams(new RelativeLayout.LayoutParams((int) mPortraitWid, (int) mPortraitHigh));
                    holder.mBgItemImg.setOnClickListener(v -> {
                        Picasso.get().load(offlineBackgrounds[holder.getAdapterPosition()]).into(mMainImage);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        params.gravity = Gravity.CENTER;
                        mRLContainerEdit2.setLayoutParams(params);
                        setCroppedIvParams();
                        closeView(mLlBgServer);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Online the count comes from the list passed in; offline it is the number of bundled
            // images, 5.
            return mBackgroundOnlineMode ? arrayList.size() : offlineBackgrounds.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView mBgItemImg;
            public RelativeLayout mRlItem;

            public ViewHolder(View itemView) {
                super(itemView);
                mBgItemImg = (ImageView) itemView.findViewById(R.id.iv_bg_item);
                mRlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item_bg);
            }
        }
    }
}
