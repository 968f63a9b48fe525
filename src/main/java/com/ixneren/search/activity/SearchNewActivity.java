package com.ixneren.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cysanor.common.report.LogReporter;
import com.ixneren.new_search.SearchEndActivity;

public class SearchNewActivity extends Activity {

    public enum LogEnum {
        EXP_SEARCH, CLICK_SEARCH, CLICK_HISTORY_CLEAN, CLICK_HISTORY_WORD, CLICK_RANK_BOOK,
        EXP_ASS_WORD, CLICK_ASS_TYPE, CLICK_ASS_AUTHOR, CLICK_ASS_BOOK, CLICK_ASS
    }

    public static Intent newIntent(Context context, String pft) {
        Intent intent = new Intent(context, SearchNewActivity.class);
        intent.putExtra("pft", pft);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String word = input.getText().toString().trim();
                if (TextUtils.isEmpty(word)) {
                    return false;
                }
                LogReporter.recordLogWithMsg("3102", "", "", word);
                startActivity(SearchEndActivity.createIntent(SearchNewActivity.this, word));
                return true;
            }
        });
        setContentView(input);
        LogReporter.recordLogWithMsg("3101", "", "", getIntent().getStringExtra("pft"));
    }
}
