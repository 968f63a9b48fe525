/*
 * Builds and shows book and image share content for several social platforms through one share
 * service from the Umeng social SDK. The constructor registers the platform SSO handlers and then
 * obtains and configures the shared service. Each private shareX helper builds one platform's
 * content object and registers it on that service, so a caller sets content for every platform
 * first and then either posts to one platform or opens the share dialog. Book shares go through a
 * ShareTask, which defers content building to its onSuccess step. The dialog posts to whichever
 * platform the user taps.
 */
package com.ixneren.bookshelf.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.dialog.ShareDialog;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ShareListener;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.task.LoadingTask;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.imgutils.ImageCacheHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMShareBoardListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Holds one share service for the activity it was built with. Call release only when no more share
 * calls will be made, because every share path uses both cleared fields.
 */
public class BookShareHelper {
    private Activity activity;
    /**
     * Assigned in configurePlatforms from the factory, keyed by a fixed descriptor string. Every
     * shareX helper stores its content here.
     */
    UMSocialService shareService;
    /**
     * Kept as a field because the dialog callback asks it whether the WeChat client is installed
     * before posting to WEIXIN or WEIXIN_CIRCLE.
     */
    private UMWXHandler weixinHandler;
    /**
     * Set by the share board listener that shareBookOrVoice installs: true from onShow until
     * onDismiss.
     */
    private boolean shareBoardShowing;

    /**
     * Defaults fullPlatforms to true.
     */
    public BookShareHelper(Activity context) {
        this(context, true);
    }

    /**
     * Handlers are registered before configurePlatforms, which is what assigns shareService. A
     * share call made before this constructor returns would find that field still null.
     */
    public BookShareHelper(Activity context, boolean fullPlatforms) {
        this.activity = context;
        // QQ and QZONE both use the same Tencent app id and key from CommonParams.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, CommonParams.tencentAppId, CommonParams.tencentAppKey);
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, CommonParams.tencentAppId, CommonParams.tencentAppKey);
        qZoneSsoHandler.addToSocialSDK();

        // Kept in weixinHandler so its installed-client check can gate WeChat posts later.
        weixinHandler = new UMWXHandler(activity, CommonParams.wxAppId, CommonParams.wxAppSecret);
        weixinHandler.addToSocialSDK();
        weixinHandler.showCompressToast(false);
//		 微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, CommonParams.wxAppId, CommonParams.wxAppSecret);
        // A second WeChat handler with setToCircle(true) serves WEIXIN_CIRCLE, separately from the
        // plain WEIXIN handler above.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.showCompressToast(false);
        wxCircleHandler.addToSocialSDK();

        // Must run after the handlers above, since it obtains the shareService that every later
        // call uses.
        configurePlatforms(fullPlatforms);
    }

    /**
     * Each helper from here to shareSms builds one platform's content type and passes it to
     * setShareMedia. Several can be registered in a row before the board is shown.
     */
    private void shareWeixin(String shareTitle, String shareContent, String targetUrl, UMImage image) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(shareTitle);
        weixinContent.setShareContent(shareContent);
        weixinContent.setTargetUrl(targetUrl);
        weixinContent.setShareImage(image);
        shareService.setShareMedia(weixinContent);
    }

    private void shareWeixinCircle(String shareTitle, String shareContent, String targetUrl, UMImage image) {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareContent);
        circleMedia.setTitle(shareTitle);
        circleMedia.setShareImage(image);
        circleMedia.setTargetUrl(targetUrl);
        shareService.setShareMedia(circleMedia);
    }

    private void shareQZone(String shareTitle, String shareContent, String targetUrl, UMImage image) {
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shareContent);
        qzone.setTargetUrl(targetUrl);
        qzone.setShareImage(image);
        qzone.setTitle(shareTitle);
        shareService.setShareMedia(qzone);
    }

    private void shareQQ(String shareTitle, String shareContent, String targetUrl, UMImage image) {
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTargetUrl(targetUrl);
        qqShareContent.setShareImage(image);
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setShareContent(shareContent);
        shareService.setShareMedia(qqShareContent);
    }

    /**
     * This content type takes its text in the constructor instead of through setShareContent.
     */
    private void shareTencentWeibo(String shareTitle, String content, String targetUrl, UMImage image) {
        TencentWbShareContent tencent = new TencentWbShareContent(content);
        tencent.setTargetUrl(targetUrl);
        tencent.setShareImage(image);
        tencent.setTitle(shareTitle);
        shareService.setShareMedia(tencent);
    }

    /**
     * The holderUrl, when non-empty, is appended after a space. For example, content "abc" with
     * holderUrl "u" becomes "abc u". Callers that put the link into content themselves pass null,
     * so nothing is appended.
     */
    private void shareSina(String shareTitle, String content, UMImage image, String holderUrl) {
        SinaShareContent sina = new SinaShareContent();
        sina.setTitle(shareTitle);
        if (!TextUtils.isEmpty(holderUrl)) {
            content = content + " " + holderUrl;
        }
        sina.setShareContent(content);
        sina.setShareImage(image);
        shareService.setShareMedia(sina);
    }

    /**
     * SMS gets only text, with no title, image or target URL.
     */
    private void shareSms(String content) {
        SmsShareContent sms = new SmsShareContent();
        sms.setShareContent(content);
        shareService.setShareMedia(sms);
    }

    /**
     * 如果platform为null，则显示分享对话框；否则，直接调用umeng接口进行分享。
     */
    public void share(ShelfItemBook book, String shareText, SHARE_MEDIA platform, final Runnable onShareEnd) {
        // The image is the cover URL when present, otherwise the bundled logo resource. The target
        // link comes from UrlManager by book id, and the title wraps the book name in 《》.
        String cover = book.getCover();
        UMImage umImage = null;
        if (cover != null) {
            umImage = new UMImage(activity.getApplicationContext(), cover);
        } else {
            int logoResId = R.drawable.logo;
            umImage = new UMImage(activity.getApplicationContext(), logoResId);
        }
        String targetUrl = UrlManager.getShareBookTargetUrl(book.getBookId());//分享链接
        String shareTitle = "《" + book.getName() + "》";

        // With a null platform, content is set for all seven helpers and the dialog decides the
        // target. Otherwise only the matching content is set and posted directly, with no dialog.
        if (platform == null) {
            shareWeixin(shareTitle, shareText, targetUrl, umImage);
            shareWeixinCircle(shareTitle, shareText, targetUrl, umImage);
            shareQZone(shareTitle, shareText, targetUrl, umImage);
            shareQQ(shareTitle, shareText, targetUrl, umImage);
            String holdUrl = "@悦读馆官微http://m.reading.example/book/" + book.getBookId() + ".html";
            // Sina's text already ends with its own link string, so null is passed as holderUrl to
            // avoid a second append.
            shareSina("", "#悦读馆#《" + book.getName() + "》，" + shareText + " " + holdUrl, umImage, null);
            shareSms("我正在使用悦读馆看《" + book.getName() + "》，十分精彩，强烈推荐给大家！链接:" + targetUrl);
            shareTencentWeibo(shareTitle, shareText, targetUrl, umImage);
            showShareBoard(false, new ShareListener(onShareEnd, null, shareService),
                    book.getBookId());
        } else {
            // Platforms outside these seven cases hit default, so no content is set here, but
            // postShare below still runs for them.
            switch (platform) {
                case WEIXIN:
                    shareWeixin(shareTitle, shareText, targetUrl, umImage);
                    break;
                case WEIXIN_CIRCLE:
                    shareWeixinCircle(shareTitle, shareText, targetUrl, umImage);
                    break;
                case QZONE:
                    shareQZone(shareTitle, shareText, targetUrl, umImage);
                    break;
                case QQ:
                    shareQQ(shareTitle, shareText, targetUrl, umImage);
                    break;
                case SINA:
                    String holdUrl = "@悦读馆官微http://m.reading.example/book/" + book.getBookId() + ".html";
                    shareSina("", "#悦读馆#《" + book.getName() + "》，" + shareText + " " + holdUrl, umImage, null);
                    break;
                case SMS:
                    shareSms("我正在使用悦读馆看《" + book.getName() + "》，十分精彩，强烈推荐给大家！链接:" + targetUrl);
                    break;
                case TENCENT:
                    shareTencentWeibo(shareTitle, shareText, targetUrl, umImage);
                    break;
                default:
                    break;
            }
            // The listener is told the platform up front. In the dialog path, it is told the
            // platform only when the user taps one.
            shareService.postShare(activity, platform, new ShareListener(onShareEnd,
                    platform, shareService));
        }
    }

    /**
     * The fullPlatforms flag selects between two setPlatforms calls with identical lists, so it
     * currently changes nothing.
     */
    private void configurePlatforms(boolean fullPlatforms) {
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

        if (fullPlatforms) {
            shareService.getConfig().setPlatforms(
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.SINA,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.SMS);
        } else {
            shareService.getConfig().setPlatforms(
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.SINA,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.SMS);
        }

        // A fresh QZone handler and a Tencent Weibo handler are set on the service config, and the
        // SMS handler is registered with the SDK directly.
        shareService.getConfig().setSsoHandler(new QZoneSsoHandler(activity, CommonParams.tencentAppId, CommonParams.tencentAppKey));
        shareService.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // 短信/彩信
        new SmsHandler().addToSocialSDK();
    }

    /**
     * 分享带有图片的图书信息
     */
    public void shareBook(ShelfItemBook book) {
        // A null url makes shareBookOrVoice pick the image from the cached cover or the default
        // cover.
        shareBookQuick(book, null);
    }

    /**
     * 分享本地图片
     *
     * @param title   微信、QQ、QQ空间、短信的分享内容
     * @param content 微博分享内容
     */
    public void shareBitmap(String title, String content, String targetUrl, Bitmap bitmap) {
        // The no-op Runnable gives ShareListener an end callback with nothing to do.
        shareBitmapWithCallback(title, content, targetUrl, bitmap, new Runnable() {
            @Override
            public void run() {
                // just do nothing.
            }
        });
    }

    /**
     * 混合内容分享
     *
     * @param wxTitle     微信分享标题
     * @param wxContent   微信分享内容
     * @param wxImgUrl    微信图片网络地址
     * @param qqTitle     qq/qzone分享标题
     * @param qqContent   qq/qzone分享内容
     * @param qqImgUrl    qq/qzone 图片网络地址
     * @param sinaTitle   微博分享标题
     * @param sinaContent 微博分享内容
     * @param targetUrl   分享链接
     * @param wzImgUrl    微博图片网络地址
     * @param smsContent  短信分享内容
     */
    public void shareMixed(String wxTitle, String wxContent, String wxImgUrl, String qqTitle, String qqContent, String qqImgUrl, String sinaTitle, String sinaContent, String targetUrl, String wzImgUrl, String smsContent) {
        // Each platform group gets its own image from its own URL. WEIXIN and WEIXIN_CIRCLE share
        // one, and QQ and QZONE share another.
        UMImage umImage = new UMImage(activity, wxImgUrl);
        shareWeixin(wxTitle, wxContent, targetUrl, umImage);
        shareWeixinCircle(wxTitle, wxContent, targetUrl, umImage);
        UMImage qqImg = new UMImage(activity, qqImgUrl);
        shareQQ(qqTitle, qqContent, targetUrl, qqImg); // qzone的内容是同一个
        shareQZone(qqTitle, qqContent, targetUrl, qqImg);
        UMImage wzImg = new UMImage(activity, wzImgUrl);
        // Sina always gets a link appended: targetUrl, or a fixed base link when targetUrl is null
        // or empty.
        shareSina(sinaTitle, sinaContent, wzImg, TextUtils.isEmpty(targetUrl) ? "http://m.reading.example" : targetUrl);
        shareSms(smsContent);
        // The null listener makes showShareBoard create a default ShareListener. The empty bookId
        // is what the dialog passes to its log calls.
        showShareBoard(false, null, "");
    }


    /**
     * The bitmap image is used for all platforms. The WeChat, QQ and QZONE helpers get an empty
     * title and use title as their body text, and SMS sends title alone.
     */
    public void shareBitmapWithCallback(String title, String content, String targetUrl, Bitmap bitmap, Runnable runnable) {
        UMImage image = null;
        image = new UMImage(activity, bitmap);
        String holdUrl = "http://m.reading.example";
        // Joined with no separator, so content "abc" becomes "abc" immediately followed by the
        // link.
        String shareContent = content + holdUrl;
        shareSina("", shareContent, image, null);
        shareWeixin("", title, targetUrl, image);
        shareWeixinCircle("", title, targetUrl, image);
        shareQQ("", title, targetUrl, image);
        shareQZone("", title, targetUrl, image);
        shareSms(title);
        // The runnable is wrapped in a ShareListener with no platform; the dialog sets the
        // platform on it once the user taps one.
        showShareBoard(false, new ShareListener(runnable, null, shareService), "");
    }

    public void shareBookWithListener(ShelfItemBook book, String url, SnsPostListener listener) {
        // A single-space title is used; the share runs only after the task reaches onSuccess.
        new ShareTask(activity, book, " ", url, false, listener).execute("");
    }

    public void shareBookWithText(ShelfItemBook book, String title, String url, boolean direct,
                                  SnsPostListener listener) {
        new ShareTask(activity, book, title, url, direct, listener).execute("");
    }

    /**
     * 通过类型进行分享
     */
    public void shareBookByType(ShelfItemBook book, String title, String url, boolean direct,
                                ShareTypeEnum type, SnsPostListener listener) {
        new ShareTask(activity, book, title, url, direct, type, listener).execute("");
    }

    /**
     * Like shareBookWithListener but with no listener, so shareBookOrVoice substitutes a
     * ShareListener with a no-op runnable.
     */
    public void shareBookQuick(ShelfItemBook book, String url) {
        new ShareTask(activity, book, " ", url, false, null).execute("");
    }

    /**
     * Wraps a book share in a LoadingTask built with a loading message. Its background step does
     * no work, and onSuccess does the actual content building and dialog display.
     */
    private class ShareTask extends LoadingTask {
        private ShelfItemBook book;
        private String title;
        private String content;
        private boolean direct;
        private String loadingText = null;
        private SnsPostListener listener;
        /**
         * Stays TYPE_BOOK unless the seven-argument constructor is used.
         */
        private ShareTypeEnum shareType = ShareTypeEnum.TYPE_BOOK;

        /**
         * The url argument is stored in content and later used by shareBookOrVoice as an image
         * address, not as a link.
         */
        public ShareTask(Context context, ShelfItemBook book, String title, String url,
                         boolean direct, ShareTypeEnum shareType, SnsPostListener listener) {
            super(context, "正在获取信息...");
            this.content = url;
            this.book = book;
            this.title = title;
            this.direct = direct;
            this.shareType = shareType;
            this.listener = listener;
        }

        /**
         * Leaves shareType at its TYPE_BOOK default.
         */
        public ShareTask(Context context, ShelfItemBook book, String title, String url,
                         boolean direct, SnsPostListener listener) {
            super(context, "正在获取信息...");
            this.content = url;
            this.book = book;
            this.title = title;
            this.direct = direct;
            this.listener = listener;
        }

        /**
         * Returns true without doing any background work.
         */
        @Override
        protected boolean execute2(Object... params) throws ErrorMsgException {
            return true;
        }

        @Override
        protected void onSuccess() {
            // Runs the share with the captured arguments, including the shareType default when
            // none was passed.
            shareBookOrVoice(book, title, content, direct, shareType, listener);
        }

        @Override
        protected void onFailure(String msg) {

        }
    }

    /**
     * 分享图书
     */
    private void shareBookOrVoice(ShelfItemBook book, String title, String content,
                                  boolean direct, ShareTypeEnum type, SnsPostListener listener) {
        // Only the two book types checked below are shared; for any other type this method sets
        // nothing and shows no dialog.
        IBookbase.BookType bookType = book.getBookType();
        if (bookType == IBookbase.BookType.Type_IxneRen
                || bookType == IBookbase.BookType.Type_Voice) {
            UMImage umImage = null;
            // A non-null content is treated as an image URL. Otherwise the cover is looked up in
            // the image cache at 30% of the shelf cover size, falling back to the default cover
            // resource.
            if (content != null) {
                umImage = new UMImage(activity.getApplicationContext(), content);
            } else {
                String cover = book.getCover();
                // The int cast truncates: a 301 px width dimension gives 301 × 0.3 = 90.3, so 90.
                int width = (int) (activity.getResources().getDimensionPixelSize(R.dimen.rv3_shelf_cover_width) * 0.3f);
                int height = (int) (activity
                        .getResources().getDimensionPixelSize(
                                R.dimen.rv3_shelf_cover_height) * 0.3f);
                Bitmap bitmap = ImageCacheHelper.getCacheBitmap(cover, width, height);
                if (bitmap != null) {
                    umImage = new UMImage(activity.getApplicationContext(), bitmap);
                }
                if (umImage == null) {
                    int logoResId = R.drawable.rv3_default_cover_ixneren;
                    umImage = new UMImage(activity.getApplicationContext(), logoResId);
                }
            }
            // TYPE_BOOK uses the book share link and reading wording. Every other type uses the
            // voice share link and listening wording, and Sina gets that link inside its text.
            if (type == ShareTypeEnum.TYPE_BOOK) {
                String targetUrl = UrlManager.getShareBookTargetUrl(book.getBookId());//分享链接
                String holdUrl = "@悦读馆官微http://m.reading.example/book/" + book.getBookId() + ".html";
                shareSina("", "#悦读馆#《" + book.getName() + "》，" + title + " " + holdUrl, umImage, null);
                shareWeixin("《" + book.getName() + "》", title, targetUrl, umImage);
                shareWeixinCircle("《" + book.getName() + "》" + title, "《" + book.getName()
                        + "》" + title, targetUrl, umImage);
                shareQQ("《" + book.getName() + "》", title, targetUrl, umImage);
                shareSms("我正在使用悦读馆看《" + book.getName() + "》，十分精彩，强烈推荐给大家！链接:" + targetUrl);
                shareQZone("《" + book.getName() + "》", title, targetUrl, umImage);
            } else {
                String targetUrl = UrlManager.getVoiceShareUrl(book.getBookId());//分享链接
                shareWeixin("《" + book.getName() + "》", title, targetUrl, umImage);
                shareWeixinCircle("我正在听《" + book.getName() + "》", "我正在听《" + book.getName() + "》", targetUrl, umImage);
                shareQQ("我正在听《" + book.getName() + "》", "我正在听《" + book.getName() + "》", targetUrl, umImage);
                shareQZone("《" + book.getName() + "》", title, targetUrl, umImage);
                shareSina("", "#悦读馆#我正在听《" + book.getName() + "》，" + title + " " + targetUrl, umImage, null);
                shareSms("我正在使用悦读馆听《" + book.getName() + "》，十分精彩，强烈推荐给大家！链接:" + targetUrl);
            }

            // Guarantees a non-null listener so the board listener below has something to
            // unregister on dismiss.
            if (listener == null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        //just ignore
                    }
                };
                listener = new ShareListener(runnable, null, shareService);
            }
            final SnsPostListener postListener = listener;
            // Set before showShareBoard is called, so it stays installed even when showShareBoard
            // returns early without a dialog.
            shareService.setShareBoardListener(new UMShareBoardListener() {
                @Override
                public void onShow() {
                    shareBoardShowing = true;
                }

                @Override
                public void onDismiss() {
                    shareBoardShowing = false;
                    shareService.unregisterListener(postListener);
                }

            });

            // The direct flag becomes the dialog's readerStyle argument.
            showShareBoard(direct, listener, book.getBookId());
        }
    }

    /**
     * After this call, any share method would dereference the now-null shareService or activity.
     */
    public void release() {
        activity = null;
        shareService = null;
    }

    /**
     * 显示分享面板
     */
    private void showShareBoard(boolean readerStyle, SnsPostListener listener, final String bookId) {
        // Returns without a dialog unless this helper's activity is the top activity and the app
        // is in the foreground. Any content set beforehand stays on the service.
        if (activity != GlobalApp.getInstance().getTopActivity() || !(GlobalApp.getInstance().isAppForeground())) {
            return;
        }

        // Callers such as shareMixed pass null, so a ShareListener with no end runnable and no
        // platform is made here.
        if (listener == null) {
            listener = new ShareListener(null, null, shareService);
        }
        final SnsPostListener shareListener = listener;
        // Each tapped platform is first recorded on the listener, when it is a ShareListener, and
        // then posted with the content set earlier.
        ShareDialog shareDialog = ShareDialog.newInstance(readerStyle, new ShareDialog.ShareListener() {
            @Override
            public void onShare(SHARE_MEDIA media) {
                switch (media) {
                    case WEIXIN:
                        // With no WeChat client installed, a toast is shown instead of posting,
                        // and nothing is logged.
                        if (!weixinHandler.isClientInstalled()) {
                            ToastUtils.showShort(activity.getResources().getString(R.string.plugin_download_tip,
                                    "微信"));
                        } else {
                            if (shareListener != null && shareListener instanceof ShareListener) {
                                ((ShareListener) shareListener).setShareMedia(SHARE_MEDIA.WEIXIN);
                            }
                            shareService.postShare(activity, SHARE_MEDIA.WEIXIN, shareListener);
                            // Only the WEIXIN, WEIXIN_CIRCLE, QZONE and QQ cases record a log
                            // entry, tagged with the bookId and a platform name.
                            LogReporter.recordLogWithMsg("3627", "", bookId, "weixin");
                        }
                        break;
                    case WEIXIN_CIRCLE:
                        if (!weixinHandler.isClientInstalled()) {
                            ToastUtils.showShort(activity.getResources().getString(R.string.plugin_download_tip,
                                    "微信"));
                        } else {
                            if (shareListener != null && shareListener instanceof ShareListener) {
                                ((ShareListener) shareListener).setShareMedia(SHARE_MEDIA.WEIXIN_CIRCLE);
                            }
                            shareService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                            LogReporter.recordLogWithMsg("3627", "", bookId, "weixin_circle");
                        }
                        break;
                    case QZONE:
                        if (shareListener != null && shareListener instanceof ShareListener) {
                            ((ShareListener) shareListener).setShareMedia(SHARE_MEDIA.QZONE);
                        }
                        shareService.postShare(activity, SHARE_MEDIA.QZONE, shareListener);
                        LogReporter.recordLogWithMsg("3627", "", bookId, "qzone");
                        break;
                    case QQ:
                        if (shareListener != null && shareListener instanceof ShareListener) {
                            ((ShareListener) shareListener).setShareMedia(SHARE_MEDIA.QQ);
                        }
                        shareService.postShare(activity, SHARE_MEDIA.QQ, shareListener);
                        LogReporter.recordLogWithMsg("3627", "", bookId, "qq");
                        break;
                    // SINA and SMS post without logging.
                    case SINA:
                        if (shareListener != null && shareListener instanceof ShareListener) {
                            ((ShareListener) shareListener).setShareMedia(SHARE_MEDIA.SINA);
                        }
                        shareService.postShare(activity, SHARE_MEDIA.SINA, shareListener);
                        break;
                    case SMS:
                        if (shareListener != null && shareListener instanceof ShareListener) {
                            ((ShareListener) shareListener).setShareMedia(SHARE_MEDIA.SMS);
                        }
                        shareService.postShare(activity, SHARE_MEDIA.SMS, shareListener);
                        break;
                    default:
                        break;
                }
            }
        });
        // The dialog is shown against this helper's activity.
        shareDialog.showIfAlive(activity);
    }

}
