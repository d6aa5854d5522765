/*
 * Image span for emoji that reports its own font metrics so the line fits the drawable, then draws
 * the drawable from the line top.
 */
package com.sydenex.youche.view.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

class SmileImageSpan extends ImageSpan
{
    SmileImageSpan(Drawable drawable, int verticalAlignment)
    {
        super(drawable, verticalAlignment);
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        Drawable drawable = getDrawable();
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        // Draws at the line top with no baseline adjustment; the metrics from getSize make room
        // for it.
        canvas.translate(x, top + 0);
        drawable.draw(canvas);
        canvas.restore();
    }

    // centers the drawable vertically against the text line
    public int getSize(Paint paint, CharSequence text, int start, int end, android.graphics.Paint.FontMetricsInt fm)
    {
        Rect rect = getDrawable().getBounds();
        if(fm != null)
        {
            android.graphics.Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
            int fontHeight = paintMetrics.bottom - paintMetrics.top;
            int drawableHeight = rect.bottom - rect.top;
            // Example: with fontHeight 40 and drawableHeight 48, descent is 24 − 10 = 14 and
            // ascent is 10 + 24 = 34, for 48 in total. Odd heights can lose a pixel to integer
            // division.
            int descent = drawableHeight / 2 - fontHeight / 4;
            int ascent = fontHeight / 4 + drawableHeight / 2;
            fm.ascent = -ascent;
            fm.top = -ascent;
            fm.bottom = descent;
            fm.descent = descent;
        }
        // The width is the bounds' right edge, which equals the drawable width only when its
        // bounds start at x 0.
        return rect.right;
    }
}
