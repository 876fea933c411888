/*
 * Connects FinalActivity to its inflated layout and undoes that on unbind. The constructor finds
 * each required view by id, casts it, stores it in the activity's fields, gives the four clickable
 * rows debounced listeners that call the matching handler, and loads the shake animation. unbind
 * nulls the view fields and removes the listeners; it works only once, because the cleared target
 * marks the binding as spent.
 */
package com.telrania.menhandsome;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FinalActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private FinalActivity target;

    /**
     * Kept only so that unbind can remove their listeners.
     */
    private View playStoreClickView;
    private View fbClickView;
    private View instaClickView;
    private View shareClickView;

    public FinalActivity_ViewBinding(FinalActivity target) {
        // Searches the window's decor view, so setContentView must have run before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    public FinalActivity_ViewBinding(final FinalActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that message.
        target.mRvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner_final, "field 'mRvBanner'", RecyclerView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView_final, "field 'mRootView'", NestedScrollView.class);
        View view;
        // One view serves both the mPlayStoreLl field and the playStoreClick handler, so it is
        // found once and then cast.
        view = Utils.findRequiredView(source, R.id.ll_playStore, "field 'mPlayStoreLl' and method 'playStoreClick'");
        target.mPlayStoreLl = Utils.castView(view, R.id.ll_playStore, "field 'mPlayStoreLl'", LinearLayout.class);
        playStoreClickView = view;
        // The debouncing listener ignores further taps until the first one has been handled, so a
        // double tap starts a single action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.playStoreClick();
            }
        });
        target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container_final, "field 'mNativeAdContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_fb_final, "method 'fbClick'");
        fbClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.fbClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_insta_final, "method 'instaClick'");
        instaClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.instaClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_Share_final, "method 'shareClick'");
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.shareClick();
            }
        });
        Context context = source.getContext();
        // Loaded from the view's context; unbind leaves this field set.
        target.mAnimShake = AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    public void unbind() {
        FinalActivity target = this.target;
        // Calling unbind a second time throws here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRvBanner = null;
        target.mRootView = null;
        target.mPlayStoreLl = null;
        target.mNativeAdContainer = null;
        playStoreClickView.setOnClickListener(null);
        playStoreClickView = null;
        fbClickView.setOnClickListener(null);
        fbClickView = null;
        instaClickView.setOnClickListener(null);
        instaClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
    }
}
