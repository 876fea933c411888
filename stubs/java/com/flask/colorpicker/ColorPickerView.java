/*
 * Stand-in for com.flask.colorpicker.ColorPickerView of the QuadFlask colour picker library, which
 * no registry here serves. Instead of a drawn wheel it shows a preview of the selected colour above
 * a row of swatches spaced evenly round the colour wheel; a tap on a swatch selects its colour.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private static final int SWATCH_HEIGHT_DP = 40;

    private final View mPreview;
    private final LinearLayout mSwatchRow;
    private final int mSwatchHeight;
    private WHEEL_TYPE mWheelType = WHEEL_TYPE.FLOWER;
    private Integer[] mColors = new Integer[0];
    private int mSelectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mSwatchHeight = (int) (SWATCH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        int padding = mSwatchHeight / 4;
        setPadding(padding, padding, padding, padding);
        mPreview = new View(context);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, mSwatchHeight));
        mSwatchRow = new LinearLayout(context);
        mSwatchRow.setOrientation(HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, mSwatchHeight);
        rowParams.topMargin = padding;
        addView(mSwatchRow, rowParams);
        showSelection();
    }

    /**
     * density swatches at full saturation, their hues spread evenly over the wheel; round on a
     * CIRCLE wheel, square on a FLOWER one.
     */
    public void setSwatches(WHEEL_TYPE wheelType, int density) {
        mWheelType = wheelType;
        mSwatchRow.removeAllViews();
        mColors = new Integer[Math.max(1, density)];
        for (int i = 0; i < mColors.length; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / mColors.length, 1f, 1f});
            mColors[i] = color;
            View swatch = new View(getContext());
            swatch.setOnClickListener(v -> setSelectedColor(color));
            LayoutParams params = new LayoutParams(0, mSwatchHeight, 1f);
            params.leftMargin = params.rightMargin = mSwatchHeight / 10;
            mSwatchRow.addView(swatch, params);
        }
        showSelection();
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        showSelection();
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    /**
     * The colours of the swatches, in wheel order.
     */
    public Integer[] getAllColors() {
        return mColors;
    }

    /**
     * Paints the preview and the swatches; the selected swatch gets a dark ring.
     */
    private void showSelection() {
        mPreview.setBackgroundColor(mSelectedColor);
        for (int i = 0; i < mSwatchRow.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(mWheelType == WHEEL_TYPE.CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setColor(mColors[i]);
            if (mColors[i] == mSelectedColor) shape.setStroke(mSwatchHeight / 10, Color.DKGRAY);
            mSwatchRow.getChildAt(i).setBackground(shape);
        }
    }
}
