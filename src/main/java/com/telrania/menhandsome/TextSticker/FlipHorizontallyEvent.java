package com.telrania.menhandsome.TextSticker;

import android.view.MotionEvent;

/**
 * Mirrors the current sticker left to right when its icon is released.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(TextStickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(TextStickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(TextStickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(TextStickerView.FLIP_HORIZONTALLY);
    }
}
