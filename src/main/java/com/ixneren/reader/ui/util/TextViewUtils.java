/*
 * Shows a TextView with prefix, content and postfix when the content is non-empty. Otherwise it
 * clears the text and hides the view with GONE, so it takes no layout space.
 */
package com.ixneren.reader.ui.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {

    public static void setTextOrHide(TextView view, String prefix, String postfix, String content) {
        if (!TextUtils.isEmpty(content)) {
            view.setVisibility(View.VISIBLE);
            // StringBuilder appends a null prefix or postfix as "null". For example, prefix "By ",
            // content "Ann" and postfix "" show "By Ann".
            view.setText(new StringBuilder().append(prefix).append(content).append(postfix));
        } else {
            view.setText("");
            view.setVisibility(View.GONE);
        }
    }
}
