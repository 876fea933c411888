package com.telrania.menhandsome.Sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.telrania.menhandsome.R;

/**
 * Paints over a sticker: strokes show only on the sticker's own pixels. The sticker comes in and
 * the painted one goes back through sBitmap; done returns RESULT_OK, back RESULT_CANCELED.
 */
public class StickerPaintActivity extends Activity {
    /**
     * Set by the calling screen before it starts this one; done replaces it with the painted
     * sticker at the same pixel size.
     */
    public static Bitmap sBitmap;

    /**
     * Brush colours offered as swatches; the first is the paint view's default colour.
     */
    private static final int[] COLORS = {R.color.colorBrown, R.color.black, R.color.white, R.color.blue,
            R.color.pink, R.color.colorAccent};

    private KtStickerPaintView mPaintView;
    private LinearLayout mLlColors;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_paint);
        if (sBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mPaintView = findViewById(R.id.sticker_paint_view);
        mPaintView.setBitmap(sBitmap);

        // One swatch per colour; the chosen one is shown at full size, the others smaller.
        mLlColors = findViewById(R.id.ll_paint_colors);
        for (int color : COLORS) {
            View swatch = new View(this);
            swatch.setBackgroundColor(ContextCompat.getColor(this, color));
            swatch.setOnClickListener(v -> {
                mPaintView.setBrushColor(ContextCompat.getColor(this, color));
                selectSwatch(v);
            });
            mLlColors.addView(swatch, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        selectSwatch(mLlColors.getChildAt(0));

        CheckBox multiColor = findViewById(R.id.cb_paint_multi_color);
        multiColor.setOnCheckedChangeListener((buttonView, isChecked) -> mPaintView.setMultiColorMode(isChecked));
        findViewById(R.id.button_paint_undo).setOnClickListener(v -> mPaintView.onUndoClick());
        findViewById(R.id.button_paint_redo).setOnClickListener(v -> mPaintView.onRedoClick());
        findViewById(R.id.button_paint_done).setOnClickListener(v -> {
            // The view is sized to its bitmap by setBitmap; the ring cursor is left out.
            mPaintView.setBrushVisibility(false);
            ViewGroup.LayoutParams params = mPaintView.getLayoutParams();
            Bitmap painted = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888);
            mPaintView.draw(new Canvas(painted));
            // A sticker larger than the display was shown scaled down: it goes back at its size.
            if (painted.getWidth() != sBitmap.getWidth() || painted.getHeight() != sBitmap.getHeight()) {
                painted = Bitmap.createScaledBitmap(painted, sBitmap.getWidth(), sBitmap.getHeight(), true);
            }
            sBitmap = painted;
            setResult(RESULT_OK);
            finish();
        });
    }

    private void selectSwatch(View selected) {
        for (int i = 0; i < mLlColors.getChildCount(); i++) {
            View swatch = mLlColors.getChildAt(i);
            swatch.setScaleX(swatch == selected ? 1f : 0.6f);
            swatch.setScaleY(swatch == selected ? 1f : 0.6f);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
