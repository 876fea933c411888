package com.telrania.menhandsome.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.telrania.menhandsome.R;

import androidx.core.content.ContextCompat;

/**
 * Sticker that draws a background drawable and a block of text laid out inside textRect. The text
 * is sized to fit by resizeText.
 */
public class TextSticker extends Sticker {
    /**
     * Our ellipsis string.
     */
    private static final String mEllipsis = "\u2026";
    private String text;

    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    private final Context context;
    private final TextPaint textPaint;
    private final Rect realBounds;
    private final Rect textRect;


    /**
     * Both limits are in pixels. The setters take sp and convert it.
     */
    private float minTextSizePixels;
    private float maxTextSizePixels;

    private Layout.Alignment alignment;
    private StaticLayout staticLayout;
    private Drawable drawable;

    public TextSticker(Context context) {
        this(context, null);
    }

    /**
     * With no drawable, a transparent background is used. The drawable must be assigned before the
     * rects, since getWidth and getHeight read its intrinsic size.
     */
    public TextSticker(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;
        if (drawable == null) {
            this.drawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
        }

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        realBounds = new Rect(0, 0, getWidth(), getHeight());
        textRect = new Rect(0, 0, getWidth(), getHeight());
        minTextSizePixels = convertSpToPx(6);
        maxTextSizePixels = convertSpToPx(32);
        alignment = Layout.Alignment.ALIGN_CENTER;

        textPaint.setTextSize(maxTextSizePixels);
    }

    private float convertSpToPx(float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Background and text use separate save/restore blocks so the text translation does not move
     * the background. staticLayout is created only by resizeText; until then only the background
     * is drawn.
     */
    @Override
    public void draw(Canvas canvas) {
        Matrix matrix = getMatrix();

        //绘制原图
        canvas.save();
        canvas.concat(matrix);
        if (this.drawable != null) {
            this.drawable.setBounds(realBounds);
            this.drawable.draw(canvas);
        }
        canvas.restore();
        if (staticLayout == null) return;

        // Draw the text onto the canvas, after transformations.
        canvas.save();
        canvas.concat(matrix);

        // A textRect of the whole sticker means no region was given, so the text is centred on the
        // whole sticker. Otherwise it is centred in the region's height. Example: height 200 and
        // layout 80 give a 60 px offset.
        if (textRect.width() == getWidth() && textRect.height() == getHeight())
            canvas.translate(0, getHeight() / 2 - staticLayout.getHeight() / 2);
        else
            canvas.translate(textRect.left, textRect.top + textRect.height() / 2 - staticLayout.getHeight() / 2);

        staticLayout.draw(canvas);

        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public float getMinTextSizePixels() {
        return minTextSizePixels;
    }

    public String getText() {
        return text;
    }

    /**
     * Changes textPaint's size as a side effect. resizeText sets the final size afterwards.
     */
    public int getTextHeightPixels(CharSequence source, int maxWidth, float textSize) {
        textPaint.setTextSize(textSize);
        // Static layout used to measure the height of the text at this size.
        final StaticLayout sl = new StaticLayout(
                source, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        return sl.getHeight();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public void release() {
        super.release();
        // After this, getWidth and getHeight need a new drawable from setDrawable.
        if (drawable != null) {
            drawable = null;
        }
    }

    /**
     * Shrinks the text in 2 px steps from the maximum until its laid-out height fits textRect,
     * never below the minimum. Empty text or an empty region leaves the layout as it was.
     */
    public TextSticker resizeText() {
        int availableHeightPixels = textRect.height();

        int availableWidthPixels = textRect.width();

        CharSequence text = getText();
        if (text == null || text.length() <= 0 || availableHeightPixels <= 0 || availableWidthPixels <= 0 || maxTextSizePixels <= 0) {
            return this;
        }
        float targetTextSizePixels = this.maxTextSizePixels;
        int targetTextHeightPixels = getTextHeightPixels(text, availableWidthPixels, targetTextSizePixels);
        while (targetTextHeightPixels > availableHeightPixels && targetTextSizePixels > minTextSizePixels) {
            // Clamping to the minimum lets the exact equality test below detect that the floor was
            // reached. Example: max 30 and min 7 give 30, 28 ... 8, 7.
            targetTextSizePixels = Math.max(targetTextSizePixels - 2, minTextSizePixels);
            targetTextHeightPixels = getTextHeightPixels(text, availableWidthPixels, targetTextSizePixels);
        }

        // If we had reached our minimum text size and still don't fit, append an ellipsis.
        if (targetTextSizePixels == minTextSizePixels && targetTextHeightPixels > availableHeightPixels) {
            // Lay the text out at the minimum size
            TextPaint paint = new TextPaint(textPaint);
            paint.setTextSize(targetTextSizePixels);
            final StaticLayout layout = new StaticLayout(text, paint, availableWidthPixels, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);

            if (layout.getLineCount() > 0) {
                // Get last line before the ellipsis. Consider its
                // width for "fit" checks.
                int lastLine = layout.getLineForVertical(availableHeightPixels) - 1;
                if (lastLine >= 0) {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = paint.measureText(mEllipsis);

                    // Trim characters off until we have enough room to draw the ellipsis
                    while (availableWidthPixels < lineWidth + ellipseWidth) {
                        lineWidth = paint.measureText(text.subSequence(start, --end + 1).toString());
                    }
                    // This replaces the stored text, so later calls start from the shortened
                    // string.
                    setText(text.subSequence(0, end) + mEllipsis);
                }
            }
        }

        textPaint.setTextSize(targetTextSizePixels);
        // Uses this.text, which holds the ellipsized string when trimming happened.
        staticLayout = new StaticLayout(this.text, textPaint, textRect.width(), alignment, lineSpacingMultiplier, lineSpacingExtra, true);
        return this;
    }

    @Override
    public TextSticker setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        return this;
    }

    public TextSticker setBold(Boolean bold) {
        textPaint.setFakeBoldText(bold);
        return this;
    }

    @Override
    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;

        realBounds.set(0, 0, getWidth(), getHeight());
        textRect.set(0, 0, getWidth(), getHeight());

        return this;
    }

    /**
     * region is in the drawable's pixel space. null makes the text use the whole drawable.
     */
    public TextSticker setDrawable(Drawable drawable, Rect region) {
        this.drawable = drawable;

        realBounds.set(0, 0, getWidth(), getHeight());
        if (region == null)
            textRect.set(0, 0, getWidth(), getHeight());
        else
            textRect.set(region.left, region.top, region.right, region.bottom);

        return this;
    }

    /**
     * Set the text line spacing multiplier and add value. The text line spacing multiplier is
     * default at 1.0f and the add value is default at 0.0f
     *
     * @param add  A value to be added to the line spacing. (default = 0.0f)
     * @param mult A value by which the line height is multiplied to get the line spacing. (default = 1.0f)
     * @return this for chaining.
     */
    public TextSticker setLineSpacing(float add, float mult) {
        // Takes effect at the next resizeText.
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
        return this;
    }

    /**
     * size is in sp. The stored maximum is read back from the paint after conversion.
     */
    public TextSticker setMaxTextSize(float size) {
        textPaint.setTextSize(convertSpToPx(size));
        maxTextSizePixels = textPaint.getTextSize();

        return this;
    }

    public TextSticker setMinTextSize(float minTextSize) {
        minTextSizePixels = convertSpToPx(minTextSize);

        return this;
    }

    public TextSticker setShadow(int radius) {
        textPaint.setShadowLayer(radius, 0, 0, Color.BLACK);

        return this;
    }

    public TextSticker setStyle(Float skewX) {
        textPaint.setTextSkewX(skewX);

        return this;
    }

    public TextSticker setText(String text) {
        this.text = text;

        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;

        return this;
    }

    public TextSticker setTextAlignment(Paint.Align align) {
        textPaint.setTextAlign(align);

        return this;
    }

    public TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }


    /**
     * Takes pixels, with no sp conversion. resizeText overwrites this size.
     */
    public TextSticker setTextsize(float textsize) {
        textPaint.setTextSize(textsize);
        return this;
    }


    public TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);

        return this;
    }

    public TextSticker setUnderline(Boolean set) {
        textPaint.setUnderlineText(set);
        return this;
    }

    public TextSticker setbgcolor(int color) {
        textPaint.bgColor = color;
        return this;
    }
}
