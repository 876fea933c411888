package com.telrania.menhandsome.TextSticker;

import android.view.MotionEvent;

/**
 * What a corner icon of TextStickerView does while it is pressed, dragged and released.
 */
public interface StickerIconEvent {
    void onActionDown(TextStickerView stickerView, MotionEvent event);

    void onActionMove(TextStickerView stickerView, MotionEvent event);

    void onActionUp(TextStickerView stickerView, MotionEvent event);
}
