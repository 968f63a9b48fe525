/*
 * Ties a button's enabled state to an exact text length.
 */
package com.cysanor.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class InputUtils {

    /** The button works only when the field holds exactly {@code length} characters. */
    public static void bindButton(EditText editText, final Button button, final int length) {
        // Sets the state from the current text at once, then again after each edit; with length 6,
        // five or seven characters leave the button disabled.
        button.setEnabled(editText.length() == length);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                button.setEnabled(s.length() == length);
            }
        });
    }
}
