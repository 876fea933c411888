package com.telrania.menhandsome.TextSticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A round icon that TextStickerView draws on one corner of the current sticker. Its position is
 * the corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. Touches on it go to its
 * StickerIconEvent.
 */
public class BitmapStickerIcon implements StickerIconEvent {

    private static final float DEFAULT_RADIUS = 30f;

    private final Drawable mDrawable;
    private final int mPosition;
    private final float mRadius;
    private float mX;
    private float mY;
    private StickerIconEvent mIconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        mDrawable = drawable;
        mPosition = position;
        int size = drawable == null ? 0 : Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mRadius = size > 0 ? size / 2f : DEFAULT_RADIUS;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        mIconEvent = iconEvent;
    }

    /**
     * Places the icon's centre, in view coordinates.
     */
    public void setCenter(float x, float y) {
        mX = x;
        mY = y;
    }

    public boolean contains(float x, float y) {
        float dx = x - mX;
        float dy = y - mY;
        return dx * dx + dy * dy <= mRadius * mRadius;
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(mX, mY, mRadius, paint);
        if (mDrawable != null) {
            mDrawable.setBounds((int) (mX - mRadius), (int) (mY - mRadius), (int) (mX + mRadius), (int) (mY + mRadius));
            mDrawable.draw(canvas);
        }
    }

    @Override
    public void onActionDown(TextStickerView stickerView, MotionEvent event) {
        if (mIconEvent != null) mIconEvent.onActionDown(stickerView, event);
    }

    @Override
    public void onActionMove(TextStickerView stickerView, MotionEvent event) {
        if (mIconEvent != null) mIconEvent.onActionMove(stickerView, event);
    }

    @Override
    public void onActionUp(TextStickerView stickerView, MotionEvent event) {
        if (mIconEvent != null) mIconEvent.onActionUp(stickerView, event);
    }
}
