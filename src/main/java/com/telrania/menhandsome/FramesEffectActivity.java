/*
 * Builds a layered photo editor from the static bitmap SFramesEffectBitmap. The photo is previewed
 * through GPUImage for colour effects, and it is also stacked in mRl under two overlay layers: a
 * frame or template image, and a bokeh or lighting image. Each category tap resets the shared
 * state in hideAll, sets one mode flag plus mRefCode and mContentStr, then shows an interstitial
 * via showsubad. After the interstitial, items come from a folder under external storage if it
 * exists, otherwise from a server JSON feed that DownloadImage saves into that folder before
 * listing it. saveClick snapshots mRl into FinalActivity.SFinalBitmap and moves on after a second
 * ad.
 */
package com.telrania.menhandsome;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindAnim;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrania.menhandsome.Dialogs.AdDialog;
import com.telrania.menhandsome.Dialogs.NativeAdDownloadDialog;
import com.telrania.menhandsome.Pojos.AfterEffectPOJO;
import com.telrania.menhandsome.model.EffectClickListener;
import com.telrania.menhandsome.model.EffectsAdapter;
import com.telrania.menhandsome.model.JsonFetching;
import com.telrania.menhandsome.utils.MyUtils;
import com.telrania.menhandsome.view.TouchImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FramesEffectActivity extends Activity implements EffectClickListener {
    /**
     * Input photo, set by other code before this activity starts; onCreate finishes at once when
     * it is null or when its computed layout size has a zero side.
     */
    public static Bitmap SFramesEffectBitmap;
    @BindColor(R.color.blue)
    public int mActiveColor;
    private AdDialog mAdDialog;
    private AdDialog mAdDialogSub;
    private ArrayList<AfterEffectPOJO> mAlBokeh;
    private ArrayList<File> mAlBokehFiles;
    private ArrayList<AfterEffectPOJO> mAlBorder;
    private ArrayList<File> mAlBorderFiles;
    /**
     * Filled only for templates, index-aligned with mAlGetItemNames and mAlGetItemThumbnail;
     * DownloadImage saves each foreground under the same name as its thumbnail, in the sibling
     * folder with the "foreground" suffix.
     */
    private ArrayList<String> mAlGetItemForeground;
    /**
     * File names for downloaded items; DownloadImage reads entry z of this list together with
     * entry z of the URL, thumbnail or foreground list, so the lists only pair up while every feed
     * entry carries all of those fields.
     */
    private ArrayList<String> mAlGetItemNames;
    private ArrayList<String> mAlGetItemThumbnail;
    private ArrayList<String> mAlGetItemUrls;
    private ArrayList<AfterEffectPOJO> mAlSpace;
    private ArrayList<AfterEffectPOJO> mAlTemplate;
    @BindAnim(R.anim.bottom_down)
    public Animation bottomdown;
    @BindAnim(R.anim.bottom_up)
    public Animation bottomup;
    @BindView(R.id.ll_seek_bar)
    public LinearLayout llBlendSeekLayout;
    @BindView(R.id.ll_server)
    public LinearLayout llServerLayout;
    @BindView(R.id.ib_blend)
    public ImageButton mBlendIb;
    @BindView(R.id.categorybtn)
    public Button mCategoryBtn;
    @BindColor(R.color.black)
    public int mDeActiveColor;
    @BindView(R.id.ib_delete)
    public ImageButton mDeleteFrameIb;
    private EffectsAdapter mEffectsAdapter;
    private GPUImageFilter mFilter;
    private ImageView mFrameImageView;
    private FramesAdapter mFramesAdapter;
    private GPUImage mGPUImage;
    private AdView mGmsAdView;
    @BindView(R.id.ib_hide)
    public ImageButton mHideIb;
    @BindView(R.id.banner_ad_container_frame)
    public LinearLayout mLlBannerAdContainer;
    @BindView(R.id.ll_effect_layout)
    public LinearLayout mLlEffectLayout;
    @BindView(R.id.loadingimg)
    public ImageView mLoadingImage;
    private LocalAdapter mLocalAdapter;
    private RelativeLayout.LayoutParams mLp;
    private RelativeLayout.LayoutParams mLp1;
    private RelativeLayout mRl;
    private RelativeLayout mRl3;
    @BindView(R.id.rl_container)
    public RelativeLayout mRlContainer;
    @BindView(R.id.rootView_frames_effect)
    public RelativeLayout mRootView;
    @BindView(R.id.effectsrecycler)
    public RecyclerView mRvEffect;
    @BindView(R.id.rv_frame)
    public RecyclerView mRvFrame;
    @BindView(R.id.serverrecycler)
    public RecyclerView mRvServer;
    @BindView(R.id.ib_save_frames)
    public ImageButton mSaveIb;
    @BindView(R.id.sb_blend)
    public SeekBar mSbBlend;
    private ArrayList<File> mSpaceFiles;
    /**
     * Index 0 is the effects tab, then border, bokeh, space and templates, matching the numbers
     * passed to setButtonColor; setIds fills both arrays.
     */
    private TextView[] mArrTv = new TextView[5];
    private ImageView[] mArrIv = new ImageView[5];
    private TouchImageView mTopTV;
    private TouchImageView mTv1;
    private ArrayList<File> mTemplateFiles;
    private ArrayList<File> mTemplateThumbFiles;
    private MyUtils myUtils;
    /**
     * At most one is true at a time, because every category click runs hideAll, which sets all
     * four false, before setting its own; both adapters and makeJsonObjectRequest branch on them,
     * and setModeFalse must run before the first read because unboxing a null Boolean throws.
     */
    private Boolean mBokehMode, mBorderMode, mSpaceMode, mTemplateMode;
    /**
     * Passed to JsonFetching to choose the feed; mContentStr is at once the JSON array key, the
     * folder name under /.MenHandsome/ and the category button label.
     */
    private int mRefCode;
    private String mContentStr;

    @OnClick(R.id.ib_blend)
    public void blendClick() {
        // Closes the frame grid and the other panels first, so only the blend slider rises from
        // the bottom.
        hideAll();
        openView(llBlendSeekLayout);
    }

    @OnClick(R.id.ll_bokeh)
    public void bokehClick() {
        // hideAll must come before the mode is set, since it clears every mode flag and item list;
        // in the other order the new mode would be wiped at once.
        hideAll();
        setButtonColor(2);
        mRefCode = 295;
        mContentStr = "bokeh";
        mBokehMode = true;

        // showsubad reads mContentStr and the mode flag, possibly later from the ad's dismiss
        // listener, so both must be set before this call.
        showsubad();
    }

    @OnClick(R.id.ll_border)
    public void borderClick() {
        hideAll();
        setButtonColor(1);
        mRefCode = 294;
        mContentStr = "borders";

        mBorderMode = true;

        showsubad();
    }

    @OnClick(R.id.btn_close_blend)
    public void closeSeekClick() {
        closeView(llBlendSeekLayout);
    }

    private void closeView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            // The animation starts after the view is already GONE, and nothing happens when the
            // view was not visible, so a second close does not replay it.
            view.setVisibility(View.GONE);
            view.startAnimation(bottomdown);
        }
    }

    @OnClick(R.id.ib_delete)
    public void deleteFrameClick() {
        // Border and template images share mFrameImageView in the middle layer; bokeh and lighting
        // share mTopTV inside mRl3 on top, so clearing mRl3 takes the overlay off until a grid tap
        // adds it again.
        if (mTemplateMode || mBorderMode) {
            mFrameImageView.setImageBitmap(null);
        } else if (mBokehMode || mSpaceMode) {
            mTopTV.setImageBitmap(null);
            mRl3.removeAllViews();
        }

        hideAll();
    }

    @OnClick(R.id.ib_done)
    public void doneClick() {
        hideAll();
        mSaveIb.setVisibility(View.VISIBLE);
        // Puts the bitmap from mGPUImage.getBitmapWithFilterApplied() into mTv1, the bottom layer of mRl. Without this step
        // saveClick would capture the unprocessed photo.
        mTv1.setImageBitmap(mGPUImage.getBitmapWithFilterApplied());

    }

    @OnClick(R.id.downloadbtn)
    public void downloadClick() {
        // Downloads whatever the last makeJsonObjectRequest put into the URL, thumbnail and name
        // lists; when these are empty the task saves nothing and goes straight to
        // loadLocalContent.
        new DownloadImage().execute();
    }

    @OnClick(R.id.ll_effects)
    public void effectClick() {
        hideAll();
        setButtonColor(0);
        // Rebinds the effect thumbnails so the strip is redrawn each time the tab opens.
        mEffectsAdapter.notifyDataSetChanged();

        mLlEffectLayout.setVisibility(View.VISIBLE);
        // Resets the preview to the original photo with a shader pair that passes each texel
        // through unchanged, so every visit starts from no effect; mTv1 keeps whatever doneClick
        // last put there.
        mGPUImage.setImage(SFramesEffectBitmap);
        mFilter = new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        mGPUImage.setFilter(mFilter);
    }

    @OnClick(R.id.ib_hide)
    public void hideClick() {
        hideAll();
    }

    /**
     * Resets all category state: grids and panels close, save shows again, and every downloaded
     * and local list is emptied, so the next category reloads from disk or the server instead of
     * reusing old entries.
     */
    private void hideAll() {
        setButtonColor(-1);
        closeView(mRvFrame);
        closeView(llBlendSeekLayout);

        mHideIb.setVisibility(View.GONE);
        mDeleteFrameIb.setVisibility(View.GONE);
        mSaveIb.setVisibility(View.VISIBLE);

        mLlEffectLayout.setVisibility(View.GONE);
        llServerLayout.setVisibility(View.GONE);
        mBlendIb.setVisibility(View.GONE);

        mAlBorderFiles.clear();
        mAlBokehFiles.clear();
        mSpaceFiles.clear();
        mTemplateThumbFiles.clear();
        mTemplateFiles.clear();
        mAlBorder.clear();
        mAlBokeh.clear();
        mAlSpace.clear();
        mAlTemplate.clear();
        mAlGetItemUrls.clear();
        mAlGetItemThumbnail.clear();
        mAlGetItemForeground.clear();
        mAlGetItemNames.clear();

        mTemplateMode = false;
        mSpaceMode = false;
        mBokehMode = false;
        mBorderMode = false;

    }

    @Override
    public void onBackPressed() {
        // First back press only closes the server list; with it hidden, a non-cancelable dialog
        // asks before finish().
        if (llServerLayout.getVisibility() == View.VISIBLE) {
            llServerLayout.setVisibility(View.GONE);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Exit")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage("Do you really want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", (dialogInterface, i) -> finish())
                    .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.cancel()).create();
            builder.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frameseffect);
        ButterKnife.bind(this);
        // Lets the main thread do network work; hasInternetAccess runs its blocking probe from
        // click and dialog callbacks, and the default policy would stop it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        myUtils = new MyUtils(this);


        // Built in code rather than the layout; they become the layers of mRl below, and mTopTV is
        // only attached when a bokeh or lighting item is chosen.
        mFrameImageView = new ImageView(this);
        mFrameImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        //dynamic imageview
        mTopTV = new TouchImageView(this);

        mTv1 = new TouchImageView(this);

        // Two interstitials: mAdDialogSub runs before each category loads, mAdDialog before
        // leaving for FinalActivity; both are non-cancelable so their dismiss listeners control
        // the flow.
        mAdDialogSub = new AdDialog(this, getString(R.string.admob_sticker_full_id));
        mAdDialogSub.setCancelable(false);
        mAdDialog = new AdDialog(this, getString(R.string.admob_full_id));
        mAdDialog.setCancelable(false);

        mRefCode = 0;
        mAlBorder = new ArrayList<>();
        mAlBokeh = new ArrayList<>();
        mAlSpace = new ArrayList<>();
        mAlTemplate = new ArrayList<>();
        mAlGetItemNames = new ArrayList<>();
        mAlGetItemForeground = new ArrayList<>();
        mAlGetItemThumbnail = new ArrayList<>();
        mAlGetItemUrls = new ArrayList<>();
        mAlBorderFiles = new ArrayList<>();
        mAlBokehFiles = new ArrayList<>();
        mSpaceFiles = new ArrayList<>();
        mTemplateThumbFiles = new ArrayList<>();
        mTemplateFiles = new ArrayList<>();


        // The preview renders into the layout's GLSurfaceView, which is outside mRl, so effects
        // seen there reach the saved image only through doneClick.
        mGPUImage = new GPUImage(this);
        mGPUImage.setGLSurfaceView((GLSurfaceView) findViewById(R.id.surfaceView));
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        mEffectsAdapter = new EffectsAdapter(this, this);
        mRvEffect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvEffect.setAdapter(mEffectsAdapter);
        mEffectsAdapter.notifyDataSetChanged();


        mRl = new RelativeLayout(this);
        RelativeLayout frameLayer = new RelativeLayout(this);
        mRl3 = new RelativeLayout(this);



        mFramesAdapter = new FramesAdapter();
        mLocalAdapter = new LocalAdapter();

        if (SFramesEffectBitmap != null) {
            // The two returned values become mRl's width and height; if either is zero, mLp stays
            // null and the check below ends the activity.
            int[] arr = myUtils.bitmapCalculations(SFramesEffectBitmap, 120);

            if (arr[0] != 0 && arr[1] != 0)
                mLp = new RelativeLayout.LayoutParams(arr[0], arr[1]);

        }
        // No photo, or one too thin to show, leaves no size to lay the layers out in.
        if (mLp == null) {
            Toast.makeText(FramesEffectActivity.this, "Unknown Error Please Try Again", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Every layer fills mRl, so photo, frame and overlay share one size and line up pixel for
        // pixel.
        mLp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mLp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Children of mRl are drawn in the order they are added, so this order sets the layers:
        // mTv1 holds the photo at the bottom, frameLayer holds the border or template image from
        // mFrameImageView, and mRl3 is on top with the bokeh or lighting layer. saveClick captures
        // all three layers.
        mRlContainer.addView(mRl, mLp);


        mRl.addView(mTv1, mLp1);
        mRl.addView(frameLayer, mLp1);

        frameLayer.addView(mFrameImageView, mLp1);
        mRl.addView(mRl3, mLp1);


        // Stretches the photo to mRl's exact size, which keeps it aligned with the FIT_XY frame
        // layer above.
        mTv1.setScaleType(ImageView.ScaleType.FIT_XY);


        mTv1.setImageBitmap(SFramesEffectBitmap);

        // mRvFrame lists files on disk that can be applied; mRvServer only previews server items
        // before download; both are three-column grids.
        mRvFrame.setAdapter(mLocalAdapter);
        mRvServer.setAdapter(mFramesAdapter);

        mRvFrame.setLayoutManager(new GridLayoutManager(this, 3));
        mRvServer.setLayoutManager(new GridLayoutManager(this, 3));

        // Must run before setButtonColor, which iterates both arrays and would otherwise meet null
        // entries.
        setIds();
        setModeFalse();
        mLlEffectLayout.setVisibility(View.VISIBLE);
        mGPUImage.setImage(SFramesEffectBitmap);
        mFilter = new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        mGPUImage.setFilter(mFilter);
        setButtonColor(0);
        mGmsAdView = new AdView(this);
        mGmsAdView.setAdSize(AdSize.BANNER);
        mGmsAdView.setAdUnitId(getString(R.string.admob_banner_id));
        loadGmsBannerAd();
        myUtils.setFont(mRootView);
        // setImageAlpha takes 0 to 255, so progress maps straight to opacity: 255 is opaque, about
        // 128 is half see-through, 0 hides the overlay. Only mTopTV, the bokeh or lighting layer,
        // is affected.
        mSbBlend.setProgress(255);
        mSbBlend.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTopTV.setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


    }

    private void setIds() {
        mArrIv[0] = findViewById(R.id.image_backgrounds);
        mArrIv[1] = findViewById(R.id.image_border);
        mArrIv[2] = findViewById(R.id.image_bokeh);
        mArrIv[3] = findViewById(R.id.image_space);
        mArrIv[4] = findViewById(R.id.image_templates);

        mArrTv[0] = findViewById(R.id.text_backgrounds);
        mArrTv[1] = findViewById(R.id.text_border);
        mArrTv[2] = findViewById(R.id.text_bokeh);
        mArrTv[3] = findViewById(R.id.text_space);
        mArrTv[4] = findViewById(R.id.text_templates);
    }

    /**
     * Greys out all five tabs, then highlights one; -1 leaves all grey, and any value from 5
     * upward would throw on the array index.
     */
    private void setButtonColor(int num) {
        for (ImageView imageView : mArrIv) {
            imageView.setColorFilter(mDeActiveColor);
        }

        for (TextView textView : mArrTv) {
            textView.setTextColor(mDeActiveColor);
        }

        if (num >= 0) {
            mArrIv[num].setColorFilter(mActiveColor);
            mArrTv[num].setTextColor(mActiveColor);
        }
    }

    /**
     * Unlike hideAll, only resets the flags and the four download lists; the per-mode item and
     * file lists are left alone.
     */
    private void setModeFalse() {
        mBorderMode = false;
        mBokehMode = false;
        mSpaceMode = false;
        mTemplateMode = false;

        mAlGetItemUrls.clear();
        mAlGetItemThumbnail.clear();
        mAlGetItemForeground.clear();
        mAlGetItemNames.clear();
    }

    /**
     * Shows the server panel at once, then hands the fetched JSON to makeJsonObjectRequest through
     * JsonFetching.
     */
    private void loadServerContent() {
        llServerLayout.setVisibility(View.VISIBLE);
        mCategoryBtn.setText(mContentStr);
        new JsonFetching(this, mRefCode, this::makeJsonObjectRequest);
    }

    private void makeJsonObjectRequest(JSONObject response) {
        try {
            String mainUrl = response.getString("imageUrl");
            String mainBanner = response.getString("banner");
            // images are served from a different host than the one listed in the feed
            String mainImgUrl = mainUrl.replace("legacy-images.example", "content-images.example");
            Picasso.get().load(mainImgUrl + mainBanner).into(mLoadingImage);

            JSONArray jsonArray = response.getJSONArray(mContentStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                AfterEffectPOJO afterEffectPOJO = new AfterEffectPOJO();
                JSONObject afterJsonObject = jsonArray.getJSONObject(i);
                // A missing field is skipped only for its own list, so names and URLs stay paired
                // by index only when every entry has both.
                if (afterJsonObject.has("name")) {
                    String strName = afterJsonObject.getString("name");
                    afterEffectPOJO.setName(strName);
                    mAlGetItemNames.add(strName);
                }

                if (afterJsonObject.has("changeTag")) {
                    afterEffectPOJO.setChangeTag(afterJsonObject.getString("changeTag"));
                }

                if (afterJsonObject.has("image")) {
                    String strImg = afterJsonObject.getString("image");
                    afterEffectPOJO.setImage(mainImgUrl + strImg);
                    mAlGetItemUrls.add(mainImgUrl + strImg);
                }

                if (afterJsonObject.has("productId")) {
                    afterEffectPOJO.setProductId(afterJsonObject.getString("productId"));
                }

                // Templates need two images each: the thumbnail for the grid and the foreground
                // that is actually applied.
                if (mContentStr.equalsIgnoreCase("templates")) {
                    if (afterJsonObject.has("thumbnail")) {
                        String strThumb = afterJsonObject.getString("thumbnail");
                        afterEffectPOJO.setThumbnail(mainImgUrl + strThumb);
                        mAlGetItemThumbnail.add(mainImgUrl + strThumb);

                    }

                    if (afterJsonObject.has("foreground")) {
                        String strFore = afterJsonObject.getString("foreground");
                        afterEffectPOJO.setForeground(mainImgUrl + strFore);
                        mAlGetItemForeground.add(mainImgUrl + strFore);
                    }
                }

                // The mode flag picks the list FramesAdapter reads; with no mode set the POJO is
                // dropped, though the download lists above have already grown.
                if (mBorderMode) {
                    mAlBorder.add(afterEffectPOJO);
                } else if (mBokehMode) {
                    mAlBokeh.add(afterEffectPOJO);
                } else if (mSpaceMode) {
                    mAlSpace.add(afterEffectPOJO);
                } else if (mTemplateMode) {
                    mAlTemplate.add(afterEffectPOJO);
                }
            }

            // Only the server grid is refreshed; after a JSONException the entries parsed before
            // the failure stay in the lists.
            mFramesAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(bottomup);
        }
    }

    private void loadGmsBannerAd() {
        mLlBannerAdContainer.addView(mGmsAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mGmsAdView.loadAd(adRequest);
    }

    /**
     * For "templates" this lists /.MenHandsome/templates for the grid and
     * /.MenHandsome/templatesforeground for the applied images. File.listFiles returns null for a
     * missing folder, so the loop in listFiles throws, the catch shows the toast and the grid is
     * not opened.
     */
    private void loadLocalContent() {
        try {
            String mPath = Environment.getExternalStorageDirectory().toString() + "/.MenHandsome/" + mContentStr;
            String foregroundPath = Environment.getExternalStorageDirectory().toString() + "/.MenHandsome/" + mContentStr + "foreground";
            if (mBorderMode) {
                listFiles(mPath, mAlBorderFiles);
            } else if (mBokehMode) {
                listFiles(mPath, mAlBokehFiles);
            } else if (mSpaceMode) {
                listFiles(mPath, mSpaceFiles);
            } else if (mTemplateMode) {
                // The grid shows the thumbnails; a tap applies the foreground of the same name
                // from the second folder.
                listFiles(mPath, mTemplateThumbFiles);
                listFiles(foregroundPath, mTemplateFiles);
            }



            // The grid opens with delete and hide buttons, while save is hidden until an item is
            // applied or the panel is closed.
            openView(mRvFrame);
            mDeleteFrameIb.setVisibility(View.VISIBLE);
            mHideIb.setVisibility(View.VISIBLE);
            mSaveIb.setVisibility(View.GONE);

            mLocalAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            Toast.makeText(this, "Error occurred plz try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks subfolders depth first and appends, never clears, so callers rely on hideAll to empty
     * the list; order follows File.listFiles, which guarantees none.
     */
    private void listFiles(String mPath, ArrayList<File> mArrayList) {
        File f = new File(mPath);
        File[] files = f.listFiles();

        for (File inFile : files) {
            Log.e("path : ", "  "+inFile);
            if (inFile.isFile()) {
                mArrayList.add(inFile);
            } else if (inFile.isDirectory()) {
                listFiles(inFile.getAbsolutePath(), mArrayList);
            }
        }
    }

    /**
     * Releases both interstitials and the banner, and detaches the adapters, since they are inner
     * classes holding this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAdDialog != null) {
            mAdDialog.destroyAds();
        }
        if (mAdDialogSub != null) {
            mAdDialogSub.destroyAds();
        }
        if (mGmsAdView != null) {
            mGmsAdView.destroy();
        }
        if (mRvFrame != null) {
            mRvFrame.setAdapter(null);
        }
        if (mRvServer != null) {
            mRvServer.setAdapter(null);
        }
        if (mRvEffect != null) {
            mRvEffect.setAdapter(null);
        }

    }

    @Override
    public void onEffectClicked(GPUImageFilter effect) {
        mGPUImage.setFilter(effect);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.ib_save_frames)
    public void saveClick() {
        // Clears the tab highlight; the capture below covers only mRl, so this affects the screen,
        // not the saved image.
        setButtonColor(-1);

        mRl.setDrawingCacheEnabled(true);
        // The drawing cache renders mRl's three layers at mRl's size (mLp), so the saved image is
        // the photo plus frame and overlay as shown, at the blend alpha in effect.
        Bitmap bitmap = Bitmap.createBitmap(mRl.getDrawingCache());
        mLlEffectLayout.setVisibility(View.GONE);

        // The result travels to FinalActivity through this static field, not through the Intent.
        FinalActivity.SFinalBitmap = bitmap;
        mRl.destroyDrawingCache();

        showAd();
    }

    @OnClick(R.id.ll_space)
    public void spaceClick() {
        hideAll();
        setButtonColor(3);
        mRefCode = 296;
        mContentStr = "lighting";
        mSpaceMode = true;

        showsubad();
    }

    @OnClick(R.id.ll_templates)
    public void templateClick() {
        hideAll();
        setButtonColor(4);
        mRefCode = 297;
        mContentStr = "templates";
        mTemplateMode = true;

        showsubad();
    }

    private void showAd() {
        // Set before show so the move to FinalActivity waits for the ad to close; offline, the ad
        // is skipped and the move happens at once.
        mAdDialog.setOnDismissListener(dialogInterface -> {
            startActivity(new Intent(FramesEffectActivity.this, FinalActivity.class));
            finish();
        });

        if (myUtils.isNetworkAvailable()) {
            mAdDialog.show();
        } else {
            startActivity(new Intent(FramesEffectActivity.this, FinalActivity.class));
            finish();
        }
    }

    private void showsubad() {
        // Whether content appears now or after the ad depends only on isNetworkAvailable; both
        // paths run the same choice. An existing local folder always wins, so once it exists the
        // server is not asked again for that category.
        mAdDialogSub.loadAds();
        mAdDialogSub.setOnDismissListener(dialogInterface -> {

            if (isPathExists()) {
                loadLocalContent();
            } else {
                if (hasInternetAccess()) {
                    loadServerContent();
                } else {
                    Toast.makeText(this, "please enable internet", Toast.LENGTH_SHORT).show();
                }
            }

        });
        if (myUtils.isNetworkAvailable()) {
            mAdDialogSub.show();
        } else {
            if (isPathExists()) {
                loadLocalContent();
            } else {
                if (hasInternetAccess()) {
                    loadServerContent();
                } else {
                    Toast.makeText(this, "please enable internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Checks only the main category folder; for templates the foreground folder may still be
     * missing.
     */
    private Boolean isPathExists() {
        String mPath = Environment.getExternalStorageDirectory().toString() + "/.MenHandsome/" + mContentStr;
        File f = new File(mPath);
        return f.exists();
    }

    // connectivity probe: an empty 204 response means the internet is really reachable
    private boolean hasInternetAccess() {
        if (myUtils.isNetworkAvailable()) {
            try {
                HttpURLConnection urlc = (HttpURLConnection) (new URL(getString(R.string.connectivity_probe_url)).openConnection());
                urlc.setRequestProperty("User-Agent", "Android");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(1500);
                urlc.setReadTimeout(1500);
                urlc.connect();
                return (urlc.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT &&
                        urlc.getContentLength() == 0);
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        return false;
    }

    /**
     * Preview-only grid of server items; tapping one only shows a toast, because items must be
     * downloaded with downloadClick before they can be applied.
     */
    public class FramesAdapter extends  RecyclerView.Adapter<FramesAdapter.ViewHolder> {

        private FramesAdapter() {
        }

        @Override
        public int getItemCount() {
            if (mBorderMode) {
                return mAlBorder.size();
            } else if (mBokehMode) {
                return mAlBokeh.size();
            } else if (mSpaceMode) {
                return mAlSpace.size();
            } else if (mTemplateMode) {
                return mAlTemplate.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(FramesAdapter.ViewHolder holder, int position) {
            try {
                if (mBorderMode) {
                    Picasso.get().load(mAlBorder.get(position).getImage()).fit().into(holder.mItemServerImg);
                } else if (mBokehMode) {
                    Picasso.get().load(mAlBokeh.get(position).getImage()).fit().into(holder.mItemServerImg);
                } else if (mSpaceMode) {
                    Picasso.get().load(mAlSpace.get(position).getImage()).fit().into(holder.mItemServerImg);
                } else if (mTemplateMode) {
                    // Templates show their thumbnail, while the other modes show the full image
                    // itself.
                    Picasso.get().load(mAlTemplate.get(position).getThumbnail()).fit().into(holder.mItemServerImg);
                }
                holder.mItemServerImg.setOnClickListener(view -> Toast.makeText(FramesEffectActivity.this, "Download Images To Apply ", Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public FramesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_server, viewGroup, false);
            return new FramesAdapter.ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView mItemServerImg;

            public ViewHolder(View view) {
                super(view);
                mItemServerImg = view.findViewById(R.id.itemserver);
            }

        }
    }

    /**
     * Grid of files on disk for the active mode; a tap applies the file to the right layer and
     * closes the grid.
     */
    public class LocalAdapter extends  RecyclerView.Adapter<LocalAdapter.ViewHolder> {

        private LocalAdapter() {
        }

        @Override
        public int getItemCount() {
            if (mBorderMode) {
                return mAlBorderFiles.size();
            } else if (mBokehMode) {
                return mAlBokehFiles.size();
            } else if (mSpaceMode) {
                return mSpaceFiles.size();
            } else if (mTemplateMode) {
                return mTemplateThumbFiles.size();
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(LocalAdapter.ViewHolder holder, int position) {
            try {
                if (mBorderMode) {
                    // Position is read from the holder at bind and click time, so the lambda does
                    // not capture a stale index.
                    Picasso.get().load(mAlBorderFiles.get(holder.getAdapterPosition())).into(holder.mItemImg);
                } else if (mBokehMode) {
                    Picasso.get().load(mAlBokehFiles.get(holder.getAdapterPosition())).into(holder.mItemImg);
                } else if (mSpaceMode) {
                    Picasso.get().load(mSpaceFiles.get(holder.getAdapterPosition())).into(holder.mItemImg);
                } else if (mTemplateMode) {
                    Picasso.get().load(mTemplateThumbFiles.get(holder.getAdapterPosition())).into(holder.mItemImg);
                }

                holder.mItemImg.setOnClickListener(view -> {
                    if (mBorderMode) {
                        // A border replaces the middle-layer image; the other layers are
                        // untouched.
                        Picasso.get().load(mAlBorderFiles.get(holder.getAdapterPosition())).into(mFrameImageView);
                    } else if (mBokehMode) {
                        // mTopTV is detached from mRl3 before being added again, since addView
                        // throws for a view that already has a parent; this also puts it back
                        // after deleteFrameClick.
                        mRl3.removeAllViews();
                        mRl3.addView(mTopTV, mLp1);
                        Picasso.get().load(mAlBokehFiles.get(holder.getAdapterPosition())).into(mTopTV);
                        mBlendIb.setVisibility(View.VISIBLE);
                    } else if (mSpaceMode) {
                        mRl3.removeAllViews();
                        mRl3.addView(mTopTV, mLp1);
                        Picasso.get().load(mSpaceFiles.get(holder.getAdapterPosition())).into(mTopTV);
                        mBlendIb.setVisibility(View.VISIBLE);
                    } else if (mTemplateMode) {
                        File thumb = mTemplateThumbFiles.get(holder.getAdapterPosition());
                        // Finds the foreground by the thumbnail's file name in the sibling folder,
                        // for example .../templates/a.png to .../templatesforeground/a.png,
                        // matching how DownloadImage saves the pair.
                        Picasso.get().load(new File(thumb.getParent() + "foreground", thumb.getName())).into(mFrameImageView);
                    }
                    // Closes the grid at once without the slide animation and restores the save
                    // button.
                    mRvFrame.setVisibility(View.GONE);
                    mHideIb.setVisibility(View.GONE);
                    mDeleteFrameIb.setVisibility(View.GONE);
                    mSaveIb.setVisibility(View.VISIBLE);

                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public LocalAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_server, viewGroup, false);
            return new LocalAdapter.ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView mItemImg;

            public ViewHolder(View view) {
                super(view);
                mItemImg = view.findViewById(R.id.itemserver);
            }

        }
    }

    /**
     * Downloads and saves every listed server item in order on a background thread, behind a
     * non-cancelable dialog, then switches the user to the local grid.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadImage extends AsyncTask<Void, Void, Void> {
        public NativeAdDownloadDialog nativeAdDownloadDialog = new NativeAdDownloadDialog(FramesEffectActivity.this);
        public Bitmap bitmap, thumbnail, foreground;


        private DownloadImage() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            nativeAdDownloadDialog.show();
            nativeAdDownloadDialog.setCancelable(false);
        }

        @Override
        public Void doInBackground(Void... params) {
            try {

                // Non-template items are saved as one image each under the category folder;
                // templates save a thumbnail and a foreground under the same name in two folders.
                if (!mContentStr.equalsIgnoreCase("templates")) {

                    for (int z = 0; z < mAlGetItemUrls.size(); z++) {

                        bitmap = getBitmapFromURL(mAlGetItemUrls.get(z));
                        // Failed downloads are skipped; an exception in the loop ends it, but
                        // files already saved stay and onPostExecute still runs.
                        if (bitmap != null)
                            SaveImage(mAlGetItemNames.get(z), bitmap, mContentStr);

                    }
                } else {
                    for (int z = 0; z < mAlGetItemThumbnail.size(); z++) {

                        thumbnail = getBitmapFromURL(mAlGetItemThumbnail.get(z));
                        foreground = getBitmapFromURL(mAlGetItemForeground.get(z));

                        if (thumbnail != null)
                            SaveImage(mAlGetItemNames.get(z), thumbnail, mContentStr);

                        if (foreground != null)
                            SaveImage(mAlGetItemNames.get(z), foreground, mContentStr + "foreground");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread after the downloads; loadLocalContent now finds the new folder
            // and lists what was saved.
            nativeAdDownloadDialog.dismiss();
            llServerLayout.setVisibility(View.GONE);
            loadLocalContent();
        }
    }

    /**
     * Returns null on an IOException; BitmapFactory.decodeStream also gives null for data it
     * cannot decode, which callers check before saving.
     */
    private Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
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
     * Writes name + ".png" into /.MenHandsome/<category>, creating the folder if needed; if it
     * cannot be created, nothing is written.
     */
    private void SaveImage(String name, Bitmap finalBitmap, String category) {


        String path = Environment.getExternalStorageDirectory().toString();

        OutputStream fos;

        path = path + "/.MenHandsome/" + category;
        File f = new File(path);
        if (f.exists() || f.mkdirs()) {
            try {
                File file = new File(path, name + ".png");
                String basePath = f.getCanonicalPath() + File.separator;
                // A name that resolves outside the category folder, such as "../x", gives a
                // canonical path not under basePath, so nothing is written for it.
                if (!file.getCanonicalPath().startsWith(basePath)) {
                    return;
                }
                fos = new FileOutputStream(file);
                try (BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                }

                // Passes the new file to the media scanner; the completion callback does nothing.
                MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, (path1, uri) -> {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
