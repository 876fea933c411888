/*
 * Shows a bitmap scaled and centred inside the screen area below the action bar, and lets the user
 * paint 50-pixel strokes over it, clipped to the bitmap's rectangle. setShader turns on painting
 * in a half-transparent colour. eraseShader turns on painting with a shader built from a snapshot
 * of the view, so strokes bring back that snapshot's pixels. setNoneShader turns painting off.
 * setBitmap must run before touches or getBitmap, because both read mBitmapTemp and the offsets it
 * sets.
 */
package com.telrania.menhandsome.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class BeautyView extends View {

    // Bitmap
    private Bitmap mBitmap;
    /**
     * Snapshot of the whole view, taken on the first touch and used as the erase shader's source.
     */
    private Bitmap mBitmapCache;
    /**
     * The scaled bitmap from setBitmap, kept so the other modes can restore it after eraseShader
     * replaces mBitmap.
     */
    private Bitmap mBitmapTemp;

    // Paint and Path
    private Paint mPaint;
    private Path mPath;
    /**
     * Rectangle covering the bitmap on screen; strokes are clipped to it.
     */
    private Path mPathClip;

    private float mXOffsetBitmap;
    private float mYOffsetBitmap;
    private boolean mIsEraseShader;
    private boolean mIsDrawable;
    private float mDisplayHeight;
    private float mDisplayWidth;
    private Context mContext;
    /**
     * Only tells whether the first-touch snapshot has been taken.
     */
    private int mCount;

    public BeautyView(Context context) {
        super(context);
        init(context);
    }

    public BeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeautyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    private void init(Context context) {

        mContext = context;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mDisplayWidth = metrics.widthPixels;
        // The action bar height is taken off, so the bitmap is fitted and centred in the area
        // below it.
        mDisplayHeight = metrics.heightPixels - getActionBarHeight();

        // instanciate Path
        mPath = new Path();

        // instanciate Paint class
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(50f);
        mPaint.setColor(Color.parseColor("#88782D30"));

        mPathClip = new Path();
    }

    private boolean isInBounds(float x, float y) {
        return x > mXOffsetBitmap && x < mBitmapTemp.getWidth() + mXOffsetBitmap &&
                y > mYOffsetBitmap && y < mBitmapTemp.getHeight() + mYOffsetBitmap;
    }

    public void eraseShader() {
        mIsDrawable = true;
        setDrawingCacheEnabled(true);
        // The snapshot includes strokes already drawn and spans the whole view, which is why
        // onDraw draws it at 0,0 in erase mode.
        mBitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        mIsEraseShader = true;
        mPath.reset();
        mPaint.reset();
        mPaint.setStrokeWidth(50f);
        mPaint.setStyle(Paint.Style.STROKE);
        // The shader reads the first-touch snapshot at the same view coordinates, so a stroke
        // repaints the original pixels under it. If no touch has happened yet, the new snapshot is
        // used instead.
        mPaint.setShader(new BitmapShader(mBitmapCache != null ? mBitmapCache : mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidate();
    }

    /**
     * <b>public Bitmap getBitmap()</b> returns the drawn view content cropped to the
     * bitmap area, or null if it cannot be created.
     */
    public Bitmap getBitmap() {
        setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        Bitmap b = null;
        try {
            // Crops to the bitmap rectangle. If that rectangle falls outside the cache,
            // createBitmap throws, a toast is shown and null is returned.
            b = Bitmap.createBitmap(bitmap, (int) mXOffsetBitmap, (int) mYOffsetBitmap, mBitmapTemp.getWidth(), mBitmapTemp.getHeight());
        } catch (Exception e) {
            Toast.makeText(mContext, "Unable to save Image", Toast.LENGTH_SHORT).show();
        }
        return b;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mIsEraseShader ? 0 : mXOffsetBitmap, mIsEraseShader ? 0 : mYOffsetBitmap, null);
            // Clipping comes after the bitmap is drawn, so only the path is limited to the bitmap
            // area.
            canvas.clipPath(mPathClip);
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // capture the original view content on the first touch, used by the erase shader
        if (mCount == 0) {
            setDrawingCacheEnabled(true);
            mBitmapCache = Bitmap.createBitmap(getDrawingCache());
            setDrawingCacheEnabled(false);
            mCount++;
        }
        // The snapshot above is taken even while painting is off; only the path building depends
        // on mIsDrawable.
        if (mIsDrawable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isInBounds(event.getX(), event.getY())) {
                        mPath.moveTo(event.getX(), event.getY());
                    } else {
                        // Touches outside the bitmap are consumed without drawing. The path keeps
                        // its last point, so the next move inside joins it with a straight line.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isInBounds(event.getX(), event.getY())) {
                        mPath.lineTo(event.getX(), event.getY());
                    } else {
                        return true;
                    }
                    break;
                // Up, cancel and other actions are consumed without a redraw.
                default:
                    return true;
            }
            // re-draw again
            invalidate();
            return true;
        } else {
            return true;
        }
    }

    /**
     * <b>public void setBitmap</b> sets the bitmap to draw on, scaled to fit the display
     */
    public void setBitmap(Bitmap bitmap) {
        // The fit follows the longer side. For a 1000x2000 bitmap on a 1080x1800 area, the ratio
        // is 0.9, giving 900x1800 with offsets 90 and 0.
        float ratio = (bitmap.getHeight() > bitmap.getWidth()) ?
                mDisplayHeight / bitmap.getHeight() : mDisplayWidth / bitmap.getWidth();
        mBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), false);
        mXOffsetBitmap = (mDisplayWidth - mBitmap.getWidth()) / 2f;
        mYOffsetBitmap = (mDisplayHeight - mBitmap.getHeight()) / 2f;

        if (mXOffsetBitmap < 0 || mYOffsetBitmap < 0) {
            float width = mBitmap.getWidth();
            float height = mBitmap.getHeight();

            if (mXOffsetBitmap < 0 || mYOffsetBitmap < 0) {
                // shrink by the overflow of the first offset that is negative
                float offset = mXOffsetBitmap < 0 ? mXOffsetBitmap : mYOffsetBitmap;
                // Both sides shrink by twice the overflow. For a 1000x900 bitmap on a 1080x800
                // area, the first scale gives 1080x972 with a y offset of -86, so it becomes
                // 908x800 with offsets 86 and 0.
                mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (width - -offset * 2), (int) (height - -offset * 2), false);
            }

            mXOffsetBitmap = (mDisplayWidth - mBitmap.getWidth()) / 2f;
            mYOffsetBitmap = (mDisplayHeight - mBitmap.getHeight()) / 2f;
        }

        mBitmapTemp = mBitmap;

        mPathClip.reset();
        // The clip must be rebuilt each time, since the offsets and size change with every bitmap.
        mPathClip.addRect(mXOffsetBitmap, mYOffsetBitmap, mXOffsetBitmap + mBitmapTemp.getWidth(), mYOffsetBitmap + mBitmapTemp.getHeight(), Path.Direction.CW);
        invalidate();
    }

    public void setNoneShader() {
        mIsDrawable = false;
        if (mIsEraseShader) {
            // Puts back the scaled bitmap in place of the erase-mode snapshot, so onDraw uses the
            // offsets again.
            mBitmap = mBitmapTemp;
            mIsEraseShader = false;
        }
        mPath.reset();
        // The reset drops any shader or colour from the last mode; stroke width and style have to
        // be set again.
        mPaint.reset();
        mPaint.setStrokeWidth(50f);
        mPaint.setStyle(Paint.Style.STROKE);
        invalidate();
    }

    public void setShader(int colorResId) {
        mIsDrawable = true;
        if (mIsEraseShader) {
            mBitmap = mBitmapTemp;
            mIsEraseShader = false;
        }
        mPath.reset();
        mPaint.reset();
        mPaint.setStrokeWidth(50f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ContextCompat.getColor(mContext, colorResId));
        // An alpha of 122 out of 255 replaces the colour resource's own alpha, so strokes are
        // always about half transparent.
        mPaint.setAlpha(122);
        invalidate();
    }
}
