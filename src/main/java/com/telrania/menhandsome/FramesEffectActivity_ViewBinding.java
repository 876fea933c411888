/*
 * Connects FramesEffectActivity to its inflated layout. The constructor looks up twelve views by
 * id and type, ties twelve clickable views to the activity's handler methods through debounced
 * listeners (four of these views are also stored as fields), and resolves two animations and two
 * colours from resources. unbind undoes only the view part: it nulls the sixteen view fields and
 * removes the twelve listeners, and it can run just once because the cleared target marks the
 * binding as spent. The one-argument constructor searches the window's decor view, so
 * setContentView must already have run.
 */
package com.telrania.menhandsome;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

public class FramesEffectActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second call sees the null and throws.
     */
    private FramesEffectActivity target;

    /**
     * These twelve references exist only so that unbind can detach each listener.
     */
    private View deleteFrameClickView;
    private View hideClickView;
    private View blendClickView;
    private View saveClickView;
    private View effectClickView;
    private View doneClickView;
    private View borderClickView;
    private View bokehClickView;
    private View spaceClickView;
    private View templateClickView;
    private View closeBlendClickView;
    private View downloadClickView;

    public FramesEffectActivity_ViewBinding(FramesEffectActivity target) {
        // Delegates with the decor view as the root of every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public FramesEffectActivity_ViewBinding(final FramesEffectActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view has another type, naming the field in
        // the message, so a layout change that drops one of these ids fails here.
        target.mRvEffect = Utils.findRequiredViewAsType(source, R.id.effectsrecycler, "field 'mRvEffect'", RecyclerView.class);
        target.mRvFrame = Utils.findRequiredViewAsType(source, R.id.rv_frame, "field 'mRvFrame'", RecyclerView.class);
        target.mRvServer = Utils.findRequiredViewAsType(source, R.id.serverrecycler, "field 'mRvServer'", RecyclerView.class);
        target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView_frames_effect, "field 'mRootView'", RelativeLayout.class);
        target.llServerLayout = Utils.findRequiredViewAsType(source, R.id.ll_server, "field 'llServerLayout'", LinearLayout.class);
        target.llBlendSeekLayout = Utils.findRequiredViewAsType(source, R.id.ll_seek_bar, "field 'llBlendSeekLayout'", LinearLayout.class);
        target.mSbBlend = Utils.findRequiredViewAsType(source, R.id.sb_blend, "field 'mSbBlend'", SeekBar.class);
        target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingimg, "field 'mLoadingImage'", ImageView.class);
        target.mLlBannerAdContainer = Utils.findRequiredViewAsType(source, R.id.banner_ad_container_frame, "field 'mLlBannerAdContainer'", LinearLayout.class);
        target.mLlEffectLayout = Utils.findRequiredViewAsType(source, R.id.ll_effect_layout, "field 'mLlEffectLayout'", LinearLayout.class);
        View clickView;
        // ib_delete is found once and then cast, because the same view is both the mDeleteFrameIb
        // field and the deleteFrameClick trigger.
        clickView = Utils.findRequiredView(source, R.id.ib_delete, "field 'mDeleteFrameIb' and method 'deleteFrameClick'");
        target.mDeleteFrameIb = Utils.castView(clickView, R.id.ib_delete, "field 'mDeleteFrameIb'", ImageButton.class);
        deleteFrameClickView = clickView;
        // Debouncing ignores repeat taps until the current one has been handled, so a quick double
        // tap runs deleteFrameClick once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deleteFrameClick();
            }
        });
        // Same pattern: mHideIb holds the view whose tap calls hideClick.
        clickView = Utils.findRequiredView(source, R.id.ib_hide, "field 'mHideIb' and method 'hideClick'");
        target.mHideIb = Utils.castView(clickView, R.id.ib_hide, "field 'mHideIb'", ImageButton.class);
        hideClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.hideClick();
            }
        });
        // mBlendIb likewise holds the view whose tap calls blendClick.
        clickView = Utils.findRequiredView(source, R.id.ib_blend, "field 'mBlendIb' and method 'blendClick'");
        target.mBlendIb = Utils.castView(clickView, R.id.ib_blend, "field 'mBlendIb'", ImageButton.class);
        blendClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.blendClick();
            }
        });
        // ib_save_frames is stored as mSaveIb and calls saveClick.
        clickView = Utils.findRequiredView(source, R.id.ib_save_frames, "field 'mSaveIb' and method 'saveClick'");
        target.mSaveIb = Utils.castView(clickView, R.id.ib_save_frames, "field 'mSaveIb'", ImageButton.class);
        saveClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.saveClick();
            }
        });
        // Field only: this binding attaches no listener to the category button.
        target.mCategoryBtn = Utils.findRequiredViewAsType(source, R.id.categorybtn, "field 'mCategoryBtn'", Button.class);
        // From here on the clickable views are not stored on the activity; only the local
        // reference is kept for unbind.
        clickView = Utils.findRequiredView(source, R.id.ll_effects, "method 'effectClick'");
        effectClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.effectClick();
            }
        });
        clickView = Utils.findRequiredView(source, R.id.ib_done, "method 'doneClick'");
        doneClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doneClick();
            }
        });
        clickView = Utils.findRequiredView(source, R.id.ll_border, "method 'borderClick'");
        borderClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.borderClick();
            }
        });
        clickView = Utils.findRequiredView(source, R.id.ll_bokeh, "method 'bokehClick'");
        bokehClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.bokehClick();
            }
        });
        clickView = Utils.findRequiredView(source, R.id.ll_space, "method 'spaceClick'");
        spaceClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.spaceClick();
            }
        });
        clickView = Utils.findRequiredView(source, R.id.ll_templates, "method 'templateClick'");
        templateClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.templateClick();
            }
        });
        // The close button of the blend controls calls closeSeekClick; its reference is kept as
        // closeBlendClickView.
        clickView = Utils.findRequiredView(source, R.id.btn_close_blend, "method 'closeSeekClick'");
        closeBlendClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeSeekClick();
            }
        });
        // downloadbtn triggers downloadClick; like the other click views, it is kept for unbind.
        clickView = Utils.findRequiredView(source, R.id.downloadbtn, "method 'downloadClick'");
        downloadClickView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.downloadClick();
            }
        });
        // The resources below are resolved through the context of the source view.
        Context context = source.getContext();
        // Both animations are loaded once here, and unbind does not clear them.
        target.bottomup = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        target.bottomdown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        // ContextCompat.getColor resolves each colour to an ARGB int now, so these fields hold
        // fixed values rather than resource ids.
        target.mActiveColor = ContextCompat.getColor(context, R.color.blue);
        target.mDeActiveColor = ContextCompat.getColor(context, R.color.black);
    }

    /**
     * target is cleared before anything else, so a repeated call throws instead of nulling fields
     * twice.
     */
    public void unbind() {
        FramesEffectActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRvEffect = null;
        target.mRvFrame = null;
        target.mRvServer = null;
        target.mRlContainer = null;
        target.mRootView = null;
        target.llServerLayout = null;
        target.llBlendSeekLayout = null;
        target.mSbBlend = null;
        target.mLoadingImage = null;
        target.mLlBannerAdContainer = null;
        target.mLlEffectLayout = null;
        target.mDeleteFrameIb = null;
        target.mHideIb = null;
        target.mBlendIb = null;
        target.mSaveIb = null;
        target.mCategoryBtn = null;
        // Removing each listener breaks the link from the view back to the activity, which the
        // anonymous listener holds.
        deleteFrameClickView.setOnClickListener(null);
        deleteFrameClickView = null;
        hideClickView.setOnClickListener(null);
        hideClickView = null;
        blendClickView.setOnClickListener(null);
        blendClickView = null;
        saveClickView.setOnClickListener(null);
        saveClickView = null;
        effectClickView.setOnClickListener(null);
        effectClickView = null;
        doneClickView.setOnClickListener(null);
        doneClickView = null;
        borderClickView.setOnClickListener(null);
        borderClickView = null;
        bokehClickView.setOnClickListener(null);
        bokehClickView = null;
        spaceClickView.setOnClickListener(null);
        spaceClickView = null;
        templateClickView.setOnClickListener(null);
        templateClickView = null;
        closeBlendClickView.setOnClickListener(null);
        closeBlendClickView = null;
        downloadClickView.setOnClickListener(null);
        downloadClickView = null;
    }
}
