/*
 * Caps the weighted length of an EditText's text in two separate ways: a TextWatcher that trims
 * after each edit, and a nested InputFilter that rejects or cuts input before it is inserted. The
 * watcher weighs text with calculateLength (0x4E00–0x9FBB chars 2, other non-ASCII 1, ASCII 0) and
 * deletes chars before the caret until the total fits maxLength. It then writes the text back
 * while detached from the widget. The filter weighs with getByteLength (listed CJK and punctuation
 * blocks 2, everything else 1) and keeps only the prefix of the incoming text that fits.
 */
package com.cysanor.common.utils;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * description ：用于限制EditeText输入内容长度
 */
public class ByteLengthTextWatcher implements TextWatcher {

    /**
     * The watcher reads the caret from this widget, writes the trimmed text back into it, and
     * detaches and reattaches itself on it.
     */
    private EditText editText;

    /**
     * The caret bounds are captured at the start of afterTextChanged, and each trimming pass moves
     * both of them back by one.
     */
    private int selectionStart;

    private int selectionEnd;

    //最大输入长度
    private int maxLength = 16;

    /**
     * 构造方法
     *
     * @param editText 用于输入的控件
     */
    public ByteLengthTextWatcher(EditText editText) {
        this.editText = editText;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        selectionStart = editText.getSelectionStart();

        selectionEnd = editText.getSelectionEnd();

        //须先移除监听器
        editText.removeTextChangedListener(this);

        // Empty text skips trimming, but it is still written back and the caret restored below.
        if (!TextUtils.isEmpty(s.toString())) {

            // For a collapsed caret at 5, one pass deletes [4,5) and leaves both bounds at 4. With
            // maxLength 16, eight ideographs plus a ninth typed at the end weigh 18, so that ninth
            // one is removed.
            while (calculateLength(s.toString()) > maxLength) {
                s.delete(--selectionStart, selectionEnd--);
            }
        }

        //必须重新设置内容和光标位置，
        editText.setText(s);
        // After setText the caret is put back at selectionStart, just past the kept text that was
        // before the old caret.
        editText.setSelection(selectionStart);

        // The watcher is reattached only after setText, so the write-back does not re-enter
        // afterTextChanged.
        editText.addTextChangedListener(this);

    }

    /**
     * 计算长度：0x4E00到0x9FBB的汉字计2，其他非ASCII字符计1，ASCII字符不计入
     */
    private int calculateLength(String str) {
        char[] chars = str.toCharArray();

        int len = 0;

        // Each char is weighed alone, and any char from 0x0080 up passes the outer test. For
        // example, "ab中é" gives 0+0+2+1 = 3.
        for (char ch : chars) {

            // 0x2E80到0x2EFF：CJK 部首补充
            // 0x3000到0x303F：CJK 标点符号
            // 0x31C0到0x31EF：CJK 笔划
            // 0x2FF0到0x2FFF：汉字结构描述字符
            // 0x3040到0x309F：日文平假名
            // 0x30A0到0x30FF：日文片假名
            // 0xAC00到0xD7AF：朝鲜文拼音
            // 0x1100到0x11FF：朝鲜文字母
            // 0x3130到0x318F：朝鲜文兼容字母
            // 0xA960到0xA97F：朝鲜文字母扩展A
            // 0xD7B0到0xD7FF：朝鲜文字母扩展B
            // 0x3100到0x312F：汉语注音字母
            // 0x31A0到0x31BF：注音字母扩展
            // 0xFE10到0xFE1F：竖排形式
            // 0xFE30到0xFE4F：中日韩兼容形式
            // 0xFF00到0xFFEF：全角ASCII、全角英文标点、半宽片假名、半宽平假名、半宽韩文字母
            if ((ch >= 0x2e80 && ch <= 0xfe4f) || (ch >= 0xa13f && ch <= 0xaa40) || ch >= 0x0080) {

                // 0x4E00到0x9Fbb 汉字
                if ((ch >= 0x4e00 && ch <= 0x9fbb)) {
                    len += 2;
                } else {
                    len += 1;
                }

            }

        }
        return len;
    }

    /**
     * InputFilter过滤器限制EditText输入内容
     */
    public static class ByteLengthFilter implements InputFilter {
        /**
         * This is the largest getByteLength weight allowed; the public no-arg constructor sets it
         * to 16.
         */
        private final int maxLength;

        public ByteLengthFilter() {
            this(16);
        }

        ByteLengthFilter(int max) {
            maxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // The budget left is maxLength minus the width of the whole current text, plus the
            // char count of the replaced span [dstart, dend).
            int keep = maxLength - (getByteLength(dest.toString())
                    - (dend - dstart));
            int sourceLength = getByteLength(source.toString());

            // A negative budget rejects the insertion. Returning null keeps the source as typed
            // when its width, minus start, fits the budget.
            if (keep < 0) {
                return "";
            } else if (keep >= sourceLength - start) {
                return null;
            }

            int charEnd = start;
            int width = 0;
            // This loop takes chars while they fit. With keep 2 and source "中文", 中 brings the
            // width to 2 and 文 would make 4, so only "中" is kept.
            while (charEnd < end && width + (isWideChar(source.charAt(charEnd)) ? 2 : 1) <= keep) {
                width += isWideChar(source.charAt(charEnd)) ? 2 : 1;
                charEnd++;
            }
            return truncate(source.toString(), start, charEnd);
        }

        private CharSequence truncate(@NonNull String text, int begin, int end) {
            //是否超过maxLength
            if (getByteLength(text) >= end) {
                char[] textArray = text.toCharArray();
                if (textArray.length >= end) {
                    char[] newTextArray = new char[end - begin];
                    System.arraycopy(textArray, begin, newTextArray, 0, end - begin);
                    text = new String(newTextArray);
                }
            }
            return text;
        }


        private int getByteLength(String text) {

            int length = 0;

            for (char ch : text.toCharArray()) {
                if (isWideChar(ch)) {
                    length += 2;
                } else {
                    length += 1;
                }
            }

            return length;
        }

        /**
         * Chars in a CJK ideograph block, general or CJK punctuation, or the halfwidth and
         * fullwidth forms block count 2. Chars in any other block count 1.
         */
        private boolean isWideChar(char showChar) {

            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(showChar);
            return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;

        }
    }
}
