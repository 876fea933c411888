package com.telrania.menhandsome.utils;

/**
 * Told by MultiTouchListener1 when a second finger goes down on the view it moves.
 */
public interface TouchListener {

    void onMultiTouched();
}
