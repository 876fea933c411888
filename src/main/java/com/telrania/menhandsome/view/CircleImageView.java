/*
 * Clips an ImageView, background included, to the largest centred circle that fits it, and lets
 * setImageResource take a colour resource, which becomes a flat ColorDrawable filling that circle.
 */
package com.telrania.menhandsome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * ImageView drawn inside the largest circle that fits it, background included. setImageResource
 * also takes a colour resource id, which fills the circle with that colour.
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageResource(int resId) {
        // The id 0 check comes first because getResourceTypeName throws for an id with no
        // resource, so 0 goes straight to the superclass.
        if (resId != 0 && "color".equals(getResources().getResourceTypeName(resId))) {
            setImageDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), resId)));
        } else {
            super.setImageResource(resId);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        mClipPath.reset();
        // The radius is half the shorter side: a 200 x 100 view gets a circle centred at (100, 50)
        // with radius 50, and the unused side strips stay blank.
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        // Restoring to the saved count drops the clip, so whatever the parent draws after this
        // view is not cut to the circle.
        canvas.restoreToCount(saveCount);
    }
}
