/*
 * Draws a TextView's text itself, line by line, and spreads every line except the last across the
 * full view width. onDraw walks the lines of the layout TextView has already built and moves the
 * shared drawY field down one line height after each line. Lines that end in a newline, and the
 * last line, are drawn flush left. Other lines go to drawJustifiedLine, which draws one character
 * at a time with an equal extra gap between characters. Two leading ASCII spaces, or two leading
 * full-width spaces, are drawn at their natural width and kept out of that spreading.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AngleTextView extends TextView {

    // 控件的宽度
    private int measuredWidth;
    // 当前绘制文本的y轴坐标
    private int drawY;
    public AngleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取画笔
        TextPaint textPaint = this.getPaint();
        // 设置画笔颜色
        textPaint.setColor(this.getCurrentTextColor());
        textPaint.drawableState = this.getDrawableState();
        // 获取控件的宽度
        measuredWidth = this.getMeasuredWidth();
        // 获取控件上显示的文本
        String text = this.getText().toString();
        // Reset on each draw because the field keeps the last row from the previous pass. The
        // first baseline sits one text size down: with a 42px text size, the first line is drawn
        // at y=42.
        drawY = 0;
        // 这里的drawY表示画布y轴开始坐标,默认为0
        // 设置文本起始位置,字体高度+0
        drawY = (int) (drawY + this.getTextSize());
        // 获取文本布局(排版),
        Layout layout = getLayout();
        //layout为空说明控件上还没有显示的文本内容
        if (layout != null) {
            // 获取行间距相关数据
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Line height is the font's ascent-to-descent span, rounded up, then scaled by the
            // layout's spacing multiplier plus its extra spacing. For example, ascent -38.5 and
            // descent 10.2 give 49; with multiplier 1.2 and add 0 that is 58.8, which the cast
            // truncates to 58.
            int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
            textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout
                    .getSpacingAdd());

            // Line breaks come from TextView's own layout. Each line's natural width is measured
            // with the same paint so the spare width can be shared out.
            for (int i = 0; i < layout.getLineCount(); i++) {
                // 第i行起始文本
                int lineStart = layout.getLineStart(i);
                // 第i行结束文本
                int lineEnd = layout.getLineEnd(i);
                // 获取第i行文本所占宽度
                float width = StaticLayout.getDesiredWidth(text, lineStart,
                        lineEnd, getPaint());
                // 获取第i行显示文本
                String lineString = text.substring(lineStart, lineEnd);
                // 最后一行文本不需要两端对齐
                if (i < (layout.getLineCount() - 1)) {
                    // 两端对齐
                    if (isJustifiable(lineString)) {
                        // The natural width is passed so the spare space, the view width minus
                        // this line's width, can be split across the gaps.
                        drawJustifiedLine(canvas, lineStart, lineString, width);
                    } else {
                        // 单行居左
                        canvas.drawText(lineString, 0, drawY, textPaint);
                    }
                } else {
                    // 单行居左
                    canvas.drawText(lineString, 0, drawY, textPaint);
                }
                // 绘制位置向下
                drawY = drawY + textHeight;

            }
        }
    }

    // 文本两端对齐
    private void drawJustifiedLine(Canvas canvas, int lineStart,
                                   String lineString, float width) {
        // 两端对齐,分配x轴坐标
        float assignedWidth = 0;
        // 该行是否需要缩进
        if (hasIndent(lineStart, lineString)) {
            // Two leading ASCII spaces are drawn at x=0 and then stripped, so the spread
            // characters start after the indent.
            canvas.drawText("  ",0,drawY,getPaint());
            assignedWidth = StaticLayout.getDesiredWidth("  ", getPaint());
            //去掉缩进空格
            lineString=lineString.substring(2);
        }
        // 获取显示文本的个数
        int lineStringSize = lineString.length();
        // 计算每个文本之间空隙
        int gapCount = lineStringSize - 1;
        // 是否以两个全角空格开头
        boolean isFirstFullSpace = false;
        // A line needs more than two characters and must start with two full-width spaces
        // (U+3000). Those two are drawn together as one block, so the indent keeps its natural
        // width.
        if (lineStringSize > 2 && lineString.charAt(0) == '　'
                && lineString.charAt(1) == '　') {
            // 获取连续的两个文本;
            String firstTwoChar = lineString.substring(0, 2);
            // 两个全角空格所占的宽度
            float firstTwoCharSpace = StaticLayout.getDesiredWidth(
                    firstTwoChar, getPaint());
            canvas.drawText(firstTwoChar, assignedWidth, drawY, getPaint());
            // 画布的x轴累加两个全角空格的宽度
            assignedWidth += firstTwoCharSpace;
            isFirstFullSpace = true;
        }
        // (控件本身的宽度-本行文本所占的宽度)/文本之间的间隙
        float d = (measuredWidth - width) / gapCount;

        // 下面紧接着开始绘制文本
        // 全角空格已绘制,跳过
        int charStartIndex = 0;
        if (isFirstFullSpace) {
            charStartIndex = 2;
        }
        // Each character is measured alone, drawn, and then x advances by its width plus d. When
        // the full-width indent was drawn already, the loop starts at index 2.
        for (int i = charStartIndex; i < lineString.length(); i++) {
            String s = String.valueOf(lineString.charAt(i));
            float w = StaticLayout.getDesiredWidth(s, getPaint());
            canvas.drawText(s, assignedWidth, drawY, getPaint());
            assignedWidth += (w + d);
        }
    }

    // 是否有缩进
    private boolean hasIndent(int lineStart, String lineString) {
        // An indent counts only when the line has more than three characters and starts with two
        // ASCII spaces.
        if (lineString.length() > 3) {
            // 空格
            char is1 = lineString.charAt(0);
            char is2 = lineString.charAt(1);

            if (is1 == ' ' && is2 == ' ') {
                return true;
            }
        }
        return false;
    }

    // 是否允许两端对齐,以换行符结尾的行不需要
    private boolean isJustifiable(String lineString) {
        // Null, empty and newline-ended lines are not spread, so paragraph-ending lines stay flush
        // left.
        if (lineString==null||lineString.length()==0|| lineString.charAt(lineString.length() - 1) == '\n') {
            return false;
        }
        return true;
    }
}
