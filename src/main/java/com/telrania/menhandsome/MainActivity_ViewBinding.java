/*
 * Binds a MainActivity to its layout. The constructor finds six views by id and stores them in the
 * activity's fields. It then gives five buttons click listeners that forward each click to a
 * matching activity method, and loads two animations from resources. The one-argument constructor
 * searches the window's decor view, so it must run after the content view is set. unbind() undoes
 * the view work and may run only once; a second call throws.
 */
package com.telrania.menhandsome;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind(); null marks the binding as already cleared.
     */
    private MainActivity target;
    /**
     * The button views are kept so unbind() can remove the listeners set on them.
     */
    private View viewMenStart;
    private View viewBoyStart;
    private View viewKidStart;
    private View viewFrame;
    private View viewEdit;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Each required lookup throws, with the quoted field name in its message, if the id is
        // missing or the view has another class, so a layout change fails here rather than as a
        // later null.
        target.mRvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner_main, "field 'mRvBanner'", RecyclerView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView_main, "field 'mRootView'", NestedScrollView.class);
        target.mTxtMoreApps = Utils.findRequiredViewAsType(source, R.id.txt_moreapps_main, "field 'mTxtMoreApps'", TextView.class);
        target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container_main, "field 'mNativeAdContainer'", RelativeLayout.class);
        target.mSplashImage = Utils.findRequiredViewAsType(source, R.id.img_splash_main, "field 'mSplashImage'", ImageView.class);
        target.mPromoBtn = Utils.findRequiredViewAsType(source, R.id.btn_promo, "field 'mPromoBtn'", ImageView.class);

        viewMenStart = Utils.findRequiredView(source, R.id.btn_men_start, "method 'menClick'");
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap calls menClick once.
        viewMenStart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menClick();
            }
        });
        viewBoyStart = Utils.findRequiredView(source, R.id.btn_boy_start, "method 'boyClick'");
        viewBoyStart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.boyClick();
            }
        });
        viewKidStart = Utils.findRequiredView(source, R.id.btn_kid_start, "method 'kidClick'");
        viewKidStart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.kidClick();
            }
        });
        viewFrame = Utils.findRequiredView(source, R.id.btn_frame, "method 'frameClick'");
        viewFrame.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.frameClick();
            }
        });
        viewEdit = Utils.findRequiredView(source, R.id.btn_edit, "method 'editClick'");
        viewEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editClick();
            }
        });

        // Loaded with the source view's context; unbind() leaves these two animation fields set.
        Context context = source.getContext();
        target.mAnimScale = AnimationUtils.loadAnimation(context, R.anim.scale);
        target.mAnimSlideRight = AnimationUtils.loadAnimation(context, R.anim.slide_right);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // The check and the reset of target both happen before any field is cleared, so a second
        // call fails without touching the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvBanner = null;
        target.mRootView = null;
        target.mTxtMoreApps = null;
        target.mNativeAdContainer = null;
        target.mSplashImage = null;
        target.mPromoBtn = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference the activity.
        viewMenStart.setOnClickListener(null);
        viewMenStart = null;
        viewBoyStart.setOnClickListener(null);
        viewBoyStart = null;
        viewKidStart.setOnClickListener(null);
        viewKidStart = null;
        viewFrame.setOnClickListener(null);
        viewFrame = null;
        viewEdit.setOnClickListener(null);
        viewEdit = null;
    }
}
