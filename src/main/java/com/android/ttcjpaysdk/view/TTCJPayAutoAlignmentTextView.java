/*
 * Draws a text view's lines justified to the full view width. onDraw replaces TextView's own
 * drawing and takes the line breaks from getLayout(). For every line except the last, and except
 * lines that end in a newline, it spreads the spare width evenly between characters by drawing
 * them one at a time. A leading pair of ASCII spaces or of ideographic spaces is drawn as a single
 * block, so an indent keeps its natural width. All other lines are drawn as they are, starting at
 * x = 0.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TTCJPayAutoAlignmentTextView extends AppCompatTextView {

    /**
     * Refreshed from the measured width on each draw and used as the target width for justified
     * lines.
     */
    public int viewWidth;
    /**
     * Reset at the start of each onDraw and advanced by one line height after each line.
     */
    public int baseline;

    public TTCJPayAutoAlignmentTextView(Context context) {
        super(context);
    }

    public TTCJPayAutoAlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTCJPayAutoAlignmentTextView(Context context, AttributeSet attrs,
                                final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public final boolean startsWithTwoSpaces(String str) {
        // Needs more than three characters, so "  ab" qualifies but "  a" does not.
        return str.length() > 3 && str.charAt(0) == ' ' && str.charAt(1) == ' ';
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // The color and drawable state are copied onto the paint by hand because onDraw does not
        // call super.
        paint.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth();
        float drawY = 0;

        String text = getText().toString();
        // The first baseline sits at the text size minus 2 px, so 42 px text gives a baseline of
        // 40.
        baseline = (int) (drawY + getTextSize() - 2);

        Layout layout = getLayout();
        // Without a layout there are no line breaks to follow, so nothing is drawn.
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // The line step is the font height scaled by the layout spacing. For example, ascent -28
        // and descent 7 give 35, and 35 × 1.2 + 0 gives 42.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        int lineCount = 0;
        while (lineCount < layout.getLineCount()) {
            int lineStart = layout.getLineStart(lineCount);
            int lineEnd = layout.getLineEnd(lineCount);

            // The line's natural width; the gap between it and viewWidth is the slack to spread
            // across the line.
            float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

            String line = text.substring(lineStart, lineEnd);

            int canMargin = 0;
            if (lineCount < layout.getLineCount() - 1) {

                boolean needScale = false;
                // Only non-empty lines that do not end in '\n' are stretched, so the end of a
                // paragraph keeps its natural spacing.
                if (line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n') {
                    needScale = true;
                }
                if (needScale) {
                    int emptyCount = 0;
                    float x = 0;
                    if (startsWithTwoSpaces(line)) {
                        // 添加英文空格
                        final String halfSpace = "  ";
                        canvas.drawText(halfSpace, 0, baseline, getPaint());
                        float wordWidth = StaticLayout.getDesiredWidth(halfSpace, getPaint());
                        // 包含缩进但是不包含间隙
                        x = 0 + wordWidth;
                        // 切取去掉前面的空格后的文本
                        line = line.substring(2);
                    }
                    // 计算实际应该重新排序的文本数量
                    canMargin = line.length() - 1;
                    // 添加中文空格
                    if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
                        // When the line starts with two ideographic spaces, they are drawn
                        // together and emptyCount skips them in the loop below.
                        canMargin = line.length() - 1;
                        String leftBlank1 = line.substring(0, 2);
                        float wordWidth = StaticLayout.getDesiredWidth(leftBlank1, getPaint());
                        canvas.drawText(leftBlank1, x, baseline, getPaint());
                        x += wordWidth;
                        emptyCount = 2;
                    }

                    // The per-gap spacing is the slack divided by the gap count. With viewWidth
                    // 300, lineWidth 280 and 11 characters, canMargin is 10 and d is 2, so each
                    // character is followed by 2 extra pixels.
                    float d = (viewWidth - lineWidth) / canMargin;

                    // Starts after any ideographic indent, with x already advanced past whatever
                    // indent was drawn.
                    for (int j = emptyCount; j < line.length(); j++) {
                        String c = String.valueOf(line.charAt(j));
                        float wordWidth = StaticLayout.getDesiredWidth(c, getPaint());
                        canvas.drawText(c, x, baseline, getPaint());
                        x += wordWidth + d;
                    }
                } else {
                    // A line ending in a newline, or an empty line, is drawn unstretched from the
                    // left edge.
                    canvas.drawText(line, 0, baseline, paint);
                }
            } else {
                // The last line is always left at its natural width.
                canvas.drawText(line, 0, baseline, paint);
            }
            baseline += textHeight;
            lineCount++;
        }
    }

}
