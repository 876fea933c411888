/*
 * Binds FiltersActivity to its layout for ButterKnife: it looks up the six annotated views by id,
 * wires seven click targets to the activity's handler methods, and loads the two animations and
 * two colours. The clicked views are kept in fields so that unbind can remove their listeners.
 * unbind also clears the view fields on the activity, and it can run only once per binding.
 */
package com.telrania.menhandsome;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

public class FiltersActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null afterwards marks the binding as already released.
     */
    private FiltersActivity target;

    private View view7f080187;
    private View view7f08011d;
    private View view7f080122;
    private View view7f08013d;
    private View view7f08014c;
    private View view7f080126;
    private View view7f08013e;

    /**
     * Binds against the window's decor view, so every id is searched in the whole activity layout.
     */
    public FiltersActivity_ViewBinding(FiltersActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FiltersActivity_ViewBinding(final FiltersActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when an id is missing or its view has the wrong class,
        // naming the field in the message.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView_filters, "field 'rootView'", RelativeLayout.class);
        target.mBrightBar = Utils.findRequiredViewAsType(source, R.id.sb_bright, "field 'mBrightBar'", SeekBar.class);
        target.mContrastBar = Utils.findRequiredViewAsType(source, R.id.sb_contrast, "field 'mContrastBar'", SeekBar.class);
        target.mSaturationBar = Utils.findRequiredViewAsType(source, R.id.sb_saturation, "field 'mSaturationBar'", SeekBar.class);
        target.mVignetteBar = Utils.findRequiredViewAsType(source, R.id.sb_vignette, "field 'mVignetteBar'", SeekBar.class);
        target.mRvEffects = Utils.findRequiredViewAsType(source, R.id.rv_effects_filters, "field 'mRvEffects'", RecyclerView.class);
        // Each click target is stored in its own field before the listener is set, so unbind can
        // later detach exactly that listener.
        view = Utils.findRequiredView(source, R.id.rl_containerFilter, "method 'containerClick'");
        view7f080187 = view;
        // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap calls the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.containerClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_brightness, "method 'brightnessClick'");
        view7f08011d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.brightnessClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_contrast, "method 'contrastClick'");
        view7f080122 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contrastClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_saturation, "method 'saturationClick'");
        view7f08013d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saturationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_vignette, "method 'vignetteClick'");
        view7f08014c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.vignetteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_effects, "method 'effectsClick'");
        view7f080126 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.effectsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_save, "method 'saveClick'");
        view7f08013e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClick();
            }
        });

        // Resources are resolved through the source view's context; unbind leaves these four
        // fields as they are.
        Context context = source.getContext();
        target.bottomup = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        target.bottomdown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        target.mActiveColor = ContextCompat.getColor(context, R.color.blue);
        target.mDeActiveColor = ContextCompat.getColor(context, R.color.black);
    }

    @Override
    public void unbind() {
        FiltersActivity target = this.target;
        // A second unbind throws here instead of reaching the already-cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.mBrightBar = null;
        target.mContrastBar = null;
        target.mSaturationBar = null;
        target.mVignetteBar = null;
        target.mRvEffects = null;

        // Removing the listeners drops their references to the activity, which each one holds
        // through target.
        view7f080187.setOnClickListener(null);
        view7f080187 = null;
        view7f08011d.setOnClickListener(null);
        view7f08011d = null;
        view7f080122.setOnClickListener(null);
        view7f080122 = null;
        view7f08013d.setOnClickListener(null);
        view7f08013d = null;
        view7f08014c.setOnClickListener(null);
        view7f08014c = null;
        view7f080126.setOnClickListener(null);
        view7f080126 = null;
        view7f08013e.setOnClickListener(null);
        view7f08013e = null;
    }
}
