/*
 * Shows a list of diagnostic app and device values and runs an action when certain rows are
 * tapped. onCreate fills infoItems through loadInfoItems before attaching InfoAdapter, which reads
 * that same list for its count and rows. A row's type field picks the tap action. After an action
 * that changes a shown value, loadInfoItems rebuilds the list in place and notifyDataSetChanged
 * redraws it. Returning from the URL-switch screen with RESULT_OK triggers the same rebuild.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.encrypt.ClientEncryptUtil;
import com.ixneren.reader.util.encrypt.DeviceInfo;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.file.FileUtils;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.activity.AnalyticsSupportedActivity;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.PushHelper;
import com.cysanor.common.utils.ToastUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class AppInfoActivity  extends AnalyticsSupportedActivity {
    private ListView infoListView;
    private InfoAdapter infoAdapter;
    /**
     * Backing list shared with InfoAdapter. loadInfoItems clears and refills this same object
     * rather than replacing it, so the adapter's view of it stays current.
     */
    private List<InfoItem> infoItems;
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AppInfoActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_info_layout);
        setTitle(R.string.app_name);
        infoListView = (ListView) findViewById(R.id.act_app_info_lv);
        // Must exist before loadInfoItems runs, because that method starts by clearing this list.
        infoItems = new ArrayList<>();
        loadInfoItems();
        infoAdapter = new InfoAdapter();
        infoListView.setAdapter(infoAdapter);
        infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row types come only from the three-argument InfoItem constructor. Rows built
                // with two arguments keep type 0, which matches no branch, so tapping them does
                // nothing.
                InfoItem item = infoAdapter.getInfoItem(position);
                if(item.type == 1){
                    // Copies the app's databases directory into StorageDirs.dbDir. The filter
                    // accepts directories as well as files whose names end in .db, so other files
                    // are skipped.
                    FileUtils.copyDirectory("data/data/" + getPackageName() + "/databases/", StorageDirs.dbDir, new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return pathname.isDirectory() || pathname.getName().endsWith(".db");
                        }
                    });
                    ToastUtils.showShort("已将数据库导出至 " +StorageDirs.dbDir);
                } else if(item.type == 2){
                    // Toggles the batch size between 10 and 1: a value of 10 becomes 1, and any
                    // other value becomes 10. For example, 10 becomes 1 and 1 becomes 10. The list
                    // is then rebuilt so the log-report row shows the new count.
                    if(LogReporter.getInstance().getBatchSize() == 10){
                        LogReporter.getInstance().setBatchSize(1);
                    } else {
                        LogReporter.getInstance().setBatchSize(10);
                    }
                    loadInfoItems();
                    infoAdapter.notifyDataSetChanged();
                } else if(item.type == 3){

                    // Builds three fixed Migu-type shelf entries, each with an id, name, author
                    // and cover URL, and passes each to BookshelfManager.addBook in turn.
                    ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_Migu);
                    book.setBookId("380129107");
                    book.setName("王爷，回头爱");
                    book.setAuthorName("唐糖");
                    book.setCover("http://wap.cmread.com/r/cover_file/3144/351343144/20110114172130/cover180240.jpg");
                    BookshelfManager.getInstance().addBook(book);

                    ShelfItemBook book2 = new ShelfItemBook(IBookbase.BookType.Type_Migu);
                    book2.setBookId("409274608");
                    book2.setName("葬神诡仙");
                    book2.setAuthorName("塞北三叔");
                    book2.setCover("http://wap.cmread.com/r/cover_file/4608/409274608/20150820173216/cover180240.jpg");
                    BookshelfManager.getInstance().addBook(book2);

                    ShelfItemBook book3 = new ShelfItemBook(IBookbase.BookType.Type_Migu);
                    book3.setBookId("602812233");
                    book3.setName("龙王传说");
                    book3.setAuthorName("唐家三少");
                    book3.setCover("http://wap.cmread.com/r/cover_file/2233/602812233/20160331095333/cover180240.jpg");
                    BookshelfManager.getInstance().addBook(book3);

                } else if(item.type == 4){
                    startActivity(CheckProcessActivity.createIntent(getBaseContext()));
                } else if (item.type == 5){
                    // Request code 101 is what onActivityResult checks to decide whether to
                    // refresh the list after this screen returns.
                    startActivityForResult(SwitchUrlActivity.createIntent(getBaseContext()),101);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the screen started with code 101 refreshes the list. A
        // cancelled return leaves the old values on screen.
        if(requestCode == 101 && resultCode == Activity.RESULT_OK){
            loadInfoItems();
            infoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears and then refills infoItems in a fixed display order. The three-argument rows carry
     * the type the click listener dispatches on: 2 for the log batch size, 4 for the process log,
     * 5 for the URL switch. Values built by string concatenation show "null" for a null part
     * rather than failing.
     */
    private void loadInfoItems() {
        infoItems.clear();
        infoItems.add(new InfoItem("UID ", "" + GlobalApp.getInstance().getAccountInfo().getId()));
        infoItems.add(new InfoItem("version ", CommonParams.getParamValue(CommonParams.ParamType.VERSION_NAME) + " ; " + CommonParams.getParamValue(CommonParams.ParamType.VERSION)));
        infoItems.add(new InfoItem("package ", getPackageName()));
        infoItems.add(new InfoItem("channel ", CommonParams.getParamValue(CommonParams.ParamType.CNID) + " ; " + CommonParams.getParamValue(CommonParams.ParamType.UMENG)));
        infoItems.add(new InfoItem("debug ", "" + CommonParams.getEnvironment()));
        infoItems.add(new InfoItem("代码版本： ", "" + CommonParams.svnVersion));
        infoItems.add(new InfoItem("client ", AppPrefs.getInstance().getString("PUSH_TOKEN_CLIENT_ID") ));
        infoItems.add(new InfoItem("cpu ", Build.CPU_ABI));
        infoItems.add(new InfoItem("日志上报",LogReporter.getInstance().getBatchSize()+"条",2));
        infoItems.add(new InfoItem("检查流程日志","",4));
        infoItems.add(new InfoItem("切换当前的debug版本","",5));
        infoItems.add(new InfoItem("极光推送ID", PushHelper.getInstance().getString("PUSH_CLIENT_ID")));
    }


    /**
     * Reads directly from the activity's infoItems list and holds no copy of it, so edits to that
     * list appear once notifyDataSetChanged is called.
     */
    class InfoAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getInfoItem(position);
        }

        @Override
        public int getCount() {
            return infoItems.size();
        }

        public InfoItem getInfoItem(int position){
            return infoItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because rows have no stable key of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a new row only when no recycled view is passed in, and caches its two
            // TextViews in a ViewHolder stored as the view's tag. Recycled rows then reuse the
            // cached views and just get new text.
            if(convertView == null){
                convertView = LayoutInflater.from(AppInfoActivity.this).inflate(R.layout.item_app_info,null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_app_info_name_tv);
                viewHolder.valueView = (TextView) convertView.findViewById(R.id.item_app_info_value_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            InfoItem item = getInfoItem(position);
            viewHolder.nameView.setText(item.title);
            viewHolder.valueView.setText(item.value);
            return convertView;
        }
    }

    /**
     * Row model: title and value are displayed, and type selects the click action. Type stays 0
     * when the two-argument constructor is used.
     */
    class InfoItem {
        public String title;
        public String value;
        public int type;

        public InfoItem(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public InfoItem(String title, String value,int type) {
            this.title = title;
            this.value = value;
            this.type = type;
        }
    }

    class ViewHolder{
        public TextView nameView;
        public TextView valueView;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (CommonParams.isDebug()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        DeviceInfo deviceInfo = ClientEncryptUtil.loadDeviceInfo();
                        DeviceInfo testDeviceInfo = UrlManager.getTestDeviceInfo();
                        List<DeviceInfo> infoList = new ArrayList<>();
                        testDeviceInfo.setDirtyFlag();
                        deviceInfo.setDirtyFlag();
                        infoList.add(deviceInfo);
                        infoList.add(testDeviceInfo);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }).start();
        }
    }
}
