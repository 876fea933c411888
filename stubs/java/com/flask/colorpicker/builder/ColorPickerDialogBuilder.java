/*
 * Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder of the QuadFlask colour
 * picker library, which no registry here serves. Builds an AlertDialog holding a ColorPickerView;
 * the positive button hands the selected colour to its ColorPickerClickListener.
 */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

/**
 * Collects settings into fields and an AlertDialog.Builder, then build() gives one ColorPickerView
 * its wheel type, density (8 unless set) and initial colour. The positive button passes that
 * view's selected colour and its swatch colours to the listener.
 */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder mBuilder;
    private final ColorPickerView mPickerView;
    private int mInitialColor = Color.WHITE;
    private ColorPickerView.WHEEL_TYPE mWheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private int mDensity = 8;

    private ColorPickerDialogBuilder(Context context) {
        mBuilder = new AlertDialog.Builder(context);
        mPickerView = new ColorPickerView(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        mInitialColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        mWheelType = wheelType;
        return this;
    }

    /**
     * How many colours the picker offers.
     */
    public ColorPickerDialogBuilder density(int density) {
        mDensity = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onClickListener) {
        mBuilder.setPositiveButton(text, (dialog, which) ->
                onClickListener.onClick(dialog, mPickerView.getSelectedColor(), mPickerView.getAllColors()));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        mBuilder.setNegativeButton(text, onClickListener);
        return this;
    }

    public AlertDialog build() {
        mPickerView.setSwatches(mWheelType, mDensity);
        mPickerView.setSelectedColor(mInitialColor);
        mBuilder.setView(mPickerView);
        return mBuilder.create();
    }
}
