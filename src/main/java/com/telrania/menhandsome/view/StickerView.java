/*
 * Draws one bitmap sticker under a matrix that maps bitmap pixels to view pixels, and turns
 * touches into changes of that matrix. A down event chooses a mode from where it lands, checked in
 * a set order: the delete handle, then the resize handle (both only in edit), then the bitmap
 * itself. A down that hits none of them is refused, so the gesture reaches whatever lies below.
 * Each move rebuilds the matrix from the copy taken at the start of the gesture, so small errors
 * do not build up. A lift then either asks the listener to delete, asks it to edit after a tap, or
 * does nothing.
 */
package com.telrania.menhandsome.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.telrania.menhandsome.R;

/**
 * One bitmap sticker on a view that fills its parent. Only touches on the bitmap (or, in edit, on
 * its handles) are taken, so stickers can be stacked. In edit a border, a delete handle
 * (left-top) and a scale/rotate handle (right-bottom) are shown; one finger drags the bitmap and
 * two fingers scale and rotate it. A tap on the bitmap asks the listener to edit it.
 */
public class StickerView extends View {

    /**
     * A gesture's mode is set on its down event (or on a second finger for MODE_PINCH) and goes
     * back to MODE_NONE on up or cancel.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_PINCH = 2;
    private static final int MODE_RESIZE = 3;
    private static final int MODE_DELETE = 4;

    /**
     * A new sticker takes this part of the room it could fill.
     */
    private static final float START_SIZE = 0.6f;
    /**
     * Used both as half the side of each drawn handle and as the touch radius for hitting it, so
     * what is seen and what is hit match.
     */
    private static final float HANDLE_RADIUS = 30f;

    /**
     * onTop is called when a drag starts on the bitmap, onEdit after a tap on it, and
     * onDeleteClick when a lift lands on the delete handle.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private final Matrix mMatrix = new Matrix();
    /**
     * A copy of mMatrix taken when a gesture starts; drag, resize and pinch all apply their total
     * change to this copy.
     */
    private final Matrix mDownMatrix = new Matrix();
    /**
     * Refreshed by onBitmap on each use, because mMatrix changes with every move.
     */
    private final Matrix mInverse = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable mDeleteHandle;
    private final Drawable mResizeHandle;
    private final int mTouchSlop;

    private Bitmap mBitmap;
    private OperationListener mOperationListener;
    private boolean mInEdit;
    /**
     * Placement happens only once per bitmap, so a later size change does not undo what the user
     * has moved or scaled.
     */
    private boolean mPlaced;
    private int mMode = MODE_NONE;
    private float mDownX, mDownY;
    /**
     * A move beyond touch slop, or any pinch, sets this, and then the lift is not taken as a tap.
     */
    private boolean mMoved;
    /**
     * The pivot for scale and rotate: the bitmap's centre for the handle, or the midpoint of the
     * two fingers for a pinch.
     */
    private float mCenterX, mCenterY;
    private float mOldDistance, mOldRotation;

    public StickerView(Context context) {
        super(context);
        mDeleteHandle = ContextCompat.getDrawable(context, R.drawable.icon_delete);
        mResizeHandle = ContextCompat.getDrawable(context, R.drawable.icon_resize);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mPlaced = false;
        placeBitmap();
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    /**
     * Centres the bitmap at START_SIZE of the largest size that fits, once the view has a size.
     */
    private void placeBitmap() {
        // Example: a 1000 x 800 view and a 200 x 100 bitmap give scale 0.6 x min(5, 8) = 3. The
        // bitmap becomes 600 x 300 and is moved to (200, 250).
        if (mPlaced || mBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        float scale = START_SIZE * Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
        mPlaced = true;
    }

    /**
     * The bitmap's corners in the view, as x,y pairs: left-top, right-top, left-bottom,
     * right-bottom.
     */
    private float[] getCorners() {
        // The pairs are listed in the order used by onDraw and onTouchEvent: indices 0-1 are
        // left-top and 6-7 are right-bottom.
        float[] points = {0, 0, mBitmap.getWidth(), 0, 0, mBitmap.getHeight(), mBitmap.getWidth(), mBitmap.getHeight()};
        mMatrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) return;
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        if (!mInEdit) return;
        float[] p = getCorners();
        // The four lines join left-top to right-top, left-top to left-bottom, right-top to
        // right-bottom and left-bottom to right-bottom, so the border turns with the bitmap.
        canvas.drawLine(p[0], p[1], p[2], p[3], mBorderPaint);
        canvas.drawLine(p[0], p[1], p[4], p[5], mBorderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], mBorderPaint);
        canvas.drawLine(p[4], p[5], p[6], p[7], mBorderPaint);
        drawHandle(canvas, mDeleteHandle, p[0], p[1]);
        drawHandle(canvas, mResizeHandle, p[6], p[7]);
    }

    private void drawHandle(Canvas canvas, Drawable handle, float x, float y) {
        if (handle == null) return;
        handle.setBounds((int) (x - HANDLE_RADIUS), (int) (y - HANDLE_RADIUS), (int) (x + HANDLE_RADIUS), (int) (y + HANDLE_RADIUS));
        handle.draw(canvas);
    }

    private boolean onHandle(float handleX, float handleY, float x, float y) {
        // A circle test around the corner, so the hit area does not turn with the bitmap.
        return distance(handleX, handleY, x, y) <= HANDLE_RADIUS;
    }

    private boolean onBitmap(float x, float y) {
        // A matrix with no inverse (for example one scaled to zero) counts as missing the bitmap.
        if (!mMatrix.invert(mInverse)) return false;
        float[] point = {x, y};
        mInverse.mapPoints(point);
        // The test is done in bitmap pixels, so it still holds once the sticker is rotated; the
        // edges count as inside.
        return point[0] >= 0 && point[0] <= mBitmap.getWidth() && point[1] >= 0 && point[1] <= mBitmap.getHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = getCorners();
                mDownX = x;
                mDownY = y;
                mMoved = false;
                mDownMatrix.set(mMatrix);
                if (mInEdit && onHandle(p[0], p[1], x, y)) {
                    mMode = MODE_DELETE;
                } else if (mInEdit && onHandle(p[6], p[7], x, y)) {
                    mMode = MODE_RESIZE;
                    // The midpoint of the left-top and right-bottom corners is the bitmap's centre
                    // under any scale or rotation, since the matrix keeps midpoints.
                    mCenterX = (p[0] + p[6]) / 2f;
                    mCenterY = (p[1] + p[7]) / 2f;
                    mOldDistance = distance(mCenterX, mCenterY, x, y);
                    mOldRotation = rotation(mCenterX, mCenterY, x, y);
                } else if (onBitmap(x, y)) {
                    mMode = MODE_DRAG;
                    if (mOperationListener != null) mOperationListener.onTop(this);
                } else {
                    mMode = MODE_NONE;
                    // Returning false on the down event means this view gets no more events from
                    // the gesture, so a sticker underneath can take it.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger only starts a pinch if the gesture began as a drag on the bitmap
                // while in edit; pointers 0 and 1 are the two fingers used.
                if (mInEdit && mMode == MODE_DRAG && event.getPointerCount() >= 2) {
                    mMode = MODE_PINCH;
                    mMoved = true;
                    mDownMatrix.set(mMatrix);
                    mCenterX = (event.getX(0) + event.getX(1)) / 2f;
                    mCenterY = (event.getY(0) + event.getY(1)) / 2f;
                    mOldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    mOldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (distance(mDownX, mDownY, x, y) > mTouchSlop) mMoved = true;
                if (mMode == MODE_DRAG && mInEdit) {
                    mMatrix.set(mDownMatrix);
                    mMatrix.postTranslate(x - mDownX, y - mDownY);
                } else if (mMode == MODE_RESIZE && mOldDistance > 0) {
                    scaleAndRotate(distance(mCenterX, mCenterY, x, y), rotation(mCenterX, mCenterY, x, y));
                } else if (mMode == MODE_PINCH && event.getPointerCount() >= 2 && mOldDistance > 0) {
                    scaleAndRotate(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Once one finger of a pinch lifts, later moves do nothing until a new gesture
                // starts, so the remaining finger does not make the sticker jump.
                if (mMode == MODE_PINCH) mMode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_UP:
                // The delete only happens if the finger is still on the handle when lifted, so
                // sliding off the handle cancels it.
                if (mMode == MODE_DELETE && onHandle(getCorners()[0], getCorners()[1], x, y)) {
                    if (mOperationListener != null) mOperationListener.onDeleteClick();
                } else if (mMode == MODE_DRAG && !mMoved) {
                    if (mOperationListener != null) mOperationListener.onEdit(this);
                }
                mMode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                return true;
        }
        return true;
    }

    private void scaleAndRotate(float distance, float rotation) {
        // Example: a distance of 100 at the start and 150 now gives scale 1.5. A line that was at
        // 0 degrees and is now at 30 degrees turns the sticker 30 degrees about the pivot.
        // Crossing the atan2 edge at 180 degrees gives an angle 360 degrees off, which looks the
        // same.
        float scale = distance / mOldDistance;
        mMatrix.set(mDownMatrix);
        mMatrix.postScale(scale, scale, mCenterX, mCenterY);
        mMatrix.postRotate(rotation - mOldRotation, mCenterX, mCenterY);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
