/*
 * Bridges pages shown in a WebView to native app features. It opens reader, catalog, store,
 * settings and account screens, adds books to the shelf, and starts and reports downloads. It also
 * triggers share, payment and update dialogs, and relays page events to other components as
 * MessageCenter messages. WebView invokes @JavascriptInterface methods on a background thread, so
 * many methods post their work to mMainHandler, which is bound to the main looper. Replies go back
 * to the page as javascript: URLs loaded through mWebViewController, calling page functions with
 * hand-built object literals. destory() sets mIsDetoryed; guarded methods check it at entry, and
 * most posted Runnables check it again when they run.
 */
package com.ixneren.reader.ui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.bookshelf.util.BookShareHelper;
import com.ixneren.content.aidl.DownloadState;
import com.ixneren.generalize.GeneralizeManager;
import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.BookCategoryActivity;
import com.ixneren.reader.ui.IndexActivity;
import com.ixneren.reader.ui.MyReadNotesActivity;
import com.ixneren.reader.ui.MyReadSummaryActivity;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.view.WebViewController;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.file.FileUtils;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.thirdpay.ThirdPayManager;
import com.cysanor.common.activity.LoadingDisplay;
import com.cysanor.common.bridge.Router;
import com.cysanor.common.bridge.config.CommonBridge;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.ProcessCheckLogger;
import com.cysanor.common.report.ReportManager;
import com.cysanor.common.update.UpdateInfo;
import com.cysanor.common.update.UpdateManager;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsAndJava implements Serializable {

    private static final long serialVersionUID = 534022995350381242L;
    private static final String TAG = JsAndJava.class.getSimpleName();
    /**
     * Hosting context, used for startActivity, resources and as the owner of share, update and
     * finish calls. Several paths cast it to Activity without checking, which throws
     * ClassCastException for any other Context; the LoadingDisplay uses in jsThirdPay test with
     * instanceof first. Set to null by destory().
     */
    private Context mContext = null;
    /**
     * Opaque text owned by the page. jsSetServerBuffer stores it verbatim, jsClearServerBuffer
     * resets it to "", and Ja2Js_SetUserInfo echoes it back as the 'buffer' field. Until the page
     * first sets it, it is null and appears there as the text null.
     */
    private String mServerBuffer;
    /**
     * Target for every reply to the page as a javascript: URL, and for navigation, history and
     * toast calls; nulled by destory().
     */
    private WebViewController mWebViewController;
    /**
     * Written only by the constructor (false) and destory() (true). It is read on the JavaScript
     * thread and on the main thread, which is why posted Runnables re-check it: destory() can run
     * after a post but before the Runnable executes.
     */
    private boolean mIsDetoryed = false;
    /**
     * Created lazily by the first share call from the Activity at hand, then reused, so later
     * shares stay bound to that first Activity.
     */
    private BookShareHelper mShareUtil;

    /**
     * Bound to the main looper so posted work runs on the UI thread; destory() empties its queue
     * and then sets it to null.
     */
    private Handler mMainHandler;
    private long mLastNewWindowTime;
    private String mLastNewWindowParams;

    /**
     * Stores the context and controller and starts with the flag cleared. Taking
     * Looper.getMainLooper() instead of the current thread's looper lets this object be built on
     * any thread while posted work still lands on the UI thread.
     */
    public JsAndJava(Context context, WebViewController webViewController) {
        mContext = context;
        mWebViewController = webViewController;
        mIsDetoryed = false;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Queued Runnables are removed first, using a null token so every pending one goes, and only
     * then are the context and controller dropped, so none of them starts against cleared fields.
     * Pending work in the shared ChapterReaderHelper is cancelled last, since the read callbacks
     * from jsReader and jsReaderForDetail point back at this bridge.
     */
    public void destory() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        this.mContext = null;
        mWebViewController = null;
        this.mIsDetoryed = true;

        ChapterReaderHelper.getInstance().cancelPending();
    }

    /**
     * Calls the controller straight from the JavaScript thread without posting; only the flag
     * guards it.
     */
    @JavascriptInterface
    public void jsClearHistory() {
        LogUtils.logDebugTag(TAG, "jsClearHistory: ");
        if (mIsDetoryed) {
            return;
        }
        mWebViewController.clearHistory();
    }

    /**
     * Opens a chapter chosen by the page. On the main thread it builds a Type_IxneRen shelf item
     * from the page's book fields and a Chapter carrying only chapterId, then asks
     * ChapterReaderHelper to open it with the flag true. The callback ignores its success value:
     * whether or not the chapter opened, jsClosePay broadcasts message 4224, unless the bridge was
     * destroyed in the meantime.
     */
    @JavascriptInterface
    public void jsReader(final String bookId, final String chapterId, final String bookName, final String authorName, final String authorId, final String cover) {
        LogUtils.logDebugTag(TAG, "jsReaderForDetail bookid:" + bookId + ", chaperId:" + chapterId + ", bookName:" + bookName);
        if (mIsDetoryed) {
            return;
        }

        // The second flag check is needed because destory() may run between this post and the
        // Runnable's turn on the main looper.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsDetoryed) {
                    return;
                }

                ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                book.setBookId(bookId);
                book.setName(bookName);
                book.setAuthorName(authorName);
                book.setAuthorId(authorId);
                book.setCover(cover);

                Chapter chapter = new Chapter();
                chapter.setId(chapterId);
                ChapterReaderHelper.getInstance().openChapter(mContext, book, chapter, true, new ChapterReaderHelper.ReadCallback() {
                    @Override
                    public void onReadResult(boolean success) {
                        if (mIsDetoryed) {
                            return;
                        }
                        jsClosePay();
                    }
                });
            }
        });
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW for it. Uri.parse does no validation,
     * so a malformed string only fails at resolution. When no activity can handle the intent, the
     * ActivityNotFoundException is printed and the call returns normally.
     */
    @JavascriptInterface
    public void jsOpenBrowser(final String url) {
        LogUtils.logDebugTag(TAG, "jsOpenBrowser: " + url);
        if (mIsDetoryed) {
            return;
        }
        // 外链：交给系统浏览器打开
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }

    }

    @JavascriptInterface
    public void jsDoReplyComment(String arg, String level) {
        LogUtils.logDebugTag(TAG, "jsDoReplyComment " + level);
        if (mIsDetoryed) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsDetoryed) {
                    return;
                }
            }
        });
    }

    @JavascriptInterface
    public void JsShowCommentDetail(String commentId, String captionId, final String from, String topcomment,
                                    String userId, String topUserid, String pageType, String isHotType) {

        LogUtils.logDebugTag(TAG, "JsShowCommentDetail:" + from);
        if (mIsDetoryed) {
            return;
        }
    }

    //发表评论的结果，成功时发送通知
    @JavascriptInterface
    public void jsSendCommentResult(String params) {
        // Handles the page's JSON report of a posted comment; result 0 triggers message 4207.
        // optInt returns 0 for a missing or unparsable 'result', so {} or {"result":"x"} also
        // sends the message, while {"result":1} sends nothing. Invalid JSON is printed and
        // ignored.
        if (mIsDetoryed || TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(params);
            int result = jsonObj.optInt("result");
            if (result == 0) {
                Message message = Message.obtain();
                message.what = 4207;
                MessageCenter.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * js打开阅读界面
     *
     * @param bookId     书籍的id
     * @param chapterId  章节的id
     * @param bookName   书籍的名字
     * @param authorName 作者名
     * @param authorId   作者id
     * @param cover      封面
     */
    @JavascriptInterface
    public void jsReaderForDetail(final String bookId, final String chapterId, final String bookName, final String authorName, final String authorId, final String cover) {
        // Same flow as jsReader. It builds the book and chapter on the main thread and opens them
        // through ChapterReaderHelper with the flag true. From the callback it calls jsClosePay
        // whatever the outcome.
        LogUtils.logDebugTag(TAG, "jsReaderForDetail bookid:" + bookId + ", chaperId:" + chapterId + ", bookName:" + bookName);
        if (mIsDetoryed) {
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsDetoryed) {
                    return;
                }
                ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                book.setBookId(bookId);
                book.setName(bookName);
                book.setAuthorName(authorName);
                book.setAuthorId(authorId);
                book.setCover(cover);

                Chapter chapter = new Chapter();
                chapter.setId(chapterId);
                ChapterReaderHelper.getInstance().openChapter(mContext, book, chapter, true, new ChapterReaderHelper.ReadCallback() {
                    @Override
                    public void onReadResult(boolean success) {
                        if (mIsDetoryed) {
                            return;
                        }
                        jsClosePay();
                    }
                });
            }
        });
    }

    /**
     * The name argument is only logged. The reply is the full client profile, pushed to the page
     * by Ja2Js_SetUserInfo on the calling thread.
     */
    @JavascriptInterface
    public void jsUserInfo(String name) {
        LogUtils.logDebugTag(TAG, "jsUserInfo " + name);
        Ja2Js_SetUserInfo();
    }

    /**
     * 下载最新的版本
     */
    @JavascriptInterface
    public void jsDownLoadNewVersion(final String downloadUrl, final String versionCode) {
        // Decides on the main thread whether an update exists. Three cases end with the same
        // "already the latest version" toast: versionCode null or empty, versionCode parsing to 0,
        // or downloadUrl null, empty or "0". For example, versionCode "00" stops at the second
        // test. versionCode "12" with a real URL goes on to Js2Ja_downLoadVersion, which posts a
        // second Runnable, so the dialog appears one main-loop turn later.
        LogUtils.logDebugTag(TAG, "jsDownLoadNewVersion " + downloadUrl);
        if (mIsDetoryed) {
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsDetoryed) {
                    return;
                }
                if (versionCode == null || "".equals(versionCode)) {
                    ToastUtils.showShort("已是最新版本");
                    return;
                }
                if (Integer.valueOf(versionCode) == 0) {
                    ToastUtils.showShort("已是最新版本");
                    return;
                }
                if (downloadUrl == null || "".equals(downloadUrl) || "0".equals(downloadUrl)) {
                    ToastUtils.showShort("已是最新版本");
                    return;
                }
                //升级的新版本，操作
                Js2Ja_downLoadVersion(downloadUrl, versionCode);
            }
        });
    }

    /**
     * Only logs; no state changes.
     */
    @JavascriptInterface
    @Deprecated
    public void jsSetUserLoginInfo(final String uid, final String name, final String phone, final String otherId, final String
            iconUrl) {
        LogUtils.logDebugTag(TAG, "JsAndJava jsSetUserLoginInfo name=" + name + " uid=" + uid);
    }

    /**
     * Accepts the logged-in user's profile as JSON. A uid that is missing, non-numeric or not
     * above 0 skips the whole block; optInt also accepts numeric text, so {"uid":"42"} passes.
     * Otherwise an AccountInfo is filled from the payload and rank list "1" is requested. Message
     * 4221 then goes out carrying the page's 'tag', which optString turns into "" when absent.
     */
    @JavascriptInterface
    public void jsSetUserInfoV2(String params) {
        LogUtils.logDebugTag(TAG, "jsSetUserInfoV2:" + params);
        if (mIsDetoryed || TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(params);
            int userId = object.optInt("uid");
            if (userId > 0) {
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setId(userId + "");
                accountInfo.setNickName(object.optString("nickName"));
                accountInfo.setName(object.optString("userName"));
                accountInfo.setTel(object.optString("tel"));
                accountInfo.setEmail(object.optString("email"));
                accountInfo.setLogo(object.optString("logo"));
                // vipFlag is read as an int and stored as its decimal text, so a missing flag
                // becomes "0".
                accountInfo.setVipFlag(object.optInt("vipFlag") + "");
                accountInfo.setIdSign(object.optString("idSign"));
                GeneralizeManager.getInstance().requestRankList("1");

                Message message = Message.obtain();
                String tag = object.optString("tag");
                message.what = 4221;
                message.obj = tag;
                MessageCenter.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs its arguments.
     */
    @JavascriptInterface
    @Deprecated
    public void jsSetAccountInfo(final String uid, final String name, final String invite, final String message) {
        LogUtils.logDebugTag(TAG, "jsSetAccountInfo uid:" + uid + "account1 url:" + message + " level:" + invite + " " +
                "nickName:" + name);
    }

    /**
     * On the main thread the page's id, name and cover go onto a shelf item, so that
     * getFullCover() supplies the cover value handed to Js2Ja_DoShare. mContext is cast to
     * Activity for the share helper.
     */
    @JavascriptInterface
    public void jsDiSanFangShare(final String bookId, final String bookName, final String cover) {
        LogUtils.logDebugTag(TAG, "jsDiSanFangShare");
        if (mIsDetoryed) {
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsDetoryed) {
                    return;
                }
                ShelfItemBook item = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                item.setBookId(bookId);
                item.setName(bookName);
                item.setCover(cover);
                Js2Ja_DoShare(item.getBookId(), item.getName(), item.getFullCover(), (Activity) mContext);
            }
        });
    }

    /**
     * Opens the BookCategoryActivity screen for the book via Js2Ja_beginDownloadChapter, which
     * holds the flag check; no download is started here.
     */
    @JavascriptInterface
    public void jsDownloadChapters(String bookId, String bookName) {
        LogUtils.logDebugTag(TAG, "jsDownloadChapters bookId:" + bookId + ", bookName:" + bookName);
        Js2Ja_beginDownloadChapter(bookId, bookName);
    }

    /**
     * Picks the settings screen by API level: above 10 the general ACTION_SETTINGS screen, at 10
     * or below ACTION_WIRELESS_SETTINGS. The activity is started straight from the calling thread.
     */
    @JavascriptInterface
    public void jsSetting() {
        LogUtils.logDebugTag(TAG, "jsSetting");
        if (mIsDetoryed) {
            return;
        }
        if (Build.VERSION.SDK_INT > 10) {
            mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    /**
     * Asks the controller to reload, called from the JavaScript thread.
     */
    @JavascriptInterface
    public void jsRefreshButton() {
        LogUtils.logDebugTag(TAG, "jsRefreshButton");
        if (mIsDetoryed) {
            return;
        }
        mWebViewController.refresh();
    }

    /**
     * Alias that only adds its own log line before delegating to jsRefreshV2.
     */
    @JavascriptInterface
    public void jsRefresh(String params) {
        LogUtils.logDebugTag(TAG, "jsRefresh " + params);
        jsRefreshV2(params);
    }

    /**
     * Expects JSON with url, clear (default false) and switch (default "self"). "self" reloads the
     * controller with url and the clear option, "pre" only calls notifyPageEvent, and any other
     * switch value does nothing. The catch takes any Exception, so params that is not JSON, such
     * as a bare address, is loaded as a URL itself. The same fallback happens when either
     * controller call throws.
     */
    @JavascriptInterface
    public void jsRefreshV2(String params) {
        LogUtils.logDebugTag(TAG, "jsRefreshV2 " + params);
        if (TextUtils.isEmpty(params) || mIsDetoryed) {
            return;
        }
        try {
            JSONObject object = new JSONObject(params);
            String url = object.optString("url");
            boolean clear = object.optBoolean("clear", false);
            String switchType = object.optString("switch", "self");
            if ("self".equals(switchType)) {
                mWebViewController.loadUrlWithOption(url, clear);
            } else if ("pre".equals(switchType)) {
                mWebViewController.notifyPageEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mWebViewController.loadUrl(params);
        }
    }

    /**
     * params is only logged. The flag passed to openBookStore is true except when the bridge lives
     * inside IndexActivity.
     */
    @JavascriptInterface
    public void jsGotoBookStore(String params) {
        LogUtils.logDebugTag(TAG, "jsGotoBookStore " + params);
        if (mIsDetoryed) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsDetoryed) {
                    return;
                }
                ActivityNavigator.openBookStore(mContext, !(mContext instanceof IndexActivity));
            }
        });
    }

    /**
     * Shows the page's text unchanged as a short toast, on the main thread.
     */
    @JavascriptInterface
    public void jsJavaAlert(final String params) {
        LogUtils.logDebugTag(TAG, "jsJavaAlert " + params);
        if (mIsDetoryed) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsDetoryed) {
                    return;
                }
                ToastUtils.showShort(params);
            }
        });
    }

    /**
     * Sends message 4224 with no payload and no target handler. It reads no instance field, only
     * the static TAG, so it works from any thread and even after destory(). jsReader and
     * jsReaderForDetail call it from their read callbacks.
     */
    @JavascriptInterface
    public void jsClosePay() {
        LogUtils.logDebugTag(TAG, "jsClosePay ");
        Message msg = Message.obtain(null, 4224);
        MessageCenter.sendMessage(msg);
    }

    @JavascriptInterface
    public void jsGotoAccountCenter(String params) {
        LogUtils.logDebugTag(TAG, "jsGotoAccountCenter:" + params);
        if (mIsDetoryed) {
            return;
        }
        String url = null;
        boolean finish = false;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                String loginArg = object.optString("un");
                if (!TextUtils.isEmpty(loginArg) && loginArg.toLowerCase().startsWith("http://")) {
                    url = loginArg;
                }
                finish = object.optBoolean("finish", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The index is started before the current screen finishes, so the new screen launches
        // while the old Activity is still alive.
        ActivityNavigator.openIndexWithUrl(mContext, url);
        if (finish && !(mContext instanceof IndexActivity)) {
            ((Activity) mContext).finish();
        }

    }

    /**
     * Like jsGotoAccountCenter, but first reports "taskType" to ReportManager and logs "10" to
     * ProcessCheckLogger. It then opens IndexActivity through createIntent with "left" and "".
     * Only 'finish' is read from params, and finishing is skipped inside IndexActivity.
     */
    @JavascriptInterface
    public void jsGotoNativieAccountCenter(String params) {
        LogUtils.logDebugTag(TAG, "jsGotoNativieAccountCenter:" + params);
        if (mIsDetoryed) {
            return;
        }
        boolean finish = false;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                finish = object.optBoolean("finish", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 统计上报
        ReportManager.getInstance(mContext).report("taskType");
        ProcessCheckLogger.getInstance(mContext).log("10");
        Intent intent = IndexActivity.createIntent(mContext, "left", "");
        mContext.startActivity(intent);
        if (finish && !(mContext instanceof IndexActivity)) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Stores the page's text verbatim. Ja2Js_SetUserInfo later inserts it between double quotes
     * without escaping.
     */
    @JavascriptInterface
    public void jsSetServerBuffer(String params) {
        LogUtils.logDebugTag(TAG, "jsSetServerBuffer:" + params);
        mServerBuffer = params;
    }

    /**
     * Resets to "" instead of null, so the next profile carries 'buffer' as an empty string rather
     * than the text null.
     */
    @JavascriptInterface
    public void jsClearServerBuffer() {
        LogUtils.logDebugTag(TAG, "jsClearServerBuffer:");
        mServerBuffer = "";
    }

    public void jsCallPreDownloadChapter(String bookId) {
        LogUtils.logDebugTag(TAG, "jsCallPreDownloadChapter bookId:" + bookId);

    }

    /**
     * 将书籍添加到书架中
     */
    @JavascriptInterface
    public void jsAddShelf(String bookId, String bookName, String cover) {
        // Builds the shelf item with id, name, cover and the current time as last-read date, then
        // asks BookshelfManager whether it is already present. If it is, the add_to_shelf_succ
        // string formatted with the name is shown and nothing is added. Otherwise addBook runs
        // with no toast. Everything runs on the calling thread.
        LogUtils.logDebugTag(TAG, "jsAddShelf bookId:" + bookId + ",bookName:" + bookName);
        if (mIsDetoryed) {
            return;
        }

        ShelfItemBook newBook = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
        newBook.setBookId(bookId);
        newBook.setName(bookName);
        newBook.setCover(cover);
        newBook.setLastReadDate(System.currentTimeMillis());
        if (BookshelfManager.getInstance().containsBook(newBook)) {
            String show = mContext.getString(R.string.add_to_shelf_succ, newBook.getName());
            ToastUtils.showShort(show);
            return;
        }
        BookshelfManager.getInstance().addBook(newBook);
    }

    /**
     * Every argument except uid (which is only logged) is ignored; the call shows a fixed "no such
     * feature" toast.
     */
    @JavascriptInterface
    public void jsCharge(final String code, final String uid, final String chapterPersent, final
                         String contentShareType, final String contentShareId, final String charge) {
        LogUtils.logDebugTag(TAG, "jsCharge uid:" + uid);
        if (mIsDetoryed) {
            return;
        }
        ToastUtils.showShort("无此功能");
    }

    /**
     * Notifies listeners with message 4225 and re-enables URL history on the controller. It is the
     * counterpart of the restoreHistoryUrls call in jsStartRechagre.
     */
    @JavascriptInterface
    public void jsRechargeSuc(String uid) {
        LogUtils.logDebugTag(TAG, "jsRechargeSuc");
        Message msg = Message.obtain(null, 4225);
        MessageCenter.sendMessage(msg);
        mWebViewController.enableUrlHistory();
    }

    /**
     * Calls restoreHistoryUrls on the controller; jsRechargeSuc later calls enableUrlHistory.
     */
    @JavascriptInterface
    public void jsStartRechagre() {
        LogUtils.logDebugTag(TAG, "jsStartRechagre");
        if (mIsDetoryed) {
            return;
        }
        mWebViewController.restoreHistoryUrls();
    }

    /**
     * Only logs uid.
     */
    @JavascriptInterface
    public void jsChargeForAccount(final String code, final String uid, final String chapterPersent, final
    String contentShareType, final String contentShareId, final String charge) {
        LogUtils.logDebugTag(TAG, "jsChargeForAccount uid:" + uid);
    }

    /**
     * Forwards the icon type to Ja2Js_modifyUserPicSuccess, which reloads the account page.
     */
    @JavascriptInterface
    public void jaModifyUserIconSuccess(int iconType) {
        LogUtils.logDebugTag(TAG, "jaModifyUserIconSuccess " + iconType);
        Ja2Js_modifyUserPicSuccess(iconType);
    }

    /**
     * Builds an UpdateInfo on the main thread and shows UpdateManager's dialog over mContext cast
     * to Activity. versionCode goes through Integer.valueOf here. When reached from
     * jsDownLoadNewVersion, null, empty and zero values have already been turned away.
     */
    @JavascriptInterface
    public void Js2Ja_downLoadVersion(final String downloadUrl, final String versionCode) {
        LogUtils.logDebugTag(TAG, "Js2Ja_downLoadVersion " + downloadUrl);
        if (mIsDetoryed) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsDetoryed) {
                    return;
                }
                UpdateInfo info = new UpdateInfo();
                info.setDownloadUrl(downloadUrl);
                info.setVersionCode(Integer.valueOf(versionCode));
                UpdateManager.getInstance().show((Activity) mContext, info);
            }
        });
    }

    /**
     * Chooses between two reader intents. The chapter intent needs readBook nonzero and a
     * chapterId that is neither empty nor "0"; otherwise the plain open intent is built. readBook
     * 1 with chapterId "57" gives buildChapterIntent. readBook 1 with "0", or readBook 0 with
     * "57", gives buildOpenIntent. Returns null once the bridge is destroyed.
     */
    @JavascriptInterface
    private Intent Js2Ja_setReadActivityIntent(String bookId, String chapterId, String bookName, int readBook, String
            authorName, String authorId, String cover) {
        LogUtils.logDebugTag(TAG, "Js2Ja_setReadActivityIntent bookId:" + bookId + ", bookName:" + bookName);
        if (mIsDetoryed) {
            return null;
        }

        Intent intent;
        ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
        book.setBookId(bookId);
        book.setName(bookName);
        book.setAuthorId(authorId);
        book.setAuthorName(authorName);
        if (readBook != 0 && !TextUtils.isEmpty(chapterId) && !"0".equals(chapterId)) {
            Chapter chapter = new Chapter();
            chapter.setId(chapterId);
            intent = ReadActivity.buildChapterIntent(mContext, book, chapter);
        } else {
            intent = ReadActivity.buildOpenIntent(mContext, book);
        }
        return intent;
    }

    /**
     * Starts BookCategoryActivity for a shelf item carrying only the id and name.
     */
    @JavascriptInterface
    private void Js2Ja_beginDownloadChapter(String bookId, String bookName) {
        LogUtils.logDebugTag(TAG, "Js2Ja_beginDownloadChapter bookId:" + bookId + ", bookName:" + bookName);
        if (mIsDetoryed) {
            return;
        }

        ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
        book.setBookId(bookId);
        book.setName(bookName);
        Intent intent = BookCategoryActivity.createIntent(mContext, book);
        mContext.startActivity(intent);
    }

    /**
     * Loads the account info URL with "&icon=" and the type appended; type 2 adds "&icon=2". The
     * '&' separator assumes getAccountInfoUrl() already carries a query string.
     */
    @JavascriptInterface
    public void Ja2Js_modifyUserPicSuccess(int iconType) {
        LogUtils.logDebugTag(TAG, "Ja2Js_modifyUserPicSuccess " + iconType);
        if (mIsDetoryed) {
            return;
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(UrlManager.getAccountInfoUrl()).append("&icon=").append(iconType);
        String url = urlBuilder.toString();
        mWebViewController.loadUrl(url);
    }

    /**
     * Pushes the client profile to the page by calling its loginByClient function. Account fields
     * come from the global account info, and device and build values from CommonParams and
     * NetworkUtils. The OS code comes from Build.VERSION.SDK_INT and 'buffer' from mServerBuffer.
     */
    @JavascriptInterface
    public void Ja2Js_SetUserInfo() {
        LogUtils.logDebugTag(TAG, "Ja2Js_SetUserInfo is called");
        if (mIsDetoryed) {
            return;
        }

        // Without an account the four user fields stay null and are written as the text null, e.g.
        // 'userid':"null". With one, getId() + "" yields its string form.
        AccountInfo account = GlobalApp.getInstance().getAccountInfo();
        String userId = null;
        String userName = null;
        String userTel = null;
        String userEmail = null;
        if (account != null) {
            userId = account.getId() + "";
            userName = account.getName();
            userTel = account.getTel();
            userEmail = account.getEmail();
        }

        String cnid = CommonParams.getParamValue(CommonParams.ParamType.CNID);
        String cnsubid = CommonParams.getParamValue(CommonParams.ParamType.CNSUBID);
        String imei = NetworkUtils.getImei();
        String imsi = NetworkUtils.getImsi();
        String version = CommonParams.getParamValue(CommonParams.ParamType.VERSION_NAME);
        String vercode = CommonParams.getParamValue(CommonParams.ParamType.VERSION);
        String packName = CommonParams.getParamValue(CommonParams.ParamType.PACKAGE_NAME);
        String umeng = CommonParams.getParamValue(CommonParams.ParamType.UMENG);
        String os = "" + Build.VERSION.SDK_INT;
        String model = CommonParams.getParamValue(CommonParams.ParamType.MODEL);
        // Debug builds add "-test" to the UMENG value before it is quoted.
        if (CommonParams.isDebug()) {
            umeng += "-test";
        }
        // Reads the same VERSION param as vercode, so 'vercode' and 'vcode' carry the same value.
        String vcode = CommonParams.getParamValue(CommonParams.ParamType.VERSION);

        // Each entry pairs a single-quoted key with a double-quoted value, inserted unescaped.
        // Single-quoted keys are valid in a JavaScript object literal but not in JSON. That works
        // here because the text is pasted into a javascript: call, not parsed. 'password' is
        // always the text null and 'other' always "a".
        String strUserId = "'userid':\"" + userId + "\"";
        String strUserName = "'username':\"" + userName + "\"";
        String strUserPwd = "'password':\"" + null + "\"";
        String strCnid = "'cnid':\"" + cnid + "\"";
        String strImei = "'imei':\"" + imei + "\"";
        String strImsi = "'imsi':\"" + imsi + "\"";
        String strTel = "'tel':\"" + userTel + "\"";
        String strEmail = "'email':\"" + userEmail + "\"";
        String strVersion = "'version':\"" + version + "\"";
        String strVerCode = "'vercode':\"" + vercode + "\"";
        String strPackName = "'packname':\"" + packName + "\"";
        String strUmeng = "'umeng':\"" + umeng + "\"";
        String strSubId = "'cnsubid':\"" + cnsubid + "\"";
        String strOs = "'oscode':\"" + os + "\"";
        String strModel = "'model':\"" + model + "\"";
        String strOther = "'other':\"a\"";
        String strBuffer = "'buffer':\"" + mServerBuffer + "\"";
        String strVcode = "'vcode':\"" + vcode + "\"";

        // Joins the 18 entries between braces in a fixed order, from userid through vcode.
        StringBuilder sb = new StringBuilder();
        sb.append("{").append(strUserId).append(",")
                .append(strUserName)
                .append(",").append(strUserPwd)
                .append(",").append(strCnid)
                .append(",").append(strImei)
                .append(",").append(strImsi)
                .append(",").append(strTel)
                .append(",").append(strEmail)
                .append(",").append(strVersion)
                .append(",").append(strVerCode)
                .append(",").append(strPackName)
                .append(",").append(strUmeng)
                .append(",").append(strSubId)
                .append(",").append(strOs)
                .append(",").append(strModel)
                .append(",").append(strOther)
                .append(",").append(strBuffer)
                .append(",").append(strVcode)
                .append("}");

        String userInfoJson = sb.toString();
        try {
            // getBytes() uses the default charset, which is UTF-8 on Android, so decoding as UTF-8
            // returns the same text.
            userInfoJson = new String(userInfoJson.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The page must define loginByClient; the literal becomes its single argument.
        mWebViewController.loadUrl("javascript:loginByClient(" + userInfoJson + ")");
    }

    /**
     * Returns at once when CommonParams.useShare is false. The helper is created from the given
     * activity only if none exists yet, so later activity arguments are ignored. Only the id and
     * name go on the book; the cover string goes to shareBookQuick separately.
     */
    private void Js2Ja_DoShare(final String bookId, final String bookName, final String cover, Activity activity) {
        if (!CommonParams.useShare) {
            return;
        }
        if (mShareUtil == null) {
            mShareUtil = new BookShareHelper(activity);
        }
        ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
        book.setBookId(bookId);
        book.setName(bookName);
        mShareUtil.shareBookQuick(book, cover);
    }

    /**
     * Forwards the page's share texts to shareMixed on the main thread. It is a no-op when
     * CommonParams.useShare is false. shareMixed receives urlParams ahead of wxUrl and QQAppId, an
     * order that differs from this method's parameter list.
     */
    @JavascriptInterface
    public void jsDoShare(final String weixinTitle, final String wxContent, final String iconUrl, final String
            friendsTitle, final String friendsMsg, final String weibo, final String general, final String wxAppId,
                          final String wxUrl, final String QQAppId, final String urlParams) {
        LogUtils.logDebugTag(TAG, "jsDoShare ");
        if (mIsDetoryed || !CommonParams.useShare) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsDetoryed) {
                    return;
                }
                if (mShareUtil == null) {
                    mShareUtil = new BookShareHelper((Activity) mContext);
                }
                LogUtils.logDebugTag(TAG, "SHARE weiXinTitle:" + weixinTitle);
                mShareUtil.shareMixed(weixinTitle, wxContent, iconUrl, friendsTitle, friendsMsg, weibo, general,
                        wxAppId, urlParams, wxUrl, QQAppId);
            }
        });
    }

    /**
     * Removes WebView storage from the app's private directories: two databases and two
     * directories. All steps share one try block, so an exception in any step skips the steps
     * after it and is only printed. deleteDatabase simply returns false for a database that does
     * not exist.
     */
    public static void clearWebViewCache(Context context) {
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");

            String cache_dir = context.getFilesDir().getAbsolutePath() + "/webcache";
            FileUtils.deleteDirectory(context.getCacheDir().getAbsolutePath() + "/webviewCache");
            FileUtils.deleteDirectory(cache_dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the three values sent to the page's download and shelf callbacks; a field left unset
     * prints as the text null.
     */
    private class BookState {
        String bookId;
        String state;
        String process;

        /**
         * Builds a literal with single-quoted keys and double-quoted values. With bookId "9",
         * state "0" and process unset, it gives {'bookId':"9",'state':"0",'process':"null"}.
         */
        @Override
        public String toString() {
            String result = "{'bookId':\"" + bookId + "\"," + "'state':\"" + state + "\"," + "'process':\"" +
                    process + "\"}";
            try {
                // Encoding as UTF-8 and decoding with the default charset (UTF-8 on Android) gives
                // back the same text. The empty string is returned only if the encoding is
                // unsupported.
                result = new String(result.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = "";
            }
            return result;
        }
    }

    /**
     * Answers the page at once through jsCheckDownloadStateByClient. state is the connector's
     * status code for bookId as decimal text. process is getDownloadedCount() of a newly
     * constructed DownloadState.
     */
    @JavascriptInterface
    public void jsCheckDownloadState(String bookId) {
        LogUtils.logDebugTag("URL", "jsCheckDownloadState:" + bookId);
        if (mIsDetoryed) {
            return;
        }
        BookState state = new BookState();
        state.bookId = bookId;
        state.state = "" + DownloadServiceConnector.getInstance().getStatus(bookId);
        state.process = "" + new DownloadState().getDownloadedCount();
        mWebViewController.loadUrl("javascript:jsCheckDownloadStateByClient(" + state.toString() + ")");
    }

    public void doBookDownloadState(String bookId, int status, int percent) {
        if (mIsDetoryed) {
            return;
        }
        BookState state = new BookState();
        state.bookId = bookId;
        state.state = Integer.toString(status);
        state.process = Integer.toString(percent);
        mWebViewController.loadUrl("javascript:jsCheckDownloadStateByClient(" + state.toString() + ")");
    }

    /**
     * Starts a download with the start tip shown and an empty author name.
     */
    @JavascriptInterface
    public void jsStartDownload(final String bookId, final String bookName) {
        LogUtils.logDebugTag(TAG, "jsStartDownload bookId:" + bookId + " bookName:" + bookName);
        jsStartDownload(bookId, bookName, "true", "");
    }

    /**
     * Reads bookId, bookName, author and outdown. With outdown true, a book already on the shelf
     * is skipped silently. In every other case the download starts with the tip shown and the
     * given author. Invalid JSON is printed and nothing starts.
     */
    @JavascriptInterface
    public void jsStartDownloadV2(String params) {
        LogUtils.logDebugTag(TAG, "jsStartDownloadV2 " + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            String bookId = jsonObject.optString("bookId");
            String bookName = jsonObject.optString("bookName");
            String authorName = jsonObject.optString("author");
            boolean isoutdown = jsonObject.optBoolean("outdown");
            if (isoutdown) {
                ShelfItemBook item = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                item.setBookId(bookId);
                if (BookshelfManager.getInstance().containsBook(item)) {
                    return;
                }
                jsStartDownload(bookId, bookName, "true", authorName);
            } else {
                jsStartDownload(bookId, bookName, "true", authorName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the page choose whether the start tip appears; the author name is left empty.
     */
    @JavascriptInterface
    public void jsStartDownload(final String bookId, final String bookName, final String showTip) {
        LogUtils.logDebugTag(TAG, "jsStartDownload bookId:" + bookId + ", bookNam:" + bookName);
        jsStartDownload(bookId, bookName, showTip, "");
    }

    /**
     * Does the work on the main thread. The tip appears only when showTip is exactly "true". If
     * the book is already on the shelf, the page is first told state "0" and process "0". In both
     * cases addNewBook and addDownload then run, with the cover URL from getBookCoverImg(null,
     * bookId).
     */
    @JavascriptInterface
    public void jsStartDownload(final String bookId, final String bookName, final String showTip, final String
            authorName) {
        LogUtils.logDebugTag(TAG, "DownloadService bookId:" + bookId + ", bookNam:" + bookName);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsDetoryed) {
                    return;
                }
                if (showTip != null && showTip.equals("true")) {
                    ToastUtils.showShort(mContext.getResources().getString(R.string.txt_start_down_tip));
                }
                LogUtils.logDebugTag("DownloadService", "jsStartDownload:" + Thread.currentThread().getName());
                ShelfItemBook item = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                item.setBookId(bookId);
                if (BookshelfManager.getInstance().containsBook(item)) {
                    BookState state = new BookState();
                    state.bookId = bookId;
                    state.state = "0";
                    state.process = "0";
                    mWebViewController.loadUrl("javascript:jsCheckDownloadStateByClient(" + state.toString() + ")");
                }
                BookshelfManager.getInstance().addNewBook(bookId, bookName, authorName);
                DownloadServiceConnector.getInstance().addDownload(bookId, bookName,
                        UrlManager.getBookCoverImg(null, bookId), authorName);
            }
        });
    }

    /**
     * Passes the id straight to the connector's pauseDownload on the calling thread.
     */
    @JavascriptInterface
    public void jsPauseDownload(String bookId) {
        LogUtils.logDebugTag("DownloadSerivce", "jsPauseDownload:" + bookId);
        DownloadServiceConnector.getInstance().pauseDownload(bookId);
    }

    /**
     * Same as jsPauseDownload, but resumes the download.
     */
    @JavascriptInterface
    public void jsResumeDownload(String bookId) {
        LogUtils.logDebugTag("DownloadSerivce", "jsResumeDownload:" + bookId);
        DownloadServiceConnector.getInstance().resumeDownload(bookId);
    }

    /**
     * Returns download progress as a whole percentage. It returns -1 when the id is empty, no
     * state exists, or the total is not above 0. Integer division rounds down: 37 of 120 items
     * gives 3700 / 120 = 30.
     */
    @JavascriptInterface
    public int jsGetDownloadProcess(String bookId) {
        LogUtils.logDebugTag("DownloadSerivce", "jsGetDownloadState:" + bookId);
        int process = -1;
        if (!TextUtils.isEmpty(bookId)) {
            DownloadState downloadState = DownloadServiceConnector.getInstance().queryState(bookId);
            if (downloadState != null && downloadState.getTotalCount() > 0) {
                process = downloadState.getDownloadedCount() * 100 / downloadState.getTotalCount();
            }
        }
        return process;
    }


    /**
     * Replies through jsBookInShelfStateByClient. state "0" means the shelf holds the book and "1"
     * that it does not. process stays unset, so it prints as "null".
     */
    @JavascriptInterface
    public void jsBookInShelf(String bookId) {
        LogUtils.logDebugTag(TAG, "jsBookInShelf bookId:" + bookId);
        if (mIsDetoryed) {
            return;
        }
        ShelfItemBook item = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
        item.setBookId(bookId);
        BookState state = new BookState();
        state.bookId = bookId;
        state.state = BookshelfManager.getInstance().containsBook(item) ? "0" : "1";
        mWebViewController.loadUrl("javascript:jsBookInShelfStateByClient(" + state.toString() + ")");
    }


    //我的阅读概览
    @JavascriptInterface
    public void jsOpenMyReadSummay() {
        // Starts MyReadSummaryActivity from the calling thread.
        LogUtils.logDebugTag(TAG, "jsOpenMyReadSummay");
        if (mIsDetoryed) {
            return;
        }
        mContext.startActivity(MyReadSummaryActivity.createIntent(mContext));
    }

    //我的阅读笔记
    @JavascriptInterface
    public void jsOpenMyReadNotes(String bookId, final String bookName, String author, String authorId) {
        // Opens MyReadNotesActivity for a shelf item built from the page's id, name, author and
        // author id.
        LogUtils.logDebugTag(TAG, "jsOpenMyReadNotes");
        if (mIsDetoryed) {
            return;
        }
        ShelfItemBook item = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
        item.setBookId(bookId);
        item.setName(bookName);
        item.setAuthorId(authorId);
        item.setAuthorName(author);
        mContext.startActivity(MyReadNotesActivity.createIntent(mContext, item));
    }

    /**
     * Only logs.
     */
    @JavascriptInterface
    @Deprecated
    public void jsModifyUserHeaderPicFromLocalSuccess() {
        LogUtils.logDebugTag(TAG, "jsModifyUserHeaderPicFromLocalSuccess");
    }

    //显示toast
    @JavascriptInterface
    public void jsShowBigToast(String params) {
        // Shows the 'msg' value through the controller rather than ToastUtils; a missing key gives
        // an empty message.
        LogUtils.logDebugTag(TAG, "jsShowBigToast: " + params);
        if (TextUtils.isEmpty(params) || mIsDetoryed) {
            return;
        }
        try {
            JSONObject object = new JSONObject(params);
            String msg = object.optString("msg");
            mWebViewController.showToast(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the given URL into the controller. Without the annotation it is not exposed to pages
     * on API 17 and above.
     */
    public void jsClickSend(String url) {
        if (mIsDetoryed) {
            return;
        }
        mWebViewController.loadUrl(url);
    }

    /**
     * Forwards the 'action' string, empty when missing, to the controller's onScrollDirection.
     */
    @JavascriptInterface
    public void jsTouchInAdSlider(String params) {
        LogUtils.logDebugTag(TAG, "jsTouchInAdSlider params:" + params);
        if (mIsDetoryed || TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(params);
            mWebViewController.onScrollDirection(object.optString("action"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a book described by the page. bookType "1" selects Type_IxneRen, and any other value,
     * including a missing one, selects the other BookType. If parsing fails partway, the book
     * keeps whatever was set so far and is still shared, as long as mContext is an Activity.
     */
    @JavascriptInterface
    public void jsInitBookInfo(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        ShelfItemBook book = new ShelfItemBook();
        try {
            JSONObject object = new JSONObject(params);
            book.setBookId(object.optString("bookId"));
            book.setBookType(TextUtils.equals("1", object.optString("bookType")) ?
                    IBookbase.BookType.Type_IxneRen : IBookbase.BookType.Type_Migu);
            book.setName(object.optString("bookName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mContext instanceof Activity) {
            ReadingUtils.shareBook((Activity) mContext, book);
        }
    }

    /**
     * Reports whether the package named by 'pn' is installed. Returns false once destroyed, for
     * empty params, or for invalid JSON.
     */
    @JavascriptInterface
    public boolean jsAppInstalled(String params) {
        LogUtils.logDebugTag(TAG, "jsThirdLogin params:" + params);
        if (mIsDetoryed || TextUtils.isEmpty(params)) {
            return false;
        }
        boolean ret = false;
        try {
            JSONObject object = new JSONObject(params);
            ret = NetworkUtils.isAppInstalled(mContext, object.optString("pn"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Dispatches page commands, named by the 'fun' key, on the main thread.
     */
    @JavascriptInterface
    public void jsClientV4(final String params) {
        LogUtils.logDebugTag(TAG, "jsClientV4 params:" + params);
        if (mIsDetoryed || TextUtils.isEmpty(params)) {
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsDetoryed) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    // After its own branch, every parsed command is also offered to the Router, so
                    // a 'fun' that is a router URL is opened by router.openUrl too. A missing
                    // 'fun' gives "", which matches no branch.
                    String function = jsonObject.optString("fun");
                    // These two names have no branch work of their own; only the router check at
                    // the end can act on them.
                    if ("tellSigned".equals(function) || "tellTaskCompleted".equals(function)) {
                        // 只交给下面的路由处理
                    } else if ("finish".equals(function)) {
                        // Reads the key spelled "refreshtTag". The Activity is finished first.
                        // Message 4111 carrying Boolean true goes out only when that key is true.
                        boolean refreshTag = jsonObject.optBoolean("refreshtTag", false);
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                        if (refreshTag) {
                            Message msg = Message.obtain();
                            msg.what = 4111;
                            msg.obj = refreshTag;
                            MessageCenter.sendMessage(msg);
                        }

                    } else if ("notify".equals(function)) {
                        // Message 4309 goes out only when isCloseAd is true; otherwise "notify"
                        // does nothing here.
                        boolean isCloseAd = jsonObject.optBoolean("isCloseAd", false);
                        if (isCloseAd) {
                            Message msg = Message.obtain();
                            msg.what = 4309;
                            MessageCenter.sendMessage(msg);
                        }
                    } else if ("showCatalog".equals(function) || "toRead".equals(function)) {
                        // 'data' must hold a nested JSON string with bs, bid, bn, an, cover and,
                        // for reading, cid. One fixed 'bs' value selects the alternate BookType;
                        // anything else gives Type_IxneRen. An empty 'data' does nothing.
                        String data = jsonObject.optString("data");
                        Intent intent = null;
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject bookJson = new JSONObject(data);
                            IBookbase.BookType bookType = "migu".equals(bookJson.optString("bs")) ? IBookbase
                                    .BookType.Type_Migu : IBookbase.BookType.Type_IxneRen;
                            ShelfItemBook item = new ShelfItemBook(bookType);
                            item.setBookId(bookJson.optString("bid"));
                            item.setName(bookJson.optString("bn"));
                            item.setAuthorName(bookJson.optString("an"));
                            item.setCover(bookJson.optString("cover"));
                            // showCatalog builds a BookCategoryActivity intent with a null third
                            // argument. toRead with a cid opens the chapter through
                            // ChapterReaderHelper with a null callback and leaves intent null.
                            // toRead without a cid builds the plain reader intent.
                            if ("showCatalog".equals(function)) {
                                intent = BookCategoryActivity.createIntent(mContext, item, null);
                            } else {
                                String chapterId = bookJson.optString("cid");
                                if (!TextUtils.isEmpty(chapterId)) {
                                    Chapter chapter = new Chapter();
                                    chapter.setBookId(item.getBookId());
                                    chapter.setId(chapterId);
                                    ChapterReaderHelper.getInstance().openChapter(mContext, item, chapter, null);
                                } else {
                                    intent = ReadActivity.buildOpenIntent(mContext, item);
                                }
                            }
                            if (null != intent) {
                                mContext.startActivity(intent);
                            }
                        }
                    } else if ("signResult".equals(function)) {
                        // Passes the nested 'data' string to signInResult.
                        String data = jsonObject.optString("data");
                        signInResult(data);
                    } else if ("taskCenter".equals(function)) {
                        // Opens the CommonBridge.TASK_WELF route through the Router.
                        Router.getInstance().withContext(mContext).open(CommonBridge.TASK_WELF);

                    }
                    Router router = Router.getInstance().withContext(mContext);
                    if (router.isRouterUrl(function)) {
                        router.openUrl(function);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns PostChapterThread's count of valid uploads for 'uploadType'. When 'data' holds a
     * nested JSON string, the type is read from it; otherwise from the top-level object. Returns 0
     * once destroyed, for empty params, or for invalid JSON at either level.
     */
    @JavascriptInterface
    public int jsAppCount(String params) {
        LogUtils.logErrorTag(TAG, "jsReadChapterCount params:" + params);
        if (mIsDetoryed || TextUtils.isEmpty(params)) {
            return 0;
        }
        int count = 0;
        try {
            JSONObject jsonObject = new JSONObject(params);
            String data = jsonObject.optString("data");
            if (!TextUtils.isEmpty(data)) {
                jsonObject = new JSONObject(data);
            }
            if (null != jsonObject) {
                String uploadType = jsonObject.optString("uploadType");
                count = PostChapterThread.getInstance().countValidUploads(uploadType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Starts a third-party payment on the main thread when payType and orderInfo are both
     * non-empty; otherwise nothing happens. onStarted shows the loading indicator and onResult
     * dismisses it, both only when the host implements LoadingDisplay.
     */
    @JavascriptInterface
    public void jsThirdPay(final String params) {
        LogUtils.logDebugTag(TAG, "jsThirdLogin params:" + params);
        if (mIsDetoryed || TextUtils.isEmpty(params)) {
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String payType = jsonObject.optString("payType");
                    String orderInfo = jsonObject.optString("orderInfo");
                    if (!TextUtils.isEmpty(payType) && !TextUtils.isEmpty(orderInfo)) {
                        ThirdPayManager.getInstance().pay(orderInfo, payType, new ThirdPayManager.IThirdPayResult() {
                            @Override
                            public void onResult(ThirdPayManager.IThirdPayResult.ThirdPayCode thirdPayCode) {
                                if (mIsDetoryed) {
                                    return;
                                }
                                if (mContext != null && mContext instanceof LoadingDisplay) {
                                    ((LoadingDisplay) mContext).dismissLoading();
                                }
                                // Only NOT_INSTALL and CANCEL produce toasts; other result codes
                                // only dismiss the loading view. NOT_INSTALL formats
                                // app_not_installed with a fixed client name.
                                switch (thirdPayCode) {
                                    case NOT_INSTALL:
                                        LogUtils.logErrorTag("ThirdPayManager", "NOT_INSTALL>>>>>>>>>>>>>>>");
                                        String app = mContext.getString(R.string.app_not_installed, "微信客户端");
                                        ToastUtils.showShort(app);
                                        break;
                                    case CANCEL:
                                        String cancel = mContext.getString(R.string.txt_cancel_pay);
                                        ToastUtils.showShort(cancel);
                                        break;
                                }
                            }

                            @Override
                            public void onStarted() {
                                if (mContext != null && mContext instanceof LoadingDisplay) {
                                    ((LoadingDisplay) mContext).showLoading();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes params unchanged to ThirdPayManager.openWebview while a context is still held.
     */
    @JavascriptInterface
    public void jsToWxBrowser(String params) {
        if (mIsDetoryed | TextUtils.isEmpty(params)) {
            return;
        }
        if (mContext != null) {
            ThirdPayManager.getInstance().openWebview(params);
        }
    }

    /**
     * Sends message 4128 with obj false only when signDate and signType are both non-empty. If
     * either is missing, it shows txt_sign_in_error2 instead. Empty params does nothing. Called on
     * the main thread from jsClientV4.
     */
    private void signInResult(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (jsonObject != null) {
                    String signDate = jsonObject.optString("signDate");
                    String signNum = jsonObject.optString("signType");
                    if (!TextUtils.isEmpty(signDate) && !TextUtils.isEmpty(signNum)) {

                        Message msg = Message.obtain();
                        msg.obj = false;
                        msg.what = 4128;  // 签到
                        MessageCenter.sendMessage(msg);
                    } else {
                        String noAccount = mContext.getString(R.string.txt_sign_in_error2);
                        ToastUtils.showShort(noAccount);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens params through ActivityNavigator.openWebPage on the calling thread when it is
     * non-empty.
     */
    @JavascriptInterface
    public void jsToNativePages(String params) {
        if (params != null && !TextUtils.isEmpty(params)) {
            ActivityNavigator.openWebPage(mContext, params);
        }
    }

    /**
     * Forwards the page's raw params unparsed as the obj of message 4156.
     */
    @JavascriptInterface
    public void jsRechargeSuccess(String params) {
        Message message = Message.obtain();
        message.obj = params;
        message.what = 4156;  //充值成功通知
        MessageCenter.sendMessage(message);
    }

    /**
     * Same as jsRechargeSuccess, with message 4157.
     */
    @JavascriptInterface
    public void jsVipRechargeSuccess(String params) {
        Message message = Message.obtain();
        message.obj = params;
        message.what = 4157;  //VIP充值成功通知
        MessageCenter.sendMessage(message);
    }
}
