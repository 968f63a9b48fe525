/*
 * Two helpers tie a button's enabled state to input: one follows a VerifyCodeView's completion
 * callbacks, the other follows three text fields.
 */
package com.cysanor.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.cysanor.common.view.VerifyCodeView;

public class ButtonEnabler {

    /** The button works once the whole verification code is typed. */
    public static void bindInputToButton(VerifyCodeView codeView, final Button button) {
        // The button starts disabled and changes only when the view reports that input is complete
        // or no longer complete.
        button.setEnabled(false);
        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                button.setEnabled(true);
            }

            @Override
            public void onInputIncomplete() {
                button.setEnabled(false);
            }
        });
    }

    /** The button works once all three fields hold text. */
    public static void watchInputs(final EditText first, final EditText second, final EditText third, final Button button) {
        // One watcher serves all three fields and checks every field on each edit, so it does not
        // matter which field changed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                button.setEnabled(first.length() > 0 && second.length() > 0 && third.length() > 0);
            }
        };
        // The button starts disabled even if all three fields already hold text, and stays so
        // until the next edit in any of them.
        button.setEnabled(false);
        first.addTextChangedListener(watcher);
        second.addTextChangedListener(watcher);
        third.addTextChangedListener(watcher);
    }
}
