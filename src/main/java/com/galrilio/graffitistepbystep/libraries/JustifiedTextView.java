/*
 * Draws the TextView's text itself, one line at a time, using the line breaks and baselines of the
 * view's own Layout. A line that ends a paragraph, or that holds fewer than two words, is drawn
 * whole at the chosen alignment. Every other line has its words drawn one by one, with the free
 * width shared evenly between them, so the first word starts at the left padding and the last ends
 * at the right padding. setAlignment only changes where the unspread lines sit, then asks for a
 * redraw.
 */
package com.galrilio.graffitistepbystep.libraries;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text justified: the words of each full line are spread to both
 * edges. The last line of a paragraph is not spread; setAlignment places it.
 */
public class JustifiedTextView extends TextView {
    /**
     * Anchor for the unspread lines only; it stays LEFT until setAlignment is called.
     */
    private Paint.Align alignment = Paint.Align.LEFT;

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlignment(Paint.Align align) {
        alignment = align;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first measure there is no Layout, so there are no line breaks or baselines to
        // place words by, and nothing is drawn.
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        TextPaint paint = getPaint();
        // The paint is the view's own, so its colour is refreshed from the current text colour on
        // every draw, and its text alignment is overwritten for each line below.
        paint.setColor(getCurrentTextColor());
        String text = getText().toString();
        float left = getPaddingLeft();
        // Inner width between the paddings; spread lines run exactly from left to left + width.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();

        for (int i = 0; i < layout.getLineCount(); i++) {
            String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            float y = getPaddingTop() + layout.getLineBaseline(i);
            // A line that still holds its newline ends a paragraph, and so does the view's last
            // line; neither is ever spread.
            boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
            // Runs of spaces count as one break, and the trim stops leading or trailing spaces
            // from making empty words; an empty line yields a single empty word and goes to the
            // unspread branch.
            String[] words = line.trim().split(" +");

            if (lastOfParagraph || words.length < 2) {
                paint.setTextAlign(alignment);
                // The x anchor matches the paint alignment: the left edge for LEFT, the middle for
                // CENTER, and the right edge for anything else.
                float x = alignment == Paint.Align.LEFT ? left
                        : alignment == Paint.Align.CENTER ? left + width / 2 : left + width;
                canvas.drawText(line.trim(), x, y, paint);
            } else {
                // The space left over after the words is shared out evenly between them.
                paint.setTextAlign(Paint.Align.LEFT);
                float[] wordWidths = new float[words.length];
                float wordsWidth = 0;
                for (int w = 0; w < words.length; w++) {
                    wordWidths[w] = paint.measureText(words[w]);
                    wordsWidth += wordWidths[w];
                }
                // Example: with width 300 and words measuring 50, 60 and 70, there are 120 pixels
                // free and gap is 60, so the words start at left, left + 110 and left + 230, and
                // the last one ends at left + 300; here words.length is at least 2, so the divisor
                // is never zero.
                float gap = (width - wordsWidth) / (words.length - 1);
                float x = left;
                for (int w = 0; w < words.length; w++) {
                    canvas.drawText(words[w], x, y, paint);
                    x += wordWidths[w] + gap;
                }
            }
        }
    }
}
