package com.telrania.menhandsome.view;

import android.content.Context;
import android.widget.ImageView;

import com.telrania.menhandsome.utils.MultiTouchListener;

/**
 * An image layer the user drags with one finger and pinches with two. The gestures move the view
 * itself, so the image keeps the scale type it was given and looks as set until it is touched.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
        setOnTouchListener(new MultiTouchListener());
    }
}
