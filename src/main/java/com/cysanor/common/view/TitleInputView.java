/*
 * A search bar built in code: a voice icon, a text field that fills the remaining width, and a
 * clear button. initViews builds it in one of two modes. In editable mode an EditText reports
 * trimmed query changes and search submits to a SearchInputListener. In read-only mode a TextView
 * and the bar itself route taps to the listener that the overridden setOnClickListener stores.
 * getText treats the hint as a fallback query, and both listeners are dropped on detach.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;

public class TitleInputView extends LinearLayout
        implements TextWatcher, View.OnClickListener {
    private TextView inputView;
    private RelativeLayout clearButton;

    /**
     * Trimmed text captured before each edit; afterTextChanged compares against it so
     * onQueryChanged fires only when the trimmed text really changes.
     */
    private String lastText;
    /**
     * Field initializers run after the superclass constructor and before initViews, so this is
     * ready when initViews uses it. getText compares against it to tell the placeholder from a
     * hint set by setInputText.
     */
    private String defaultHint = getResources().getString(R.string.txt_dft_search_hint);
    private SearchInputListener inputListener;
    /**
     * Receives taps forwarded by onClick; the listener actually registered on the views is always
     * this class.
     */
    private OnClickListener clickListener;

    public TitleInputView(Context context) {
        super(context);

        initViews(false);
    }

    public TitleInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(false);
    }

    public TitleInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(false);
    }

    /**
     * Only this constructor can build an editable field; the other three pass false.
     */
    public TitleInputView(Context context, boolean editable) {
        super(context);

        initViews(editable);
    }

    private void initViews(boolean editable) {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bg_search_input);
        setPadding(getResources().getDimensionPixelSize(R.dimen.title_bar_search_padding_lr), 0, 0, 0);

        ImageView voiceInpput = new ImageView(getContext());
        voiceInpput.setImageResource(R.drawable.voice_search_icon);
        int defaultIconSize = getResources().getDimensionPixelSize(R.dimen.title_bar_hint_icon_size);
        LayoutParams inputParams = new LayoutParams(defaultIconSize, defaultIconSize);
        inputParams.gravity = Gravity.CENTER_VERTICAL;
        addView(voiceInpput, inputParams);

        if (editable) {
            inputView = new EditText(getContext());
            inputView.setBackgroundColor(Color.TRANSPARENT);
            ((EditText) inputView).addTextChangedListener(this);
            // The length filter added next caps the field at 20 characters.
            inputView.setPadding(0, 0, 0, 0);
            ((EditText) inputView).setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            ((EditText) inputView).setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            ((EditText) inputView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    // A hardware Enter key comes with an event, and only its ACTION_UP submits, so
                    // one press submits once rather than on both down and up. The soft keyboard's
                    // search action arrives with a null event and is matched by actionId instead.
                    // Returning false leaves the action unconsumed.
                    if (event != null) {
                        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            if (inputListener != null) {
                                inputListener.onSearchSubmit(getText());
                            }
                        }
                    } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (inputListener != null) {
                            inputListener.onSearchSubmit(getText());
                        }
                    }
                    return false;
                }
            });
        } else {
            // The read-only field registers this on both the text and the bar through super,
            // because the overridden setOnClickListener only stores the listener.
            inputView = new TextView(getContext());
            inputView.setOnClickListener(this);
            super.setOnClickListener(this);
        }
        inputView.setHint(defaultHint);
        inputView.setGravity(Gravity.CENTER_VERTICAL);
        inputView.setSingleLine(true);
        inputView.setHintTextColor(getResources().getColor(R.color.common_title_hint_txt_color));
        inputView.setTextColor(getResources().getColor(R.color.common_title_input_txt_color));
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_bar_search_font_size));
        int marginLr = getResources().getDimensionPixelSize(R.dimen.title_bar_search_int_margin_lr);
        // Zero width with weight 1 gives the text whatever space the icon and clear button leave.
        LayoutParams inputParams1 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        inputParams1.weight = 1;
        inputParams1.leftMargin = marginLr;
        inputParams1.rightMargin = marginLr;
        addView(inputView, inputParams1);

        int clearButtonSize = getResources().getDimensionPixelSize(R.dimen.title_bar_search_height_big);
        clearButton = new RelativeLayout(getContext());
        LayoutParams params2 = new LayoutParams(clearButtonSize, LayoutParams.MATCH_PARENT);
        addView(clearButton, params2);
        clearButton.setOnClickListener(this);
        // INVISIBLE keeps the button's space, so the text width does not shift when
        // afterTextChanged shows or hides it.
        clearButton.setVisibility(INVISIBLE);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.icon_search_clear);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(defaultIconSize, defaultIconSize);
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        clearButton.addView(imageView, params3);
    }

    /**
     * Example: with text "  " and the default hint, input trims to empty, falls back to the hint,
     * matches defaultHint, and returns "". After setInputText("cats", true), the same empty field
     * returns "cats".
     */
    public String getText() {
        String input = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            input = inputView.getHint().toString();
        }
        return defaultHint.equals(input) ? "" : input;
    }

    public void setInputListener(SearchInputListener listener) {
        this.inputListener = listener;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * In editable mode isHint chooses between hint and text, and an empty hint is ignored while
     * empty text clears the field. In read-only mode the text always becomes the hint and isHint
     * is ignored.
     */
    public void setInputText(String text, boolean isHint) {
        if (inputView instanceof EditText) {
            if (isHint) {
                if (!TextUtils.isEmpty(text)) {
                    inputView.setHint(text);
                }
            } else {
                inputView.setText(text);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                inputView.setHint(text);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing both listeners stops callbacks to the owner once the view leaves the window.
        if (inputView instanceof EditText)
            inputView.removeTextChangedListener(this);
        this.inputListener = null;
        this.clickListener = null;
    }

    @Override
    public void onClick(View view) {
        if (view == this || view == inputView) {
            if (clickListener != null)
                clickListener.onClick(view);
        } else if (view == clearButton) {
            // In editable mode this fires afterTextChanged, which reports onQueryChanged("") if
            // the previous trimmed text was not empty.
            inputView.setText("");
            clearButton.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int skip, int after) {
        lastText = inputView.getEditableText().toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // Visibility follows the untrimmed text, so a field holding only spaces still shows the
        // clear button, while the query reported below is trimmed.
        if (clearButton != null) {
            if (TextUtils.isEmpty(text)) {
                clearButton.setVisibility(INVISIBLE);
            } else {
                clearButton.setVisibility(VISIBLE);
            }
        }
        text = text.trim();
        // Example: typing a space after "cat" gives lastText "cat" and trimmed text "cat", so no
        // callback fires.
        if (!text.equals(lastText)) {
            if (inputListener != null)
                inputListener.onQueryChanged(text);
        }
        lastText = text;
    }
}
