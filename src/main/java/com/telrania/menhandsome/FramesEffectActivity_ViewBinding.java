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

import r1.b_2;
import r1.c_2;

import v.a_2;

/**
 * Wires FramesEffectActivity's fields, twelve click handlers, two animations and two colours.
 * unbind clears only the views and listeners, and a second unbind throws IllegalStateException.
 */
public class FramesEffectActivity_ViewBinding implements Unbinder {
    private FramesEffectActivity target;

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
        // Uses the decor view as the root, so this is valid only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public FramesEffectActivity_ViewBinding(final FramesEffectActivity target, View source) {
        this.target = target;

        target.mRvEffect = c_2.c(source, R.id.effectsrecycler, "field 'mRvEffect'", RecyclerView.class);
        target.mRvFrame = c_2.c(source, R.id.rv_frame, "field 'mRvFrame'", RecyclerView.class);
        target.mRvServer = c_2.c(source, R.id.serverrecycler, "field 'mRvServer'", RecyclerView.class);
        target.mRlContainer = c_2.c(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
        target.mRootView = c_2.c(source, R.id.rootView_frames_effect, "field 'mRootView'", RelativeLayout.class);
        target.llServerLayout = c_2.c(source, R.id.ll_server, "field 'llServerLayout'", LinearLayout.class);
        target.llBlendSeekLayout = c_2.c(source, R.id.ll_seek_bar, "field 'llBlendSeekLayout'", LinearLayout.class);
        target.mSbBlend = c_2.c(source, R.id.sb_blend, "field 'mSbBlend'", SeekBar.class);
        target.mLoadingImage = c_2.c(source, R.id.loadingimg, "field 'mLoadingImage'", ImageView.class);
        target.mLlBannerAdContainer = c_2.c(source, R.id.banner_ad_container_frame, "field 'mLlBannerAdContainer'", LinearLayout.class);
        target.mLlEffectLayout = c_2.c(source, R.id.ll_effect_layout, "field 'mLlEffectLayout'", LinearLayout.class);
        // One local is reused for every clicked view. Each view is first kept in its own field so
        // unbind can remove its listener.
        View delete_done;
        // Only delete, hide, blend and save are bound as fields as well as click targets. The
        // other clicked views get a listener only.
        delete_done = c_2.b(source, R.id.ib_delete, "field 'mDeleteFrameIb' and method 'deleteFrameClick'");
        target.mDeleteFrameIb = c_2.a(delete_done, R.id.ib_delete, "field 'mDeleteFrameIb'", ImageButton.class);
        deleteFrameClickView = delete_done;
        delete_done.setOnClickListener(new b_2() {
            @Override
            public void doClick(View view) {
                target.deleteFrameClick();
            }
        });
        delete_done = c_2.b(source, R.id.ib_hide, "field 'mHideIb' and method 'hideClick'");
        target.mHideIb = c_2.a(delete_done, R.id.ib_hide, "field 'mHideIb'", ImageButton.class);
        hideClickView = delete_done;
        delete_done.setOnClickListener(new b_2() {
            @Override
            public void doClick(View view) {
                target.hideClick();
            }
        });
        delete_done = c_2.b(source, R.id.ib_blend, "field 'mBlendIb' and method 'blendClick'");
        target.mBlendIb = c_2.a(delete_done, R.id.ib_blend, "field 'mBlendIb'", ImageButton.class);
        blendClickView = delete_done;
        delete_done.setOnClickListener(new b_2() {
            @Override
            public void doClick(View view) {
                target.blendClick();
            }
        });
        delete_done = c_2.b(source, R.id.ib_save_frames, "field 'mSaveIb' and method 'saveClick'");
        target.mSaveIb = c_2.a(delete_done, R.id.ib_save_frames, "field 'mSaveIb'", ImageButton.class);
        saveClickView = delete_done;
        delete_done.setOnClickListener(new b_2() {
            @Override
            public void doClick(View view) {
                target.saveClick();
            }
        });
        // Field only, with no click handler attached here.
        target.mCategoryBtn = c_2.c(source, R.id.categorybtn, "field 'mCategoryBtn'", Button.class);
        delete_done = c_2.b(source, R.id.ll_effects, "method 'effectClick'");
        effectClickView = delete_done;
        delete_done.setOnClickListener(new b_2() {
            @Override
            public void doClick(View view) {
                target.effectClick();
            }
        });
        delete_done = c_2.b(source, R.id.ib_done, "method 'doneClick'");
        doneClickView = delete_done;
        delete_done.setOnClickListener(new b_2() {
            @Override
            public void doClick(View view) {
                target.doneClick();
            }
        });
        delete_done = c_2.b(source, R.id.ll_border, "method 'borderClick'");
        borderClickView = delete_done;
        delete_done.setOnClickListener(new b_2() {
            @Override
            public void doClick(View view) {
                target.borderClick();
            }
        });
        delete_done = c_2.b(source, R.id.ll_bokeh, "method 'bokehClick'");
        bokehClickView = delete_done;
        delete_done.setOnClickListener(new b_2() {
            @Override
            public void doClick(View view) {
                target.bokehClick();
            }
        });
        delete_done = c_2.b(source, R.id.ll_space, "method 'spaceClick'");
        spaceClickView = delete_done;
        delete_done.setOnClickListener(new b_2() {
            @Override
            public void doClick(View view) {
                target.spaceClick();
            }
        });
        delete_done = c_2.b(source, R.id.ll_templates, "method 'templateClick'");
        templateClickView = delete_done;
        delete_done.setOnClickListener(new b_2() {
            @Override
            public void doClick(View view) {
                target.templateClick();
            }
        });
        // The close-blend button calls closeSeekClick.
        delete_done = c_2.b(source, R.id.btn_close_blend, "method 'closeSeekClick'");
        closeBlendClickView = delete_done;
        delete_done.setOnClickListener(new b_2() {
            @Override
            public void doClick(View view) {
                target.closeSeekClick();
            }
        });
        delete_done = c_2.b(source, R.id.downloadbtn, "method 'downloadClick'");
        downloadClickView = delete_done;
        delete_done.setOnClickListener(new b_2() {
            @Override
            public void doClick(View view) {
                target.downloadClick();
            }
        });
        // Animations and colours are resolved once from the source view's context. Active uses
        // blue and inactive uses black.
        Context context = source.getContext();
        target.bottomup = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        target.bottomdown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        target.mActiveColor = a_2.b(context, R.color.blue);
        target.mDeActiveColor = a_2.b(context, R.color.black);
    }

    public void unbind() {
        FramesEffectActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated call is caught by the check above.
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
        // Each listener is removed before its reference is dropped, so views that outlive the
        // binding no longer call into the activity.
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
