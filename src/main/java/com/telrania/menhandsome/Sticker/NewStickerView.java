/*
 * A custom View that draws one bitmap sticker with a red border and four round corner buttons:
 * erase at top-left, close at top-right, flip at bottom-left and paint at bottom-right. It turns
 * touches into one-finger drags, pinch scale and rotation, and button taps. setBitmap must run
 * first; it places the bitmap 40 px in from the view's edges and sizes the view to fit. Every
 * touch event goes first to the ScaleGestureDetector, whose ScaleGestureListener changes this
 * view's scale, rotation and translation. A button that was pressed is reported to the
 * StickerActionListener when the finger is released.
 */
package com.telrania.menhandsome.Sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telrania.menhandsome.R;
import com.telrania.menhandsome.utils.ScaleGestureDetector;
import com.telrania.menhandsome.utils.Vector2D;

public final class NewStickerView extends View {

    /**
     * Records which corner button the last ACTION_DOWN landed on. It is set on down and acted on
     * at ACTION_UP; ACTION_NONE means the touch drags the sticker.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_ERASE = 1;
    private static final int ACTION_CLOSE = 2;
    private static final int ACTION_FLIP = 3;
    private static final int ACTION_PAINT = 4;

    private static final int INVALID_POINTER_ID = -1;
    /**
     * Side of the square hit area around each button, and also the total margin added around the
     * bitmap. Half of it (40) goes on each side, so the 35-radius button circles centred on the
     * bitmap corners stay inside the view.
     */
    private static final float BUTTON_WIDTH_AND_HEIGHT = 80;
    private static final float OUTER_CIRCLE_RADIUS = 35.0F;
    private static final float INNER_CIRCLE_RADIUS = 32.5F;
    private static final float TRIANGLE_OFFSET = 17.5F;
    private static final float PIXEL_OFFSET = 1.0F;


    private boolean mBorderVisibility;

    /**
     * Local touch position at ACTION_DOWN, or where the drag was handed to another pointer; moves
     * are measured from it.
     */
    private float mPrevX, mPrevY;

    /**
     * Id of the pointer driving a one-finger drag, or INVALID_POINTER_ID when no drag is tracked.
     */
    private int mActivePointerId;
    private int mAction;
    private boolean isTranslateEnabled;
    private String mKeyValue;
    private Path mPath;
    private Paint mPaintBorders, mPaintCircle, mPaintBitmap, mPaintFlip, mPaintClose;
    /**
     * mBitmapTemp keeps the bitmap exactly as passed to setBitmap and only serves getBitmap's
     * check. mBitmap is what gets drawn, and each flip replaces it.
     */
    private Bitmap mBitmapErase, mBitmapPaint, mBitmap, mBitmapTemp;
    private ScaleGestureDetector mScaleGestureDetector;
    private StickerActionListener mStickerActionListener;
    /**
     * Distance from the view's top-left corner to the bitmap's top-left corner, set to 40 by
     * setBitmap. Every button, icon and hit area is placed relative to it.
     */
    private float mYOffsetBitmap;
    private float mXOffsetBitmap;


    public NewStickerView(Context context) {
        super(context);
        init();
    }

    public NewStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Converts a drag delta from the view's own scaled and rotated coordinates into parent
     * coordinates before adding it to the translation. mapVectors applies the matrix's scale and
     * rotation but not its translation. For example, at scale 2 a 10 px local move shifts the view
     * 20 px.
     */
    private void adjustTranslation(View view, float deltaX, float deltaY) {
        float[] deltaVector = {deltaX, deltaY};
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

    /**
     * The shared mPaintCircle is reconfigured on every use, so each draw helper sets its own style
     * and colour and the helpers can run in any order. This one draws the close button: a white
     * ring and a grey disc centred on the bitmap's top-right corner.
     */
    private void drawCloseCircle(Canvas canvas) {
        mPaintCircle.setStyle(Paint.Style.STROKE);
        mPaintCircle.setStrokeWidth(5);
        mPaintCircle.setColor(Color.WHITE);
        canvas.drawCircle(mXOffsetBitmap + mBitmap.getWidth(), mYOffsetBitmap, OUTER_CIRCLE_RADIUS, mPaintCircle);
        mPaintCircle.setStyle(Paint.Style.FILL);
        mPaintCircle.setColor(Color.GRAY);
        canvas.drawCircle(mXOffsetBitmap + mBitmap.getWidth(), mYOffsetBitmap, INNER_CIRCLE_RADIUS, mPaintCircle);
    }

    /**
     * Four 17.5 px strokes run from the top-right corner toward each diagonal, forming an X on the
     * close button.
     */
    private void drawCloseMark(Canvas canvas) {
        canvas.save();
        mPath.reset();
        mPath.moveTo(mXOffsetBitmap + mBitmap.getWidth(), mYOffsetBitmap);
        mPath.lineTo(mXOffsetBitmap + mBitmap.getWidth() + TRIANGLE_OFFSET, mYOffsetBitmap - TRIANGLE_OFFSET);
        mPath.moveTo(mXOffsetBitmap + mBitmap.getWidth(), mYOffsetBitmap);
        mPath.lineTo(mXOffsetBitmap + mBitmap.getWidth() - TRIANGLE_OFFSET, mYOffsetBitmap - TRIANGLE_OFFSET);
        mPath.moveTo(mXOffsetBitmap + mBitmap.getWidth(), mYOffsetBitmap);
        mPath.lineTo(mXOffsetBitmap + mBitmap.getWidth() - TRIANGLE_OFFSET, mYOffsetBitmap + TRIANGLE_OFFSET);
        mPath.moveTo(mXOffsetBitmap + mBitmap.getWidth(), mYOffsetBitmap);
        mPath.lineTo(mXOffsetBitmap + mBitmap.getWidth() + TRIANGLE_OFFSET, mYOffsetBitmap + TRIANGLE_OFFSET);
        canvas.drawPath(mPath, mPaintClose);
        canvas.restore();
    }

    /**
     * Erase button: a white ring and a red disc on the bitmap's top-left corner.
     */
    private void drawEraserCircle(Canvas canvas) {
        mPaintCircle.setStyle(Paint.Style.STROKE);
        mPaintCircle.setStrokeWidth(5);
        mPaintCircle.setColor(Color.WHITE);
        canvas.drawCircle(mXOffsetBitmap, mYOffsetBitmap, OUTER_CIRCLE_RADIUS, mPaintCircle);
        mPaintCircle.setStyle(Paint.Style.FILL);
        mPaintCircle.setColor(Color.RED);
        canvas.drawCircle(mXOffsetBitmap, mYOffsetBitmap, INNER_CIRCLE_RADIUS, mPaintCircle);
    }

    /**
     * Flip button, centred on the bitmap's bottom-left corner.
     */
    private void drawHorizontalFlipCircle(Canvas canvas) {
        mPaintCircle.setStyle(Paint.Style.STROKE);
        mPaintCircle.setStrokeWidth(5);
        mPaintCircle.setColor(Color.WHITE);
        canvas.drawCircle(mXOffsetBitmap, mYOffsetBitmap + mBitmap.getHeight(), OUTER_CIRCLE_RADIUS, mPaintCircle);
        mPaintCircle.setStyle(Paint.Style.FILL);
        mPaintCircle.setColor(Color.RED);
        canvas.drawCircle(mXOffsetBitmap, mYOffsetBitmap + mBitmap.getHeight(), INNER_CIRCLE_RADIUS, mPaintCircle);
    }

    /**
     * Draws an outlined right triangle left of the vertical line through the flip button's centre
     * and a filled one to its right, shifted 1 px, giving a mirrored pair.
     */
    private void drawHorizontalFlipTriangle(Canvas canvas) {
        mPaintFlip.setStyle(Paint.Style.STROKE);
        mPaintFlip.setStrokeWidth(3);
        mPath.reset();
        mPath.moveTo(mXOffsetBitmap, mYOffsetBitmap + mBitmap.getHeight() - TRIANGLE_OFFSET);
        mPath.lineTo(mXOffsetBitmap, mYOffsetBitmap + mBitmap.getHeight() + TRIANGLE_OFFSET);
        mPath.lineTo(mXOffsetBitmap - TRIANGLE_OFFSET, mYOffsetBitmap + mBitmap.getHeight() + TRIANGLE_OFFSET);
        mPath.close();
        canvas.drawPath(mPath, mPaintFlip);
        canvas.save();
        mPaintFlip.setStyle(Paint.Style.FILL);
        mPath.reset();
        mPath.moveTo(mXOffsetBitmap, mYOffsetBitmap + mBitmap.getHeight() - TRIANGLE_OFFSET);
        mPath.lineTo(mXOffsetBitmap,
                mYOffsetBitmap + mBitmap.getHeight() + TRIANGLE_OFFSET + PIXEL_OFFSET);
        mPath.lineTo(mXOffsetBitmap + TRIANGLE_OFFSET,
                mYOffsetBitmap + mBitmap.getHeight() + TRIANGLE_OFFSET + PIXEL_OFFSET);
        mPath.lineTo(mXOffsetBitmap + PIXEL_OFFSET,
                mYOffsetBitmap + mBitmap.getHeight() - TRIANGLE_OFFSET + PIXEL_OFFSET);
        canvas.drawPath(mPath, mPaintFlip);
        canvas.restore();
    }

    /**
     * Paint button, centred on the bitmap's bottom-right corner.
     */
    private void drawPaintCircle(Canvas canvas) {
        mPaintCircle.setStyle(Paint.Style.STROKE);
        mPaintCircle.setStrokeWidth(5);
        mPaintCircle.setColor(Color.WHITE);
        canvas.drawCircle(mXOffsetBitmap + mBitmap.getWidth(), mYOffsetBitmap + mBitmap.getHeight(),
                OUTER_CIRCLE_RADIUS, mPaintCircle);
        mPaintCircle.setStyle(Paint.Style.FILL);
        mPaintCircle.setColor(Color.RED);
        canvas.drawCircle(mXOffsetBitmap + mBitmap.getWidth(), mYOffsetBitmap + mBitmap.getHeight(),
                INNER_CIRCLE_RADIUS, mPaintCircle);
    }

    /**
     * Replaces mBitmap with a mirrored copy, which getBitmap then hands on (to paint and erase).
     */
    private void flipBitmap() {
        Matrix m = new Matrix();
        m.postScale(-1, 1);
        // postScale(-1, 1) mirrors across the vertical axis, and createBitmap returns a same-sized
        // mirrored bitmap with filtering on, so two flips restore the original orientation.
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
    }

    private void init() {
        mBorderVisibility = true;
        mActivePointerId = INVALID_POINTER_ID;
        isTranslateEnabled = true;
        mAction = ACTION_NONE;
        // Icons are scaled to 70x70, the outer circle's diameter, so onDraw can centre them on a
        // corner by offsetting 35 px.
        mBitmapErase =
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sticker_erase), 70,
                        70, false);
        mBitmapPaint =
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sticker_paint), 70,
                        70, false);
        mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBorders = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBorders.setColor(Color.RED);
        mPaintBorders.setStyle(Paint.Style.STROKE);
        mPaintBorders.setStrokeWidth(2);
        mPaintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCircle.setColor(Color.RED);
        mPaintFlip = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintFlip.setColor(Color.WHITE);
        mPaintClose = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintClose.setColor(Color.WHITE);
        mPaintClose.setStyle(Paint.Style.STROKE);
        mPaintClose.setStrokeWidth(3);
        mPaintClose.setStrokeJoin(Paint.Join.ROUND);
        mPaintClose.setStrokeCap(Paint.Cap.ROUND);
        // The listener is an inner class, so its pinch handling also reads this view's
        // isTranslateEnabled.
        mScaleGestureDetector = new ScaleGestureDetector(new ScaleGestureListener());
        mPath = new Path();
    }

    /**
     * Requires setBitmap to have run, which is checked through mBitmapTemp. Returns the current
     * bitmap, which may be flipped.
     */
    public Bitmap getBitmap() {
        if (mBitmapTemp == null) {
            throw new NullPointerException("Set Bitmap must be called  before get bitmap");
        }
        return mBitmap;
    }

    public int getBitmapAlpha() {
        return mPaintBitmap.getAlpha();
    }

    public boolean getBorderVisibility() {
        return mBorderVisibility;
    }

    public String getKeyValue() {
        return mKeyValue;
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setBitmap supplies a bitmap.
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mXOffsetBitmap, mYOffsetBitmap, mPaintBitmap);
            // The border, buttons and icons are drawn only while the border is visible; hiding it
            // leaves the plain sticker.
            if (mBorderVisibility) {
                canvas.drawRect(mXOffsetBitmap, mYOffsetBitmap, mXOffsetBitmap + mBitmap.getWidth(),
                        mYOffsetBitmap + mBitmap.getHeight(), mPaintBorders);
                drawEraserCircle(canvas);
                drawCloseCircle(canvas);
                drawHorizontalFlipCircle(canvas);
                drawPaintCircle(canvas);
                drawCloseMark(canvas);
                drawHorizontalFlipTriangle(canvas);
                // The 70 px icons are placed at the corner minus 35 so they sit centred on the
                // erase and paint buttons. With the 40 px offset, the erase icon spans 5 to 75 on
                // both axes.
                canvas.drawBitmap(mBitmapErase,
                        mXOffsetBitmap - 35,
                        mYOffsetBitmap - 35, null);
                canvas.drawBitmap(mBitmapPaint,
                        mXOffsetBitmap + mBitmap.getWidth() - 35,
                        mYOffsetBitmap + mBitmap.getHeight() - 35, null);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener hears about every event first, even when translation is off or no button is
        // hit.
        if (mStickerActionListener != null) {
            mStickerActionListener.onTouch(this);
        }
        // The pinch detector sees every event before the drag logic, so isInProgress reflects the
        // current gesture.
        mScaleGestureDetector.onTouchEvent(this, event);
        if (!isTranslateEnabled) {
            return true;
        }
        int action = event.getAction();
        // ANDing the raw action with its masked value drops the pointer-index bits, so this
        // switches on the masked action. For example, a second finger lifting gives 0x0106 & 0x06
        // = 6, which is ACTION_POINTER_UP.
        switch (action & event.getActionMasked()) {
            // Each hit area is the 80 px square centred on a button. With a 200x100 bitmap and 40
            // px offsets, close covers x 200..280 and y 0..80, flip covers x 0..80 and y 100..180,
            // and paint covers x 200..280 and y 100..180.
            case MotionEvent.ACTION_DOWN: {
                // Hit-test the corner buttons; a touch anywhere else starts a drag.
                if (event.getX() > 0
                        && event.getY() > 0
                        && event.getX() < BUTTON_WIDTH_AND_HEIGHT
                        && event.getY() < BUTTON_WIDTH_AND_HEIGHT
                        && mBorderVisibility) {
                    mAction = ACTION_ERASE;
                } else if (event.getX() > mXOffsetBitmap + mBitmap.getWidth() - mXOffsetBitmap
                        && event.getY() > 0
                        && event.getX() < mXOffsetBitmap + mBitmap.getWidth() + mXOffsetBitmap
                        && event.getY() < BUTTON_WIDTH_AND_HEIGHT
                        && mBorderVisibility) {
                    mAction = ACTION_CLOSE;
                } else if (event.getX() > 0
                        && event.getY() > mYOffsetBitmap + mBitmap.getHeight() - mXOffsetBitmap
                        && event.getX() < BUTTON_WIDTH_AND_HEIGHT
                        && event.getY() < mYOffsetBitmap + mBitmap.getHeight() + mXOffsetBitmap
                        && mBorderVisibility) {
                    mAction = ACTION_FLIP;
                } else if (event.getX() > mXOffsetBitmap + mBitmap.getWidth() - mXOffsetBitmap
                        && event.getY() > mYOffsetBitmap + mBitmap.getHeight() - mXOffsetBitmap
                        && event.getX() < mXOffsetBitmap + mBitmap.getWidth() + mXOffsetBitmap
                        && event.getY() < mYOffsetBitmap + mBitmap.getHeight() + mXOffsetBitmap
                        && mBorderVisibility) {
                    mAction = ACTION_PAINT;
                } else {
                    // A touch away from the buttons records where the drag starts and which
                    // pointer drives it.
                    mAction = ACTION_NONE;
                    mPrevX = event.getX();
                    mPrevY = event.getY();
                    mActivePointerId = event.getPointerId(0);
                }
                // If a pinch is already running when this down arrives, no button action is armed.
                if (mScaleGestureDetector.isInProgress()) {
                    mAction = ACTION_NONE;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mScaleGestureDetector.isInProgress()) {
                    mAction = ACTION_NONE;
                }
                // Only a drag, with no button armed and no pinch running, moves the view.
                if (mAction == ACTION_NONE) {
                    int pointerIndex = event.findPointerIndex(mActivePointerId);
                    if (pointerIndex != -1) {
                        float curX = event.getX(pointerIndex);
                        float curY = event.getY(pointerIndex);
                        if (!mScaleGestureDetector.isInProgress()) {
                            // mPrevX and mPrevY are left unchanged on purpose. Touch coordinates
                            // are local to the view, which has already followed the earlier moves,
                            // so the distance from the down point is exactly what remains to move.
                            adjustTranslation(this, curX - mPrevX, curY - mPrevY);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mScaleGestureDetector.isInProgress()) {
                    mAction = ACTION_NONE;
                }
                // A button fires on release rather than on press, and only if no pinch has taken
                // over since the down.
                switch (mAction) {
                    case ACTION_CLOSE: {
                        if (mStickerActionListener != null && mBorderVisibility) {
                            mStickerActionListener.onCloseButtonClick(this);
                        }
                        break;
                    }
                    case ACTION_ERASE: {
                        if (mStickerActionListener != null && mBorderVisibility) {
                            mStickerActionListener.onEraseButtonClick(this);
                        }
                        break;
                    }
                    case ACTION_FLIP: {
                        if (mStickerActionListener != null && mBorderVisibility) {
                            mStickerActionListener.onFlipButtonClick(this);
                            // The listener is told before the bitmap is mirrored, so getBitmap
                            // inside the callback still returns the unflipped image.
                            flipBitmap();
                            invalidate();
                        }
                        break;
                    }
                    case ACTION_PAINT: {
                        if (mStickerActionListener != null && mBorderVisibility) {
                            mStickerActionListener.onPaintButtonClick(this);
                        }
                        break;
                    }
                }
                // Ends the drag; a later move without a fresh down finds no pointer index and does
                // nothing.
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Index of the pointer that lifted, taken from the bits above the action code.
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);
                // If the drag pointer lifted, the drag passes to index 1 when index 0 left, and to
                // index 0 otherwise. It restarts from that pointer's position so the sticker does
                // not jump.
                if (pointerId == mActivePointerId) {
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mPrevX = event.getX(newPointerIndex);
                    mPrevY = event.getY(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Offsets the bitmap 40 px on both axes and makes the view 80 px larger than the bitmap,
     * centred in a FrameLayout; a 200x100 bitmap gives a 280x180 view. Both mBitmap and
     * mBitmapTemp are replaced, which discards any earlier flip.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Cannot draw null bitmap");
        }
        mBitmap = bitmap;
        mBitmapTemp = bitmap;
        mXOffsetBitmap = BUTTON_WIDTH_AND_HEIGHT / 2;
        mYOffsetBitmap = BUTTON_WIDTH_AND_HEIGHT / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (mBitmap.getWidth() + BUTTON_WIDTH_AND_HEIGHT),
                (int) (mBitmap.getHeight() + BUTTON_WIDTH_AND_HEIGHT));
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        invalidate();
    }

    /**
     * The alpha, 0 to 255, applies only to the sticker bitmap; the border and buttons use other
     * paints.
     */
    public void setBitmapAlpha(int alpha) {
        mPaintBitmap.setAlpha(alpha);
        invalidate();
    }

    /**
     * Hiding the border also disables the buttons, because both the hit tests and the button
     * callbacks require it.
     */
    public void setBorderVisibility(boolean visible) {
        mBorderVisibility = visible;
        invalidate();
    }



    /**
     * A tag stored for callers; the view itself never reads it.
     */
    public void setKeyValue(String value) {
        mKeyValue = value;

    }





    public void setListener(StickerActionListener actionListener) {
        mStickerActionListener = actionListener;
    }

    /**
     * Callbacks for a button released after being pressed, plus onTouch for every touch event.
     */
    public interface StickerActionListener {

        void onCloseButtonClick(NewStickerView stickerView);

        void onEraseButtonClick(NewStickerView stickerView);

        void onFlipButtonClick(NewStickerView stickerView);

        void onPaintButtonClick(NewStickerView stickerView);

        void onTouch(NewStickerView stickerView);

    }

    /**
     * Applies pinch gestures as scale, rotation and translation of the view's own properties
     * instead of redrawing the bitmap.
     */
    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * The gesture focus captured at onScaleBegin, used both as the pivot and as the origin for
         * pinch translation.
         */
        private float mPivotX;
        private float mPivotY;
        /**
         * The finger span vector at onScaleBegin, the reference for each rotation angle.
         */
        private Vector2D mPrevSpanVector = new Vector2D();

        private boolean isRotateEnabled = true, isScaleEnabled = true;

        /**
         * Scale limits, copied into every TransformInfo.
         */
        private float minimumScale = 0.2F, maximumScale = 3.0F;

        private ScaleGestureListener() {
        }

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            mPivotX = detector.getFocusX();
            mPivotY = detector.getFocusY();
            mPrevSpanVector.set(detector.getCurrentSpanVector());
            return true;
        }


        /**
         * Wraps a single step into -180..180; for example, 190 becomes -170 and -200 becomes 160.
         */
        private float adjustAngle(float degrees) {
            if (degrees > 180.0f) {
                degrees -= 360.0f;
            } else if (degrees < -180.0f) {
                degrees += 360.0f;
            }
            return degrees;
        }


        /**
         * Changing the pivot moves where a scaled or rotated view appears. The local origin is
         * mapped through the matrix before and after the change, and the difference is taken off
         * the translation so the view stays in place. Returns early when the pivot is unchanged.
         */
        private void computeRenderOffset(View view, float pivotX, float pivotY) {
            if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
                return;
            }
            float[] prevPoint = {0.0f, 0.0f};
            view.getMatrix().mapPoints(prevPoint);
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            float[] currPoint = {0.0f, 0.0f};
            view.getMatrix().mapPoints(currPoint);
            float offsetX = currPoint[0] - prevPoint[0];
            float offsetY = currPoint[1] - prevPoint[1];
            view.setTranslationX(view.getTranslationX() - offsetX);
            view.setTranslationY(view.getTranslationY() - offsetY);
        }

        /**
         * The pivot is settled before translating. The scale is read from scaleX and written to
         * both axes, which keeps them equal.
         */
        private void move(View view, TransformInfo info) {
            computeRenderOffset(view, info.pivotX, info.pivotY);
            adjustTranslation(view, info.deltaX, info.deltaY);
            float scale = view.getScaleX() * info.deltaScale;
            // Clamps the scale to 0.2..3.0; for example, 2.5 times 1.5 gives 3.75, which is stored
            // as 3.0.
            scale = Math.max(info.minimumScale, Math.min(info.maximumScale, scale));
            view.setScaleX(scale);
            view.setScaleY(scale);
            float rotation = adjustAngle(view.getRotation() + info.deltaAngle);
            view.setRotation(rotation);
        }

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {

            TransformInfo info = new TransformInfo();
            // When scaling or rotation is disabled, it contributes the identity values 1 and 0.
            info.deltaScale = isScaleEnabled ? detector.getScaleFactor() : 1.0f;
            info.deltaAngle = isRotateEnabled ? Vector2D
                    .getAngle(mPrevSpanVector, detector.getCurrentSpanVector()) : 0.0f;
            // Translation follows the focus point's offset from where the pinch began.
            info.deltaX = isTranslateEnabled ? detector.getFocusX() - mPivotX : 0.0f;
            info.deltaY = isTranslateEnabled ? detector.getFocusY() - mPivotY : 0.0f;
            info.pivotX = mPivotX;
            info.pivotY = mPivotY;
            info.minimumScale = minimumScale;
            info.maximumScale = maximumScale;
            move(view, info);
            return false;
        }

        /**
         * Bundles the pivot, deltas and scale limits for one onScale step.
         */
        public class TransformInfo {
            private float deltaX;
            private float deltaY;
            private float deltaScale;
            private float deltaAngle;
            private float pivotX;
            private float pivotY;
            private float minimumScale;
            private float maximumScale;

            private TransformInfo() {
            }
        }
    }
}
