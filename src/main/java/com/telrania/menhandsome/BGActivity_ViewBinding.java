/*
 * Connects BGActivity's fields and click handlers to the views of its inflated layout, in the
 * ButterKnife style. The constructor looks up each view by id and stores it in a field of the
 * activity. It attaches a debounced click listener to six views, each forwarding to one activity
 * method. It then loads two animations and three colors from the source view's context into the
 * activity. unbind reverses the view work: it clears the view fields, removes the six listeners
 * and marks the binding as used, so it can run only once per binding.
 */
package com.telrania.menhandsome;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telrania.menhandsome.TextSticker.TextStickerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

public class BGActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as the sign that the bindings
     * were already cleared.
     */
    private BGActivity target;

    /**
     * This and the five fields below keep the views that got click listeners, so unbind can remove
     * those listeners without looking the views up again.
     */
    private View view7f080114;

    private View view7f080137;

    private View view7f080146;

    private View view7f08014a;

    private View view7f080135;

    private View view7f0800ca;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set; otherwise every required lookup below fails.
     */
    public BGActivity_ViewBinding(BGActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Fields are assigned in order and the first missing view throws, so a failed lookup leaves
     * the activity with only the fields bound before it.
     */
    public BGActivity_ViewBinding(final BGActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is absent under source
        // or the view has the wrong class, and the quoted field description appears in that
        // message.
        target.mHideIb = Utils.findRequiredViewAsType(source, R.id.ib_hide_bg, "field 'mHideIb'", ImageButton.class);
        target.mRLContainerEdit2 = Utils.findRequiredViewAsType(source, R.id.rl_container_edit2, "field 'mRLContainerEdit2'", RelativeLayout.class);
        target.mFlCropIv = Utils.findRequiredViewAsType(source, R.id.fl_croppedIV, "field 'mFlCropIv'", FrameLayout.class);
        target.mTextStickerView = Utils.findRequiredViewAsType(source, R.id.tsv_edit2, "field 'mTextStickerView'", TextStickerView.class);
        target.mMainImage = Utils.findRequiredViewAsType(source, R.id.image_main_bg, "field 'mMainImage'", ImageView.class);
        target.mSbShadowText = Utils.findRequiredViewAsType(source, R.id.sb_shadow_text, "field 'mSbShadowText'", SeekBar.class);
        target.mSbOpacityText = Utils.findRequiredViewAsType(source, R.id.sb_opacity_text, "field 'mSbOpacityText'", SeekBar.class);
        target.mSbSizeText = Utils.findRequiredViewAsType(source, R.id.sb_size_text, "field 'mSbSizeText'", SeekBar.class);
        target.mLlSizeText = Utils.findRequiredViewAsType(source, R.id.ll_size_text, "field 'mLlSizeText'", LinearLayout.class);
        target.mLlShadowText = Utils.findRequiredViewAsType(source, R.id.ll_shadow_text, "field 'mLlShadowText'", LinearLayout.class);
        target.mLlOpacityText = Utils.findRequiredViewAsType(source, R.id.ll_opacity_text, "field 'mLlOpacityText'", LinearLayout.class);
        target.mRvMainSticker = Utils.findRequiredViewAsType(source, R.id.rv_main_sticker, "field 'mRvMainSticker'", RecyclerView.class);
        target.mRVSubSticker = Utils.findRequiredViewAsType(source, R.id.rv_sub_sticker, "field 'mRVSubSticker'", RecyclerView.class);
        target.mLlBannerAdContainer = Utils.findRequiredViewAsType(source, R.id.banner_ad_container_edit2, "field 'mLlBannerAdContainer'", LinearLayout.class);
        target.mScrollText = Utils.findRequiredViewAsType(source, R.id.hscroll_text, "field 'mScrollText'", HorizontalScrollView.class);
        target.mRlRootBg = Utils.findRequiredViewAsType(source, R.id.rl_root_bg, "field 'mRlRootBg'", RelativeLayout.class);
        target.mLlBgServer = Utils.findRequiredViewAsType(source, R.id.ll_bg_server, "field 'mLlBgServer'", LinearLayout.class);
        target.mRvBgMain = Utils.findRequiredViewAsType(source, R.id.rv_tvbg_main, "field 'mRvBgMain'", RecyclerView.class);
        target.mRvBgSub = Utils.findRequiredViewAsType(source, R.id.rv_bgimages_sub, "field 'mRvBgSub'", RecyclerView.class);
        target.mTvBackgroundsTitle = Utils.findRequiredViewAsType(source, R.id.tv_backgroundlayout_title, "field 'mTvBackgroundsTitle'", TextView.class);
        target.mLlseekbar = Utils.findRequiredViewAsType(source, R.id.ll_sb_alpha, "field 'mLlseekbar'", LinearLayout.class);
        target.mSbAlpha = Utils.findRequiredViewAsType(source, R.id.sb_alpha, "field 'mSbAlpha'", SeekBar.class);
        // The local view is reused for each clickable view, so each one is copied into its own
        // field before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.ll_backgrounds, "method 'backgroundsClick'");
        this.view7f080114 = view;
        // DebouncingOnClickListener drops a click that arrives before an earlier debounced click
        // has finished being handled, so a fast double tap calls backgroundsClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backgroundsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_overlays, "method 'overlayclick'");
        this.view7f080137 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.overlayclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_stickers, "method 'stickerclick'");
        this.view7f080146 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.stickerclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_text, "method 'textclick'");
        this.view7f08014a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.textclick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_next, "method 'nextclick'");
        this.view7f080135 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextclick();
            }
        });
        // The image_back view is wired to seekCloseClick, not to a separate back handler.
        view = Utils.findRequiredView(source, R.id.image_back, "method 'seekCloseClick'");
        this.view7f0800ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.seekCloseClick();
            }
        });

        // Animations and colors resolve through the source view's context, and the colors are
        // stored as resolved int values rather than resource ids.
        Context context = source.getContext();
        target.bottomup = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        target.bottomdown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        target.mActiveColor = ContextCompat.getColor(context, R.color.blue);
        target.mDeactiveColor = ContextCompat.getColor(context, R.color.black);
        target.mActivePinkColor = ContextCompat.getColor(context, R.color.pink);
    }

    @Override
    public void unbind() {
        // Works on a local copy so the field can be cleared first; a second call then finds null
        // and throws instead of nulling the activity's fields again.
        BGActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references lets the views be collected while the activity object still
        // exists; the animation and color fields set in the constructor are not reset here.
        target.mHideIb = null;
        target.mRLContainerEdit2 = null;
        target.mFlCropIv = null;
        target.mTextStickerView = null;
        target.mMainImage = null;
        target.mSbShadowText = null;
        target.mSbOpacityText = null;
        target.mSbSizeText = null;
        target.mLlSizeText = null;
        target.mLlShadowText = null;
        target.mLlOpacityText = null;
        target.mRvMainSticker = null;
        target.mRVSubSticker = null;
        target.mLlBannerAdContainer = null;
        target.mScrollText = null;
        target.mRlRootBg = null;
        target.mLlBgServer = null;
        target.mRvBgMain = null;
        target.mRvBgSub = null;
        target.mTvBackgroundsTitle = null;
        target.mLlseekbar = null;
        target.mSbAlpha = null;

        // Each listener captures the activity, so removing it stops a view that outlives the
        // binding from keeping the activity reachable.
        this.view7f080114.setOnClickListener(null);
        this.view7f080114 = null;
        this.view7f080137.setOnClickListener(null);
        this.view7f080137 = null;
        this.view7f080146.setOnClickListener(null);
        this.view7f080146 = null;
        this.view7f08014a.setOnClickListener(null);
        this.view7f08014a = null;
        this.view7f080135.setOnClickListener(null);
        this.view7f080135 = null;
        this.view7f0800ca.setOnClickListener(null);
        this.view7f0800ca = null;
    }
}
