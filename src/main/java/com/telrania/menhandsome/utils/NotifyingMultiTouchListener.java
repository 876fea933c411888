/*
 * Extends the move, scale and rotate listener so that its TouchListener hears when a second finger
 * goes down. Every event still reaches MultiTouchListener afterwards.
 */
package com.telrania.menhandsome.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * MultiTouchListener that also tells its TouchListener when a second finger goes down.
 */
public class NotifyingMultiTouchListener extends MultiTouchListener {

    private final TouchListener mTouchListener;

    public NotifyingMultiTouchListener(TouchListener touchListener) {
        super();
        mTouchListener = touchListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Fires only when exactly two fingers are down, so a third finger does not notify again. A
        // null listener is skipped.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2
                && mTouchListener != null) {
            mTouchListener.onMultiTouched();
        }
        // Runs after the notification, and the same event is passed on unchanged.
        return super.onTouch(view, event);
    }
}
