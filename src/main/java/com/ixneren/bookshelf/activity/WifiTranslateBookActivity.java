/*
 * Runs a Wi-Fi book-transfer screen. onCreate copies the bundled "wifi" assets into
 * StorageDirs.rootDir/wifi on a background thread, then posts to the main-thread handler to show
 * an http address built from the device's Wi-Fi IP and the port. onResume builds a b over the wifi
 * folder and its uploaded subfolder, passing this activity in, and calls c on it; onPause calls d
 * on the latest instance. The a and b overrides turn a File into a ShelfItemBook and add it to, or
 * delete it from, the BookshelfManager shelf.
 */
package com.ixneren.bookshelf.activity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.webserver.CopyUtil;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.activity.SlidingBackActivity;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.ToastUtils;

import fi.iki.elonen.b;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/***
 * title: 通过wifi文件传输
 */
public class WifiTranslateBookActivity extends SlidingBackActivity implements b.a {
    private TextView addressText;
    private TextView tipText;
    private ImageView wifiImage;
    private Button copyButton;

    /**
     * A new instance is assigned on each onResume; onPause acts on whichever instance was assigned
     * last.
     */
    private b server;
    /**
     * The same value is passed to the constructor in onResume and shown in the address text, so
     * the two match.
     */
    private int port = 8668;

    private WifiMessageHandler messageHandler;
    private BookshelfManager bookshelfManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the background thread starts, because that thread posts to it.
        messageHandler = new WifiMessageHandler(this);
        bookshelfManager = BookshelfManager.getInstance();
        // Registered with MessageCenter here and removed in onDestroy, so handleMessage only
        // receives messages while the activity exists.
        MessageCenter.addHandler(messageHandler);

        LogReporter.recordLog("3406", "2-1");

        setContentView(R.layout.rv3_wifi_translate_book_act);
        initTitleBar();
        addressText = (TextView) findViewById(R.id.txt_host_addr);
        tipText = (TextView) findViewById(R.id.txt_tip);
        wifiImage = (ImageView) findViewById(R.id.iv_wifi);

        copyButton = (Button) findViewById(R.id.btn_copy_link);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = addressText.getText().toString().trim();
                // The label is compared with the same text the toast shows; while the label still
                // reads that text, nothing is copied.
                if (address.equals("正在获取地址…")) {
                    ToastUtils.showShort("正在获取地址…");
                } else {
                    ClipboardManager clipboard = (ClipboardManager)
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(address);
                    ToastUtils.showShort("复制成功");
                }

            }
        });

        // Asset copying is file I/O, so it runs off the main thread. A failed copy is only
        // printed, and the address is still posted afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CopyUtil copyUtil = new CopyUtil(getApplicationContext());
                try {
                    copyUtil.copyAssets("wifi", StorageDirs.rootDir + "/wifi");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Posting to messageHandler moves the view update onto the main looper. The
                // isFinishing check skips it if the activity is closing by then.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {

                            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                            int ipadress = wifiManager.getConnectionInfo().getIpAddress();
                            String ip = String.format("%d.%d.%d.%d",
                                    (ipadress & 0xff),
                                    (ipadress >> 8 & 0xff),
                                    (ipadress >> 16 & 0xff),
                                    (ipadress >> 24 & 0xff));

                            addressText.setText("http://" + ip + ":" + port);
                            addressText.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();

    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        setTitle(R.string.wifi_translate_book);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            List<File> files = new ArrayList<>();

            // The served list holds the wifi root first and then the uploaded subfolder. The
            // subfolder is created if absent, so it exists before it is passed on.
            File wifiDir = new File(StorageDirs.rootDir + "/wifi");
            files.add(wifiDir);

            File uploadsDir = new File(StorageDirs.rootDir + "/wifi/uploaded");
            if (!uploadsDir.exists()) {
                uploadsDir.mkdirs();
            }
            files.add(uploadsDir);

            // An IOException from construction or c is only printed, and in that case server keeps
            // its previous value.
            server = new b(null, port, files, false, this);
            server.c();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (server != null) {
            server.d();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.removeHandler(messageHandler);

    }

    class WifiMessageHandler extends Handler {
        /**
         * The SoftReference lets the activity be collected; handleMessage returns early once the
         * referent is gone.
         */
        private SoftReference<WifiTranslateBookActivity> activityRef;

        public WifiMessageHandler(WifiTranslateBookActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new SoftReference<WifiTranslateBookActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case 4197:
                    if (msg.obj != null) {
                    }
                    break;
                case 4199:
                    // Message code 4199 only shows a "deleted" toast.
                    ToastUtils.showShort("已删除！");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void a(File file) {
        ShelfItemBook book = new ShelfItemBook();
        String fileName = file.getName();

        // Any name not ending in ".txt", case-insensitive, becomes Type_Epub. ".txt" names lose
        // their last four characters. Epub names lose five only when they end in ".epub", so
        // "Novel.TXT" becomes "Novel" and "a.pdf" keeps its full name as an Epub.
        IBookbase.BookType type = fileName.toLowerCase().endsWith(".txt") ? IBookbase.BookType.Type_Txt : IBookbase.BookType.Type_Epub;

        if(type.equals(IBookbase.BookType.Type_Txt)) {
            fileName = fileName.substring(0, fileName.length() - 4);
        }else {
            if(fileName.toLowerCase().endsWith(".epub")) {
                fileName = fileName.substring(0, fileName.length() - 5);
            }
        }

        book.setBookType(type);
        book.setName(fileName);
        // The absolute file path is stored as the book id.
        book.setBookId(file.getAbsolutePath());
        book.setLastReadDate(System.currentTimeMillis());

        bookshelfManager.addBook(book);
    }

    @Override
    public void b(File file) {
        // Rebuilds the same ShelfItemBook that a(File) would build for this file, with the same
        // type, name and path id, and then passes it to deleteBook with true.
        ShelfItemBook book = new ShelfItemBook();
        String fileName = file.getName();

        IBookbase.BookType type = fileName.toLowerCase().endsWith(".txt") ? IBookbase.BookType.Type_Txt : IBookbase.BookType.Type_Epub;

        if(type.equals(IBookbase.BookType.Type_Txt)) {
            fileName = fileName.substring(0, fileName.length() - 4);
        }else {
            if(fileName.toLowerCase().endsWith(".epub")) {
                fileName = fileName.substring(0, fileName.length() - 5);
            }
        }

        book.setBookType(type);
        book.setName(fileName);
        book.setBookId(file.getAbsolutePath());
        book.setLastReadDate(System.currentTimeMillis());

        bookshelfManager.deleteBook(book, true);
    }


}
