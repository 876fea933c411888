package com.telrania.menhandsome.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small helpers shared by the screens: network state, the app font, view snapshots and fitting a
 * photo into the display.
 */
public class MyUtils {

    private final Context mContext;

    public MyUtils(Context context) {
        mContext = context;
    }

    /**
     * True when the ConnectivityManager reports an active, connected network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the Play Store page of packageId: the store app, else the store's web page.
     */
    public void openPlayStore(String packageId) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageId)));
        }
    }

    /**
     * Gives every TextView (Buttons included) under root the app font, Montserrat-Regular.ttf
     * from the assets. The typeface is loaded once per call.
     */
    public void setFont(View root) {
        applyFont(root, Typeface.createFromAsset(mContext.getAssets(), "Montserrat-Regular.ttf"));
    }

    private void applyFont(View view, Typeface face) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyFont(vg.getChildAt(i), face);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(face);
        }
    }

    /**
     * Draws a laid-out view into a new ARGB_8888 bitmap of the view's size. Whatever the view
     * leaves undrawn stays transparent.
     */
    public Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Returns {width, height}: the largest size with the bitmap's aspect ratio that fits the
     * display's width and its height less reserve (in dp, room kept for the toolbars). A null or
     * empty bitmap gives {0, 0}.
     */
    public int[] bitmapCalculations(Bitmap bitmap, int reserve) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return new int[]{0, 0};
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float maxWidth = dm.widthPixels;
        float maxHeight = Math.max(0, dm.heightPixels - reserve * dm.density);
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        return new int[]{Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale)};
    }
}
