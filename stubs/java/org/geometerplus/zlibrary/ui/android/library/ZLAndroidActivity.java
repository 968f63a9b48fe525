// Stand-in for FBReader's ZLAndroidActivity (FBReader core, not available): the reading activity's base: joins the app's screens (CommonApp's activity list), sets up the application, the page widget and its animation, opens the book from the intent, stores the reading position on pause, and keeps brightness and the loading dialog.
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.WindowManager;

import com.cysanor.common.CommonApp;
import com.cysanor.common.activity.LoadingDisplay;
import com.ixneren.reader.ui.util.AndroidReaderWindow;
import com.ixneren.readerapi.beans.ShelfItemBook;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.formats.BookReader;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.util.SystemInfo;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.geometerplus.zlibrary.ui.android.view.animation.AnimationManager;

/**
 * In onCreate, in this order: joins CommonApp's activity list, makes the library if none exists
 * and binds it here, calls initWindowFlags, builds FBReaderApp, calls initLayout, then starts an
 * AnimationManager on getZLWidget, BookTextView and getReadSize; a file from the intent gets a
 * BookReader wired to that manager and the app, then started. onPause stores the page start when
 * Model, its Book and myReadingFile are set; onDestroy closes the dialog and manager, unbinds the
 * library only if bound here, and leaves the list. Brightness 0 becomes 0.01.
 */
public abstract class ZLAndroidActivity extends Activity implements LoadingDisplay {
    protected FBReaderApp mReadApp;
    protected AnimationManager myAnimationManager;
    private ProgressDialog myLoadingDialog;

    public abstract ShelfItemBook getShelfItemBook();

    public abstract ZLAndroidWidget getZLWidget();

    /** The book file (chapter) the intent asks to open, or null. */
    protected abstract ZLFile fileFromIntent(Intent intent);

    protected abstract void initWindowFlags();

    protected abstract void initLayout();

    protected abstract boolean isNightMode();

    protected abstract boolean isScreenBrightnessAuto();

    protected abstract boolean allowNightMode();

    /** Width and height of the page area. */
    protected abstract Pair<Integer, Integer> getReadSize();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonApp.getApp().pushActivity(this);
        if (ZLibrary.Instance() == null) {
            new ZLAndroidLibrary();
        }
        ((ZLAndroidLibrary) ZLibrary.Instance()).setActivity(this);
        initWindowFlags();
        mReadApp = new FBReaderApp(new SystemInfo() {
        });
        new AndroidReaderWindow(mReadApp);
        initLayout();

        ZLAndroidWidget widget = getZLWidget();
        myAnimationManager = new AnimationManager(widget);
        myAnimationManager.setFBView(mReadApp.BookTextView);
        Pair<Integer, Integer> size = getReadSize();
        myAnimationManager.setSize(size.first, size.second);
        myAnimationManager.start();

        ZLFile file = fileFromIntent(getIntent());
        if (file != null) {
            BookReader reader = BookReader.createReader(mReadApp, file);
            reader.setAnimationManager(myAnimationManager);
            myAnimationManager.setBookReader(reader);
            mReadApp.setBookReader(reader);
            reader.start();
        }
    }

    @Override
    protected void onPause() {
        // as FBReader does when its window closes: the page start (tagged with its chapter) is kept for the next opening
        if (mReadApp.Model != null && mReadApp.Model.Book != null && mReadApp.BookTextView.myReadingFile != null) {
            mReadApp.Model.Book.storePosition(mReadApp.BookTextView.getStartCursor());
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        if (myAnimationManager != null) {
            myAnimationManager.close();
        }
        if (((ZLAndroidLibrary) ZLibrary.Instance()).getActivity() == this) {
            ((ZLAndroidLibrary) ZLibrary.Instance()).setActivity(null);
        }
        CommonApp.getApp().removeActivity(this);
        super.onDestroy();
    }

    /** Brightness 0..100 for this window. */
    public void setScreenBrightness(int percent) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.screenBrightness = Math.max(1, percent) / 100f;
        getWindow().setAttributes(attrs);
    }

    /** The system's brightness again. */
    public void setScreenBrightnessAuto() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(attrs);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        showLoading(message, false, null);
    }

    public void showLoading(String message, boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        dismissLoading();
        myLoadingDialog = new ProgressDialog(this);
        myLoadingDialog.setMessage(message);
        myLoadingDialog.setCancelable(cancelable);
        myLoadingDialog.setOnCancelListener(onCancel);
        myLoadingDialog.show();
    }

    public boolean isShowingLoading() {
        return myLoadingDialog != null && myLoadingDialog.isShowing();
    }

    public void dismissLoading() {
        if (myLoadingDialog != null) {
            myLoadingDialog.dismiss();
            myLoadingDialog = null;
        }
    }
}
