/*
 * Shows a search box as a RelativeLayout that centres one single-line TextView with a left icon.
 * The TextView displays a hint rather than typed text. applyText writes into the hint, and getText
 * reads the text or, failing that, the hint, reporting the default hint as an empty string. Its
 * TextWatcher callbacks keep the last trimmed text and call onQueryChanged only when the trimmed
 * text differs.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;

/**
 * TitleBar搜索框
 */
public class TitleInputShowView extends RelativeLayout implements TextWatcher {
    private TextView hintView;
    private SearchInputListener changeListener;
    private String lastText;//上一次输入文字

    /**
     * Instance initialisers run after super() returns and before initViews, so getResources is
     * available and defaultHint is set before initViews uses it.
     */
    private String defaultHint = getResources().getString(R.string.txt_dft_search_hint);


    public TitleInputShowView(Context context) {
        super(context);

        initViews();
    }

    public TitleInputShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public TitleInputShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_search_input);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        hintView = new TextView(getContext());
        Drawable drawableLeft = getResources().getDrawable( R.drawable.voice_search_icon );  //获取图标资源
        hintView.setCompoundDrawablesWithIntrinsicBounds( drawableLeft, null, null, null );
        // The padding is 20 raw pixels, not scaled by density.
        hintView.setCompoundDrawablePadding(20);
        hintView.setHint(defaultHint);
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        hintView.setSingleLine(true);
        hintView.setHintTextColor(getResources().getColor(R.color.common_title_hint_txt_color));
        hintView.setTextColor(getResources().getColor(R.color.common_title_input_txt_color));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_bar_search_font_size));
        addView(hintView, layoutParams);
    }

    public String getText() {
        // With empty text, the hint stands in as the value.
        String txt = hintView.getText().toString().trim();
        if (TextUtils.isEmpty(txt))
            txt = hintView.getHint().toString();
        // The default placeholder comes back as "", so callers never mistake it for a keyword.
        if (defaultHint.equals(txt))
            txt = "";
        return txt;
    }

    public void setInputListener(SearchInputListener propertyChangeListener) {
        this.changeListener = propertyChangeListener;
    }

    /**
     * For the plain TextView made in initViews, the last branch runs. Any non-empty text becomes
     * the hint regardless of isHint, and null or empty text leaves the current hint.
     */
    public void applyText(String text, boolean isHint) {
        if (hintView instanceof EditText) {
            if (isHint) {
                if (!TextUtils.isEmpty(text)) {
                    hintView.setHint(text);
                }
            } else {
                hintView.setText(text);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                hintView.setHint(text);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hintView instanceof EditText) {
            hintView.removeTextChangedListener(this);
        }
        // The listener is dropped on detach and must be set again after reattaching.
        changeListener = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Snapshot taken before the edit, so afterTextChanged can compare against it.
        lastText = hintView.getEditableText().toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // The comparison uses trimmed text, so whitespace-only edits such as "abc" to "abc " never
        // notify.
        if (!text.equals(lastText) && null != changeListener) {
            changeListener.onQueryChanged(text);
        }
        lastText = text;
    }
}
