package com.telrania.menhandsome.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user move the touched view with one finger, and scale, turn and move it with two. Only
 * the view's translation, scale and rotation change; its content stays as it is.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private static final int INVALID_POINTER_ID = -1;
    private static final float MINIMUM_SCALE = 0.5F;
    private static final float MAXIMUM_SCALE = 5.0F;

    private final ScaleGestureDetector mScaleGestureDetector;
    private int mActivePointerId = INVALID_POINTER_ID;
    private float mPrevX, mPrevY;

    public MultiTouchListener() {
        mScaleGestureDetector = new ScaleGestureDetector(new ScaleGestureListener());
    }

    /**
     * Turns a delta in the view's own scaled and rotated coordinates into a shift of its position
     * in the parent.
     */
    private static void adjustTranslation(View view, float deltaX, float deltaY) {
        float[] deltaVector = {deltaX, deltaY};
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

    /**
     * Moves the pivot of scaling and rotation, shifting the translation so the view stays where it
     * is drawn.
     */
    private static void computeRenderOffset(View view, float pivotX, float pivotY) {
        if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
            return;
        }
        float[] prevPoint = {0.0f, 0.0f};
        view.getMatrix().mapPoints(prevPoint);
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        float[] currPoint = {0.0f, 0.0f};
        view.getMatrix().mapPoints(currPoint);
        view.setTranslationX(view.getTranslationX() - (currPoint[0] - prevPoint[0]));
        view.setTranslationY(view.getTranslationY() - (currPoint[1] - prevPoint[1]));
    }

    /**
     * Event coordinates are the view's own, so after each shift the finger is back over the same
     * point of the view and the previous position stays valid.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                mPrevY = event.getY();
                mActivePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex != -1 && !mScaleGestureDetector.isInProgress()) {
                    adjustTranslation(view, event.getX(pointerIndex) - mPrevX, event.getY(pointerIndex) - mPrevY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on with a finger that stays down, from where that finger is now.
                int liftedIndex = event.getActionIndex();
                int newIndex = event.findPointerIndex(mActivePointerId);
                if (event.getPointerId(liftedIndex) == mActivePointerId || newIndex == -1) {
                    newIndex = liftedIndex == 0 ? 1 : 0;
                }
                mActivePointerId = event.getPointerId(newIndex);
                mPrevX = event.getX(newIndex);
                mPrevY = event.getY(newIndex);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    /**
     * Scales and turns about the focus where the gesture began, and moves with the focus. Its
     * onScale returns false, so each step is measured from the start of the gesture in the view's
     * current coordinates.
     */
    private static class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private float mPivotX;
        private float mPivotY;
        private final Vector2D mPrevSpanVector = new Vector2D();

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            mPivotX = detector.getFocusX();
            mPivotY = detector.getFocusY();
            mPrevSpanVector.set(detector.getCurrentSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleGestureDetector detector) {
            computeRenderOffset(view, mPivotX, mPivotY);
            adjustTranslation(view, detector.getFocusX() - mPivotX, detector.getFocusY() - mPivotY);
            float scale = Math.max(MINIMUM_SCALE, Math.min(MAXIMUM_SCALE, view.getScaleX() * detector.getScaleFactor()));
            view.setScaleX(scale);
            view.setScaleY(scale);
            float rotation = view.getRotation() + Vector2D.getAngle(mPrevSpanVector, detector.getCurrentSpanVector());
            view.setRotation(rotation > 180.0f ? rotation - 360.0f : rotation < -180.0f ? rotation + 360.0f : rotation);
            return false;
        }
    }
}
