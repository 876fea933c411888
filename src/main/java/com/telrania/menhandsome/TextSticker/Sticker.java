package com.telrania.menhandsome.TextSticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * Something TextStickerView draws and moves. The sticker draws itself in its own space,
 * 0..getWidth() by 0..getHeight(); its matrix places it in the view (move, scale, rotate, flip).
 */
public abstract class Sticker {

    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public abstract Sticker setDrawable(Drawable drawable);

    public abstract Sticker setAlpha(int alpha);

    public Matrix getMatrix() {
        return mMatrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        mMatrix.set(matrix);
        return this;
    }

    /**
     * The four corners in the view, as x,y pairs: left-top, right-top, left-bottom, right-bottom.
     */
    public float[] getMappedBoundPoints() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        mMatrix.mapPoints(points);
        return points;
    }

    public PointF getCenterPoint() {
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        mMatrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /**
     * True when the view point (x, y) falls on the sticker, whatever its rotation.
     */
    public boolean contains(float x, float y) {
        if (!mMatrix.invert(mInverse)) {
            return false;
        }
        float[] point = {x, y};
        mInverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /**
     * Called when the sticker leaves its view; the placement is dropped.
     */
    public void release() {
        mMatrix.reset();
    }
}
