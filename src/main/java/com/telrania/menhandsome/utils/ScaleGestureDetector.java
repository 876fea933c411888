package com.telrania.menhandsome.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture detector for scaling, rotating and moving a view. Unlike android.view's, it
 * hands the view to its listener and gives the vector between the two fingers, so a turn of the
 * fingers can be measured. The gesture begins when a second finger goes down and ends when one
 * of its two fingers lifts.
 * <p>
 * The span and focus are read from the event coordinates the caller passes, usually the view's own
 * coordinates. A listener whose onScale returns false keeps the gesture's previous state, so the
 * scale factor stays measured from the start of the gesture; true makes the current event the
 * previous one.
 */
public class ScaleGestureDetector {

    private static final int INVALID_POINTER_ID = -1;

    private final OnScaleGestureListener mListener;
    private boolean mGestureInProgress;
    private int mFirstPointerId = INVALID_POINTER_ID;
    private int mSecondPointerId = INVALID_POINTER_ID;
    private float mFocusX;
    private float mFocusY;
    private float mCurrSpan;
    private float mPrevSpan;
    private final Vector2D mCurrSpanVector = new Vector2D();

    public ScaleGestureDetector(OnScaleGestureListener listener) {
        mListener = listener;
    }

    /**
     * Feeds one touch event of the view. Returns true, so the caller may consume the event.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                endGesture(view);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!mGestureInProgress && event.getPointerCount() >= 2) {
                    mFirstPointerId = event.getPointerId(0);
                    mSecondPointerId = event.getPointerId(event.getActionIndex() == 0 ? 1 : event.getActionIndex());
                    if (readPointers(event)) {
                        mPrevSpan = mCurrSpan;
                        mGestureInProgress = mListener.onScaleBegin(view, this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mGestureInProgress) {
                    if (!readPointers(event)) {
                        endGesture(view);
                    } else if (mListener.onScale(view, this)) {
                        mPrevSpan = mCurrSpan;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int liftedId = event.getPointerId(event.getActionIndex());
                if (liftedId == mFirstPointerId || liftedId == mSecondPointerId) {
                    endGesture(view);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture(view);
                break;
        }
        return true;
    }

    /**
     * Reads the two gesture fingers from the event. Returns false when either is missing.
     */
    private boolean readPointers(MotionEvent event) {
        int firstIndex = event.findPointerIndex(mFirstPointerId);
        int secondIndex = event.findPointerIndex(mSecondPointerId);
        if (firstIndex < 0 || secondIndex < 0) {
            return false;
        }
        float x1 = event.getX(firstIndex);
        float y1 = event.getY(firstIndex);
        float x2 = event.getX(secondIndex);
        float y2 = event.getY(secondIndex);
        mFocusX = (x1 + x2) / 2f;
        mFocusY = (y1 + y2) / 2f;
        mCurrSpanVector.set(x2 - x1, y2 - y1);
        mCurrSpan = (float) Math.hypot(x2 - x1, y2 - y1);
        return true;
    }

    private void endGesture(View view) {
        if (mGestureInProgress) {
            mGestureInProgress = false;
            mListener.onScaleEnd(view, this);
        }
        mFirstPointerId = INVALID_POINTER_ID;
        mSecondPointerId = INVALID_POINTER_ID;
    }

    public boolean isInProgress() {
        return mGestureInProgress;
    }

    /**
     * X of the point midway between the two fingers.
     */
    public float getFocusX() {
        return mFocusX;
    }

    /**
     * Y of the point midway between the two fingers.
     */
    public float getFocusY() {
        return mFocusY;
    }

    /**
     * Current finger distance over the previous one; 1 when the previous distance is 0.
     */
    public float getScaleFactor() {
        return mPrevSpan > 0 ? mCurrSpan / mPrevSpan : 1f;
    }

    /**
     * Vector from the first finger to the second in the current event.
     */
    public Vector2D getCurrentSpanVector() {
        return mCurrSpanVector;
    }

    public interface OnScaleGestureListener {

        /**
         * Called on each move of the gesture. Return true to make this event the previous one.
         */
        boolean onScale(View view, ScaleGestureDetector detector);

        /**
         * Called when the second finger goes down. Return false to ignore the gesture.
         */
        boolean onScaleBegin(View view, ScaleGestureDetector detector);

        void onScaleEnd(View view, ScaleGestureDetector detector);
    }

    /**
     * Listener to extend for only some of the callbacks: it accepts every gesture and changes
     * nothing.
     */
    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(View view, ScaleGestureDetector detector) {
        }
    }
}
