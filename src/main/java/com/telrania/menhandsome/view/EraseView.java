package com.telrania.menhandsome.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a copy of a bitmap fitted and centred in the view. Finger strokes clear its pixels to
 * transparent; the strokes are kept in bitmap pixels, so the result has the bitmap's own size.
 */
public class EraseView extends View {

    /**
     * Brush width in view pixels; in bitmap pixels it is divided by the fit scale.
     */
    private static final float BRUSH_SIZE = 40f;

    private Bitmap mSource;
    private Bitmap mResult;
    private Canvas mResultCanvas;
    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final List<Path> mPaths = new ArrayList<>();
    private Path mPath;
    private float mLastX, mLastY;

    public EraseView(Context context) {
        super(context);
        init();
    }

    public EraseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeWidth(BRUSH_SIZE);
    }

    /**
     * Erasing works on a copy; the given bitmap is left unchanged.
     */
    public void setBitmap(Bitmap bitmap) {
        mSource = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        mResult = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mResultCanvas = new Canvas(mResult);
        mPaths.clear();
        updateMatrix();
        invalidate();
    }

    /**
     * The erased bitmap, at the size of the one given to setBitmap; null before setBitmap.
     */
    public Bitmap getBitmap() {
        return mResult;
    }

    /**
     * Takes back the last stroke by erasing the remaining ones again on a fresh copy.
     */
    public void undo() {
        if (mPaths.isEmpty()) {
            return;
        }
        mPaths.remove(mPaths.size() - 1);
        mResultCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mResultCanvas.drawBitmap(mSource, 0, 0, null);
        for (Path path : mPaths) {
            mResultCanvas.drawPath(path, mErasePaint);
        }
        invalidate();
    }

    private void updateMatrix() {
        if (mResult == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / mResult.getWidth(), (float) getHeight() / mResult.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mResult.getWidth() * scale) / 2f, (getHeight() - mResult.getHeight() * scale) / 2f);
        mMatrix.invert(mInverse);
        mErasePaint.setStrokeWidth(BRUSH_SIZE / scale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mResult != null) {
            canvas.drawBitmap(mResult, mMatrix, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mResult == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        mInverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.moveTo(point[0], point[1]);
                mPath.lineTo(point[0], point[1]);
                mPaths.add(mPath);
                mResultCanvas.drawPoint(point[0], point[1], mErasePaint);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPath == null) {
                    return true;
                }
                mPath.lineTo(point[0], point[1]);
                mResultCanvas.drawLine(mLastX, mLastY, point[0], point[1], mErasePaint);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPath = null;
                return true;
            default:
                return true;
        }
        mLastX = point[0];
        mLastY = point[1];
        invalidate();
        return true;
    }
}
