/*
 * Compound view that spreads an EditText's text across six digit TextViews, one character per box.
 * On every text change a TextWatcher stores the full text in content. It then tells the listener
 * whether at least codeLength characters are present and repaints each box.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;

public class VerifyCodeView extends RelativeLayout {

    private TextView[] digitViews;
    private EditText editText;
    private String content;
    /**
     * The array is sized from this value, but the six findViewById calls below bind exactly ids
     * tv_0 to tv_5.
     */
    private static int codeLength = 6;
    private  InputCompleteListener completeListener;
    public VerifyCodeView(Context context) {
        this(context,null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.common_verify_code_layout,this);
        digitViews=new TextView[codeLength];
        digitViews[0]=(TextView)findViewById(R.id.tv_0);
        digitViews[1]=(TextView)findViewById(R.id.tv_1);
        digitViews[2]=(TextView)findViewById(R.id.tv_2);
        digitViews[3]=(TextView)findViewById(R.id.tv_3);
        digitViews[4]=(TextView)findViewById(R.id.tv_4);
        digitViews[5]=(TextView)findViewById(R.id.tv_5);
        editText=(EditText)findViewById(R.id.edit_text_view);
        // The caret is hidden; the digit boxes are the visible display of the text.
        editText.setCursorVisible(false);
        addTextWatcher();
    }

    private void addTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                content=editText.getText().toString();
                // With no listener set, the callbacks are skipped but the boxes are still
                // repainted.
                if(completeListener!=null){
                    // Uses >=, so "1234567" counts as complete. The loop below shows only
                    // "123456", because it stops at codeLength.
                    if(content.length()>= codeLength){
                        completeListener.onInputComplete();
                    }else {
                        completeListener.onInputIncomplete();
                    }
                }
                // Boxes past the text length are cleared. For example, "12" fills boxes 0 and 1
                // and blanks boxes 2 to 5.
                for (int i=0;i< codeLength;i++){
                    if(i<content.length()){
                        digitViews[i].setText(String.valueOf(content.charAt(i)));
                    }else {
                        digitViews[i].setText("");
                    }
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener){
        completeListener=listener;
    }

    /**
     * Returns null until the text has changed at least once.
     */
    public String getEditContent(){
        return content;
    }

    public EditText getEditText(){
        return editText;
    }
    public interface InputCompleteListener {
        void onInputComplete();
        void onInputIncomplete();
    }
}
