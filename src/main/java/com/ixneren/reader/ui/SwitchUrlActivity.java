/*
 * Lists four environment names. Tapping one sets it as the current environment, saves it under
 * switch_url, resets the common URLs and finishes with RESULT_OK for the caller.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cysanor.common.network.CommUrlManager;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.PushHelper;

public class SwitchUrlActivity extends Activity {

    private static final String[] ENVIRONMENTS = {"debug", "release", "gray", "qa"};

    public static Intent createIntent(Context context) {
        return new Intent(context, SwitchUrlActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ENVIRONMENTS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes ENVIRONMENTS directly, because the adapter was built
                // from that same array.
                CommonParams.setEnvironment(ENVIRONMENTS[position]);
                PushHelper.getInstance().putString("switch_url", ENVIRONMENTS[position]);
                CommUrlManager.resetUrl();
                // Leaving with back skips this, so the caller gets RESULT_CANCELED and knows that
                // no switch was made.
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(listView);
    }
}
