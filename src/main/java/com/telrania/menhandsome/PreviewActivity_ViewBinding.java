/*
 * Binds a PreviewActivity to its layout. It finds six required views by id, stores them in the
 * activity's fields, then loads the two animations with the view's context. Clicks are left to the
 * activity, which sets its own listeners. unbind() clears the view fields and may run only once.
 */
package com.telrania.menhandsome;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class PreviewActivity_ViewBinding implements Unbinder {
    private PreviewActivity target;

    /**
     * Searches the window's decor view, so it must be called after setContentView.
     */
    public PreviewActivity_ViewBinding(PreviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        this.target = target;

        // A missing id or a view of another class raises an exception whose message quotes the
        // field name.
        target.mBtnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera_preview, "field 'mBtnCamera'", Button.class);
        target.mBtnGallery = Utils.findRequiredViewAsType(source, R.id.btn_gallery_preview, "field 'mBtnGallery'", Button.class);
        target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rootView_preview, "field 'rlRootView'", RelativeLayout.class);
        target.mLlAdContainer = Utils.findRequiredViewAsType(source, R.id.banner_ad_container_preview, "field 'mLlAdContainer'", LinearLayout.class);
        target.rvMoreApps = Utils.findRequiredViewAsType(source, R.id.rv_moreapps_preview, "field 'rvMoreApps'", RecyclerView.class);
        target.mTxtMoreApps = Utils.findRequiredViewAsType(source, R.id.txt_moreapps_preview, "field 'mTxtMoreApps'", TextView.class);

        Context context = source.getContext();
        target.mAnimSlideRight = AnimationUtils.loadAnimation(context, R.anim.slide_right);
        target.mAnimScale = AnimationUtils.loadAnimation(context, R.anim.scale);
    }

    @Override
    public void unbind() {
        PreviewActivity target = this.target;
        // A second call throws because the first nulled target; the animation fields stay set.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnCamera = null;
        target.mBtnGallery = null;
        target.rlRootView = null;
        target.mLlAdContainer = null;
        target.rvMoreApps = null;
        target.mTxtMoreApps = null;
    }
}
