package com.telrania.menhandsome.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telrania.menhandsome.CropActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap fitted to the view and lets the user draw a lasso over it. The lasso is kept in
 * points, in the bitmap's own pixels, for CropActivity to cut along. Lifting the finger with
 * enough points closes the lasso and tells CropActivity it can crop.
 */
public class SomeView extends View {

    /**
     * Fewer points than this enclose nothing.
     */
    private static final int MIN_POINTS = 3;

    public static List<Point> points = new ArrayList<>();

    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final Paint mLassoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mLassoPath = new Path();
    private Bitmap mBitmap;
    private boolean mClosed;

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLassoPaint.setStyle(Paint.Style.STROKE);
        mLassoPaint.setColor(Color.WHITE);
        mLassoPaint.setStrokeWidth(5);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        fitBitmap();
        resetView();
    }

    /**
     * Drops the lasso, so the user can draw again.
     */
    public void resetView() {
        points.clear();
        mClosed = false;
        CropActivity.lassoClosed = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBitmap();
    }

    private void fitBitmap() {
        if (mBitmap == null) return;
        mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) return;
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (points.isEmpty()) return;
        float[] p = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            p[i * 2] = points.get(i).x;
            p[i * 2 + 1] = points.get(i).y;
        }
        mMatrix.mapPoints(p);
        mLassoPath.reset();
        mLassoPath.moveTo(p[0], p[1]);
        for (int i = 2; i < p.length; i += 2) {
            mLassoPath.lineTo(p[i], p[i + 1]);
        }
        if (mClosed) mLassoPath.close();
        canvas.drawPath(mLassoPath, mLassoPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new lasso replaces the old one.
                resetView();
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                addPoint(event.getX(), event.getY());
                if (points.size() >= MIN_POINTS) {
                    mClosed = true;
                    CropActivity.lassoClosed = true;
                } else {
                    points.clear();
                }
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Stores the view point in bitmap pixels, kept inside the bitmap; a repeat of the last point
     * is skipped.
     */
    private void addPoint(float x, float y) {
        float[] p = {x, y};
        mInverse.mapPoints(p);
        int bx = Math.round(Math.max(0, Math.min(mBitmap.getWidth(), p[0])));
        int by = Math.round(Math.max(0, Math.min(mBitmap.getHeight(), p[1])));
        if (!points.isEmpty()) {
            Point last = points.get(points.size() - 1);
            if (last.x == bx && last.y == by) return;
        }
        points.add(new Point(bx, by));
    }
}
