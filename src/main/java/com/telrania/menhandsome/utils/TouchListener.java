package com.telrania.menhandsome.utils;

/**
 * Told by NotifyingMultiTouchListener when a second finger goes down on the view it moves.
 */
public interface TouchListener {

    void onMultiTouched();
}
