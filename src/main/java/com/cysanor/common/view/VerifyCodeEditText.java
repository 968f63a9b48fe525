/*
 * EditText that keeps the caret at the end of its text and swallows rapid repeated taps. Each
 * instance keeps the time of the last touch-down and compares the next touch-down against it.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class VerifyCodeEditText extends EditText {

    /**
     * Time in milliseconds of the previous ACTION_DOWN. Starting at 0 means the first tap always
     * passes.
     */
    private long lastClickTime=0;
    public VerifyCodeEditText(Context context) {
        super(context);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Keep the cursor pinned to the end of the text.
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        setSelection(getText().length());
    }


    // A second touch-down within 500 ms is consumed without being handled.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isDo = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long curTime = System.currentTimeMillis();
                // Example: a touch-down at 1000 ms and the next at 1300 ms gives 300 < 500, so the
                // event is consumed without calling super. The timestamp still updates, so taps
                // 300 ms apart keep being swallowed.
                if (curTime - lastClickTime < 500) {
                    lastClickTime = curTime;
                    isDo = true;
                    break;
                }
                // There is no break here: an accepted ACTION_DOWN falls through to default and
                // reaches super.
                lastClickTime = curTime;
            default:
                isDo = super.onTouchEvent(event);
        }
        return isDo;
    }
}
