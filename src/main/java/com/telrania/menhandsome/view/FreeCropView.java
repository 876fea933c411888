package com.telrania.menhandsome.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the image fitted to the view; the user draws round the part to keep. Lifting the finger
 * (or onCropClick) cuts that part out (transparent outside, trimmed to the outline) and setBlur
 * softens its edge. Reset, rotate and flip act on the image; the outline follows rotate and flip.
 * All paths are in image pixels.
 */
public class FreeCropView extends View {

    /**
     * Fewer points than this enclose nothing.
     */
    private static final int MIN_POINTS = 3;

    public interface ImageTouchListener {
        void onImageTouch();

        int getVisibilityOfImageInstruction();

        void onCompleted();
    }

    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mDrawPath = new Path();
    private final Path mCropPath = new Path();
    private int mDrawPoints;

    private ImageTouchListener mListener;
    private Bitmap mOriginalBitmap;
    private Bitmap mBitmap;
    private Bitmap mCroppedBitmap;
    private final Rect mCroppedBounds = new Rect();
    private boolean mImageCropped;
    private int mBlur;

    public FreeCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setColor(Color.WHITE);
        mOutlinePaint.setStrokeWidth(5);
    }

    public void setListener(ImageTouchListener listener) {
        mListener = listener;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        mOriginalBitmap = bitmap;
        onResetClick();
    }

    public boolean isImageCropped() {
        return mImageCropped;
    }

    /**
     * The cut-out of the last crop, or null before any.
     */
    public Bitmap getCroppedBitmap() {
        return mImageCropped ? mCroppedBitmap : null;
    }

    /**
     * Feathers the cut edge by radius pixels of the image and cuts again.
     */
    public void setBlur(int radius) {
        mBlur = Math.max(0, radius);
        if (mImageCropped) cut();
    }

    /**
     * Back to the original image, with no outline, cut or blur.
     */
    public void onResetClick() {
        mBitmap = mOriginalBitmap;
        mDrawPath.reset();
        mDrawPoints = 0;
        mCropPath.reset();
        mCroppedBitmap = null;
        mImageCropped = false;
        mBlur = 0;
        fitBitmap();
        invalidate();
    }

    /**
     * Turns the image a quarter clockwise.
     */
    public void onRotateClick() {
        if (mBitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(90);
        m.postTranslate(mBitmap.getHeight(), 0);
        transform(m);
    }

    /**
     * Mirrors the image left to right.
     */
    public void onFlipClick() {
        if (mBitmap == null) return;
        Matrix m = new Matrix();
        m.postScale(-1, 1);
        m.postTranslate(mBitmap.getWidth(), 0);
        transform(m);
    }

    /**
     * Cuts out the drawn outline. With nothing drawn, a cut made before stays.
     */
    public void onCropClick() {
        if (mBitmap == null || mDrawPoints < MIN_POINTS) return;
        mCropPath.set(mDrawPath);
        mCropPath.close();
        mDrawPath.reset();
        mDrawPoints = 0;
        mImageCropped = cut();
        invalidate();
        if (mImageCropped && mListener != null) mListener.onCompleted();
    }

    /**
     * Makes mCroppedBitmap from mCropPath: the image inside the outline, transparent outside,
     * trimmed to the outline (widened by the blur). False when the outline holds no pixel.
     */
    private boolean cut() {
        RectF bounds = new RectF();
        mCropPath.computeBounds(bounds, true);
        bounds.inset(-mBlur, -mBlur);
        bounds.roundOut(mCroppedBounds);
        if (!mCroppedBounds.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()) || mCroppedBounds.isEmpty()) {
            return false;
        }
        Bitmap result = Bitmap.createBitmap(mCroppedBounds.width(), mCroppedBounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-mCroppedBounds.left, -mCroppedBounds.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (mBlur > 0) paint.setMaskFilter(new BlurMaskFilter(mBlur, BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(mCropPath, paint);
        paint.setMaskFilter(null);
        // SRC_IN keeps the image only where the outline left alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        mCroppedBitmap = result;
        invalidate();
        return true;
    }

    /**
     * Applies m (which keeps the image at 0,0) to the image and to the outlines, and cuts again.
     */
    private void transform(Matrix m) {
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
        mDrawPath.transform(m);
        mCropPath.transform(m);
        if (mImageCropped) cut();
        fitBitmap();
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
        canvas.save();
        canvas.concat(mMatrix);
        if (mImageCropped) {
            canvas.drawBitmap(mCroppedBitmap, mCroppedBounds.left, mCroppedBounds.top, null);
        } else {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        canvas.drawPath(mDrawPath, mOutlinePaint);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        float[] p = {event.getX(), event.getY()};
        mInverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null && mListener.getVisibilityOfImageInstruction() == View.VISIBLE) {
                    mListener.onImageTouch();
                }
                mDrawPath.reset();
                mDrawPath.moveTo(p[0], p[1]);
                mDrawPoints = 1;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                mDrawPath.lineTo(p[0], p[1]);
                mDrawPoints++;
                // Lifting the finger closes the outline and cuts it out, so blur can act before
                // the crop tab takes the cut on.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) onCropClick();
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
