/*
 * Lets the user adjust a photo with brightness, contrast, saturation and vignette sliders or pick
 * a preset effect, rendering through one GPUImage bound to a GLSurfaceView, then hands the result
 * on. The input arrives in the static SFiltersBitmap, which must be set before the activity
 * starts. Each tool button calls setButtonColor to close every panel and highlight itself, then
 * bakes the currently filtered bitmap back in as the new input. Adjustments therefore stack from
 * one tool to the next, while moving a single slider only replaces its own filter. Saving copies
 * the filtered bitmap into FinalActivity.SFinalBitmap and moves on, through an ad dialog when the
 * network is up.
 */
package com.telrania.menhandsome;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindAnim;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrania.menhandsome.Dialogs.AdDialog;
import com.telrania.menhandsome.model.EffectClickListener;
import com.telrania.menhandsome.model.EffectsAdapter;
import com.telrania.menhandsome.utils.GPUImageFilterTools;
import com.telrania.menhandsome.utils.MyUtils;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FiltersActivity extends Activity implements EffectClickListener {


    /**
     * Static handoff of the source image, read once in onCreate and set as the first GPUImage
     * input.
     */
    public static Bitmap SFiltersBitmap;
    /**
     * This is the GPUImage renderer, not a view; it holds the current input bitmap and the single
     * active filter.
     */
    private GPUImage mGPUImageView;
    private MyUtils myUtils;
    @BindColor(R.color.blue)
    public int mActiveColor;
    @BindColor(R.color.black)
    public int mDeActiveColor;
    @BindAnim(R.anim.bottom_up)
    public Animation bottomup;
    @BindAnim(R.anim.bottom_down)
    public Animation bottomdown;
    @BindView(R.id.rootView_filters)
    public RelativeLayout rootView;
    private AdDialog mAdDialog;
    /**
     * Tool labels indexed 0 to 4 in the order brightness, contrast, saturation, vignette,
     * backgrounds, matching the positions setButtonColor receives; filled by setIds.
     */
    private TextView mArrTv[] = new TextView[5];
    private EffectsAdapter mEffectsAdapter;
    /**
     * Tool icons, indexed the same way as mArrTv.
     */
    private ImageView mArrIv[] = new ImageView[5];
    /**
     * Created once in onCreate and reused by their slider listeners, so moving a bar only changes
     * the parameter of the same filter object.
     */
    private GPUImageFilter mBrightFilter;
    private GPUImageFilter mContrastFilter;
    private GPUImageFilter mSaturationFilter;
    private GPUImageFilter mVignetteFilter;
    /**
     * Replaced on every slider change and in effectsClick, so it always wraps whichever filter was
     * made live last.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    @BindView(R.id.sb_bright)
    public SeekBar mBrightBar;
    @BindView(R.id.sb_contrast)
    public SeekBar mContrastBar;
    @BindView(R.id.sb_saturation)
    public SeekBar mSaturationBar;
    @BindView(R.id.sb_vignette)
    public SeekBar mVignetteBar;
    @BindView(R.id.rv_effects_filters)
    public RecyclerView mRvEffects;

    /**
     * Shows a panel with the slide-up animation only when it is GONE, so calling it on an open
     * panel does not replay the animation.
     */
    private void openView(View v) {

        if (v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
            v.startAnimation(bottomup);

        }
    }

    /**
     * Hides with the slide-down animation only when visible; setButtonColor calls it on all five
     * panels, and closed ones are left untouched.
     */
    private void closeView(View v) {

        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
            v.startAnimation(bottomdown);
        }
    }

    @OnClick(R.id.rl_containerFilter)
    public void containerClick() {

        // Tapping the image area hides the effects list at once, without the slide-down animation
        // and without changing the slider panels or button colours.
        if (mRvEffects.getVisibility() == View.VISIBLE) {
            mRvEffects.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ll_brightness)
    public void brightnessClick() {
        // The order matters: setButtonColor closes every panel first, getAndSetBitmap bakes any
        // earlier adjustment into the input, and only then is this tool's bar shown.
        setButtonColor(0);
        getAndSetBitmap();
        openView(mBrightBar);
    }

    @OnClick(R.id.ll_contrast)
    public void contrastClick() {
        setButtonColor(1);
        getAndSetBitmap();
        openView(mContrastBar);
    }

    @OnClick(R.id.ll_saturation)
    public void saturationClick() {
        setButtonColor(2);
        getAndSetBitmap();
        openView(mSaturationBar);
    }

    @OnClick(R.id.ll_vignette)
    public void vignetteClick() {
        setButtonColor(3);
        getAndSetBitmap();
        openView(mVignetteBar);
    }

    @OnClick(R.id.ll_effects)
    public void effectsClick() {
        setButtonColor(4);
        // The current result is baked in as the input, so a chosen effect is drawn over the
        // earlier slider work rather than replacing it.
        mEffectsAdapter.notifyDataSetChanged();
        mGPUImageView.setImage(mGPUImageView.getBitmapWithFilterApplied());
        openView(mRvEffects);
        // The vertex shader copies position and texture coordinates, and the fragment shader
        // samples the input texture unchanged, so the baked image shows as it is until an effect
        // is picked.
        GPUImageFilter passThroughFilter = new GPUImageFilter("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                "varying highp vec2 textureCoordinate;\n " +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n " +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");

        // The adjuster is pointed at the pass-through filter so it no longer refers to a slider
        // filter.
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(passThroughFilter);
        mGPUImageView.setFilter(passThroughFilter);

    }

    @OnClick(R.id.ll_save)
    public void saveClick() {
        // -1 highlights no button, since no tool is active once saving starts.
        setButtonColor(-1);
        mRvEffects.setVisibility(View.GONE);
        // Read before showAd, because showAd can finish this activity before FinalActivity reads
        // the static.
        FinalActivity.SFinalBitmap = mGPUImageView.getBitmapWithFilterApplied();
        showAd();

    }

    /**
     * pos must be -1 or 0 to 4, and setIds must already have filled both arrays, because the loops
     * touch every entry.
     */
    private void setButtonColor(int pos) {

        closeView(mBrightBar);
        closeView(mContrastBar);
        closeView(mSaturationBar);
        closeView(mVignetteBar);
        closeView(mRvEffects);

        for (ImageView imageView : mArrIv) {
            imageView.setColorFilter(mDeActiveColor);
        }

        for (TextView textView : mArrTv) {
            textView.setTextColor(mDeActiveColor);
        }

        if (pos >= 0) {
            mArrIv[pos].setColorFilter(mActiveColor);
            mArrTv[pos].setTextColor(mActiveColor);
        }

    }

    private void showAd() {
        // The dismiss listener is set before show so that closing the ad opens FinalActivity and
        // ends this one; without a network the same two steps run directly.
        mAdDialog.setOnDismissListener(dialog -> {
            startActivity(new Intent(FiltersActivity.this, FinalActivity.class));
            finish();
        });

        if (myUtils.isNetworkAvailable()) {
            mAdDialog.show();

        } else {
            startActivity(new Intent(FiltersActivity.this, FinalActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so only Yes (which finishes) or No (which closes the
        // dialog) end it; pressing back again does nothing while it is open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit")
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", ((dialog, id) -> finish()))
                .setNegativeButton("No", (dialog, id) -> dialog.cancel()).create();
        builder.show();
    }

    /**
     * The bitmap read back is fed in again, so the next adjustment starts from it, and the live
     * filter is reset so the baked one is not applied twice. A null read is skipped and the
     * current input stays.
     */
    private void getAndSetBitmap() {
        Bitmap bitmap = mGPUImageView.getBitmapWithFilterApplied();
        if (bitmap != null) {
            mGPUImageView.setImage(bitmap);
            mGPUImageView.setFilter(new GPUImageFilter());
        }
    }

    private void setIds() {
        mArrIv[0] = findViewById(R.id.image_brightness);
        mArrIv[1] = findViewById(R.id.image_contrast);
        mArrIv[2] = findViewById(R.id.image_saturation);
        mArrIv[3] = findViewById(R.id.image_vignette);
        // Index 4 holds the backgrounds views, which effectsClick highlights as the effects tool.
        mArrIv[4] = findViewById(R.id.image_backgrounds);
        mArrTv[0] = findViewById(R.id.text_brightness);
        mArrTv[1] = findViewById(R.id.text_contrast);
        mArrTv[2] = findViewById(R.id.text_saturation);
        mArrTv[3] = findViewById(R.id.text_vignette);
        mArrTv[4] = findViewById(R.id.text_backgrounds);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        // Must run before any use of the bound seek bars, recycler view, animations or colours
        // below.
        ButterKnife.bind(this);

        mGPUImageView = new GPUImage(this);
        mGPUImageView.setGLSurfaceView((GLSurfaceView) findViewById(R.id.gpu_ImageView));
        mGPUImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);

        // Later tool clicks replace this first input with baked results.
        mGPUImageView.setImage(SFiltersBitmap);

        myUtils = new MyUtils(this);
        setIds();
        // The activity is passed as the click listener, so picking an effect calls
        // onEffectClicked.
        mEffectsAdapter = new EffectsAdapter(this, this);
        mRvEffects.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvEffects.setAdapter(mEffectsAdapter);
        mEffectsAdapter.notifyDataSetChanged();

        mAdDialog = new AdDialog(this, this.getString(R.string.admob_full_id));
        mAdDialog.setCancelable(false);

        // Each filter is built once here; the slider listeners only adjust these instances.
        mBrightFilter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.BRIGHTNESS);
        mContrastFilter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.CONTRAST);
        mSaturationFilter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.SATURATION);
        mVignetteFilter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.VIGNETTE);

        myUtils.setFont(rootView);

        mBrightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // On each change the live filter is swapped to brightness and re-adjusted, then a
                // redraw is requested; progress below 20 is raised to 20, so a value of 5 adjusts
                // as 20.
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mBrightFilter);
                mGPUImageView.setFilter(mBrightFilter);
                mFilterAdjuster.adjust(progress < 20 ? 20 : progress);
                mGPUImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mContrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Same pattern with a floor of 15: progress 10 adjusts as 15, and 40 as 40.
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mContrastFilter);
                mGPUImageView.setFilter(mContrastFilter);
                mFilterAdjuster.adjust(progress < 15 ? 15 : progress);
                mGPUImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mSaturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mSaturationFilter);
                mGPUImageView.setFilter(mSaturationFilter);
                // Saturation takes the raw progress with no floor.
                mFilterAdjuster.adjust(progress);
                mGPUImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        mVignetteBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The vignette bar runs backwards: progress 0 becomes 75 and is capped to 70,
                // progress 40 becomes 35, so moving right lowers the value passed to adjust.
                progress = 75 - progress;
                // An exception while swapping, adjusting or rendering is only printed, so later
                // bar moves still run.
                try {
                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mVignetteFilter);
                    mGPUImageView.setFilter(mVignetteFilter);
                    mFilterAdjuster.adjust(progress > 70 ? 70 : progress);
                    mGPUImageView.requestRender();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    @Override
    public void onEffectClicked(GPUImageFilter filter) {
        // Replaces the live filter; only the bitmap baked in by effectsClick stays under it, so
        // picking a second effect swaps out the first instead of stacking on it.
        mGPUImageView.setFilter(filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyAds is called on the dialog, and the adapter is detached so the list no longer
        // refers to it.
        if (mAdDialog != null) {
            mAdDialog.destroyAds();
        }

        if (mRvEffects != null)
            mRvEffects.setAdapter(null);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
