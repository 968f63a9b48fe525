/*
 * Shows a floating read-aloud button that either starts text-to-speech through the menu listener
 * or walks the user through fetching, downloading and installing the "tts" plugin. The widget
 * registers with PluginDownloadManager, and that manager's callbacks keep the shared plugin field
 * current. The callbacks also switch the view between the idle icon, a spinning percentage and a
 * paused icon. A finished download leads to installTts, which re-initialises SpeechHelper with the
 * plugin's file path. setMenuController has to be called before the icon is tapped, because the
 * start paths call readyListener and ttsPlayer directly.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.NetStateManager;
import com.ixneren.readerapi.plugin.PluginDownloadManager;
import com.ixneren.readerapi.plugin.PluginInfo;
import com.ixneren.tts.jar.SpeechHelper;
import com.ixneren.tts.jar.TTSListener;
import com.cysanor.common.activity.LoadingDisplay;
import com.cysanor.common.dialog.ConfirmDialog;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextView;

/**
 * The plugin field is the only state shared between clicks and download callbacks. Every callback
 * checks for type "tts", so events for other plugin types leave this widget unchanged.
 */
public class ReadTTSFloatWidget extends FrameLayout implements View.OnClickListener,
        PluginDownloadManager.PluginListener {
    private Context context;
    /**
     * Receives startTts with the current speaker, speed and plugin path once the engine is
     * installed and up to date.
     */
    private ReadMenuListener ttsPlayer;

    private View floatView;  // 朗读图标

    private View progressLayout;  // 下载进度父布局
    private ImageView progressView;  // 下载进度View
    private TextView progressText;  // 下载进度字符串View
    private Animation progressAnimation;  // 进度旋转Animation
    /**
     * Stays null until the manager finds or loads the "tts" info. It is set back to null when an
     * outdated engine is discarded, so the next tap loads the info again.
     */
    private PluginInfo plugin;  // 插件信息
    private TTSListener ttsListener;
    private OnTtsReadyListener readyListener;

    public ReadTTSFloatWidget(Context context) {
        super(context);
        initView(context);
    }

    public ReadTTSFloatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReadTTSFloatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stores the three collaborators used by the start paths in onClick and handleOutdatedPlugin,
     * and by installTts through the TTS listener.
     */
    public void setMenuController(ReadMenuListener ttsPlayer, TTSListener ttsListener, OnTtsReadyListener readyListener) {
        this.ttsPlayer = ttsPlayer;
        this.ttsListener = ttsListener;
        this.readyListener = readyListener;
    }

    /**
     * Inflates the layout into this FrameLayout and sends clicks from both the icon and the
     * progress layout to onClick. The progress layout is hidden, so the widget starts out showing
     * the icon.
     */
    private void initView(Context context) {
        this.context = context;

        PluginDownloadManager.getInstance().addListener(this);

        LayoutInflater.from(this.context).inflate(R.layout.wgt_read_tts_float_layout, this);

        floatView = findViewById(R.id.wgt_read_tts_float_view);
        floatView.setOnClickListener(this);

        progressLayout = findViewById(R.id.wgt_read_tts_prg_layout);
        progressLayout.setOnClickListener(this);
        progressLayout.setVisibility(View.GONE);

        progressView = (ImageView) findViewById(R.id.wgt_read_tts_prg_view);
        progressAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_tts_download_progress);
        // A linear interpolator makes the download indicator rotate at a constant speed instead of
        // easing in and out.
        progressAnimation.setInterpolator(new LinearInterpolator());
        progressView.setAnimation(progressAnimation);

        progressText = (TextView) findViewById(R.id.wgt_read_tts_prg_tv);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PluginDownloadManager.getInstance().addListener(this);
    }

    /**
     * Unregistering on detach means the singleton manager stops calling into a view that is no
     * longer on screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        PluginDownloadManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * 安装语音插件
     */
    private void installTts() {
        // The old engine is destroyed before parameters are set, so SpeechHelper is rebuilt from
        // the current plugin path. Any exception shows a toast and returns to the idle icon. The
        // method reads plugin.getPath(), and every caller sets plugin first.
        try {
            SpeechHelper.getInstance().destroy();
            SpeechHelper.getInstance().setTTSParams(context, ttsListener, plugin.getPath());
            SpeechHelper.getInstance().install(context);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(context.getString(R.string.plugin_install_fail));
            resetToIdle();
        }
    }

    /**
     * Handles taps on the read-aloud icon and on the download-progress layout, told apart by view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wgt_read_tts_float_view:    // 点击朗读功能图标
                FBReaderApp fbObj = (FBReaderApp) FBReaderApp.Instance();
                ZLTextView textView = (ZLTextView) fbObj.getTextView();
                try {
                    String startSentence = textView.startTTS();
                    fbObj.getViewWidget().repaintForcely();
                    String first = textView.nextTTSSentence();
                    fbObj.getViewWidget().repaintForcely();
                    textView.nextTTSSentence();
                    fbObj.getViewWidget().repaintForcely();
                    textView.nextTTSSentence();
                    fbObj.getViewWidget().repaintForcely();
                    textView.nextTTSSentence();
                    fbObj.getViewWidget().repaintForcely();
                    textView.nextTTSSentence();
                    fbObj.getViewWidget().repaintForcely();
                    textView.closeTTS();
                    fbObj.getViewWidget().repaintForcely();

                    Log.e("TtsTest", "--------->" + startSentence);
                    Log.e("TtsTest", "--------->" + first);
                } catch (ZLTextView.TTSPlayEndException e) {
                    e.printStackTrace();
                }

                // The checks run in a fixed order. With no info, the manager is asked to load it
                // and the answer arrives in onInfoLoaded. An engine below the supported version is
                // handled as outdated. An installed engine with a path starts reading. A
                // downloaded file is only installed. Otherwise the download prompt is shown. The
                // version check comes before the installed check, so an outdated engine is never
                // started.
                if (plugin == null) {
                    PluginDownloadManager.getInstance().load("tts");
                    return;
                }
                if (plugin.getVcode() < SpeechHelper.getInstance().getSupportVersion()) {  // 现在该引擎是已经过时的
                    handleOutdatedPlugin(false, null);
                    return;
                }
                if (SpeechHelper.getInstance().isInstalled(context) && !TextUtils.isEmpty(plugin.getPath())) {
                    readyListener.onReady();
                    ttsPlayer.startTts(false, SpeechHelper.getInstance().getNowSpeaker(context), SpeechHelper.getInstance().getNowSpeed(context), plugin.getPath());
                    return;
                }
                // Both the plugin's own flag and the manager's record must agree that the file is
                // present; if either says no, the widget falls through to the download prompt.
                if (plugin.isDownloaded() && PluginDownloadManager.getInstance().isDownloaded(plugin)) { // 已经下载，只需要进行安装操作
                    installTts();
                    return;
                }
                // 没有下载，也没有安装，需要重新下载
                onInfoLoaded(plugin, plugin.getType(), null);
                break;
            case R.id.wgt_read_tts_prg_layout:    // 点击下载进度布局
                // Taps on the progress layout do nothing until plugin info exists.
                if (plugin == null) {
                    return;
                }

                LogUtils.logDebug(this, "status:" + plugin.getStatus());

                /**
                 * 下载状态如下：
                 * 1.正在下载  点击可以暂停下载
                 * 2.已经暂停  点击可以开始下载
                 */
                if (plugin.isPaused()) {   // 点击重新下载
                    PluginDownloadManager.getInstance().download(plugin);
                } else if (plugin.isDownloading()) { // 点击暂停下载
                    // The paused look is shown before pause is requested, so the icon changes at
                    // once. onPaused applies the same state again when the manager confirms.
                    showPausedState();
                    PluginDownloadManager.getInstance().pause(plugin);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With force set, the engine is destroyed and reading starts again with the existing plugin
     * path. Without force, the stored "tts" plugin is deleted and a dialog offers to fetch it
     * again.
     */
    public void handleOutdatedPlugin(boolean force, String reason) {
        if (context instanceof LoadingDisplay) {
            ((LoadingDisplay) context).dismissLoading();
        }
        if (force) {
            SpeechHelper.getInstance().destroy();
            readyListener.onReady();
            ttsPlayer.startTts(false,SpeechHelper.getInstance().getNowSpeaker(context),SpeechHelper.getInstance().getNowSpeed(context),plugin.getPath());
        } else {
            PluginDownloadManager.getInstance().deleteByType("tts");
            ConfirmDialog.create(new ConfirmDialog.ClickListener() {
                @Override
                public void onClicked(ConfirmDialog.ConfirmDialogClickedBtn clickedBtn) {
                    switch (clickedBtn) {
                        case RIGHT:
                            // The dialog callback runs later, after plugin is already null.
                            // Confirming with RIGHT reloads the info, and the new download prompt
                            // comes through onInfoLoaded.
                            plugin = null;
                            PluginDownloadManager.getInstance().load("tts");
                            break;
                    }
                }
            }, context.getString(R.string.plugin_install), context.getString(R.string.cancel), context.getString(R.string.plugin_re_get), context.getString(R.string.plugin_re_get_tips, plugin.getName()), ConfirmDialog.HopeBtn.RIGHT).showIfAlive((Activity) context);
            // The dialog message reads plugin.getName() before plugin is cleared here, so these
            // statements must stay after the dialog is built.
            resetToIdle();
            plugin = null;
        }
    }

    /**
     * Becoming visible restores the look that matches the plugin's download state, and finds the
     * plugin through the manager if none is known yet.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (plugin == null) {
                plugin = PluginDownloadManager.getInstance().findByType("tts");
            }
            if (plugin != null) {
                if (plugin.isDownloading()) {
                    // The percentage is computed in long arithmetic because 100L is a long. For
                    // example, dsize 3,000,000 of size 12,000,000 gives 300,000,000 / 12,000,000 =
                    // 25. A size of zero shows 0 instead of dividing.
                    showProgress(plugin.getSize() > 0 ? (int) (plugin.getDsize() * 100L / plugin.getSize()) : 0);
                } else if (plugin.isPaused()) {
                    showPausedState();
                } else {
                    showFloatView();
                }
            }
        }
    }

    /**
     * Replaces the icon with the percentage and keeps the spinner turning.
     */
    private void showProgress(int progress) {

        progressLayout.setEnabled(true);
        floatView.setVisibility(View.GONE);
        /**
         * 设置当前的进度
         */
        progressText.setText(progress + "%");
        // This clears the pause drawable that showPausedState sets as the text background.
        progressText.setBackgroundColor(0);
        progressLayout.setVisibility(View.VISIBLE);

        // clearAnimation in the paused and idle states detaches the animation. When getAnimation
        // is null it is attached again; otherwise it is started only if it has not started yet.
        if (null != progressView.getAnimation()) {
            if (!progressAnimation.hasStarted()) {
                progressAnimation.startNow();
            }
        } else {
            progressView.setAnimation(progressAnimation);
            progressAnimation.startNow();
        }
    }

    /**
     * Shows the pause drawable in place of the percentage and stops the spinner.
     */
    private void showPausedState() {
        floatView.setVisibility(View.GONE);
        progressText.setText("");
        progressText.setBackgroundResource(R.drawable.icon_plugin_download_pause);
        progressLayout.setVisibility(View.VISIBLE);
        progressView.clearAnimation();
    }

    /**
     * Unlike showFloatView, this also stops the spinner. The install-failure, download-failure and
     * outdated-plugin paths use it.
     */
    private void resetToIdle() {
        floatView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        progressView.clearAnimation();
    }

    private void showFloatView() {
        progressLayout.setVisibility(View.GONE);
        floatView.setVisibility(View.VISIBLE);
    }

    public PluginInfo getPlugin() {
        return plugin;
    }

    /**
     * Reacts only to "tts" info, and not while the owning activity is finishing. A non-Activity
     * context passes this check.
     */
    @Override
    public void onInfoLoaded(final PluginInfo info, String type, String msg) {
        if ("tts".equals(type) && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            if (context instanceof LoadingDisplay) {
                ((LoadingDisplay) context).dismissLoading();
            }
            if (info != null) {
                this.plugin = info;
                // If the file is already downloaded, it is installed without asking. Otherwise a
                // confirm dialog shows the plugin name and the formatted file size.
                if (plugin.isDownloaded() && PluginDownloadManager.getInstance().isDownloaded(plugin)) {
                    installTts();
                } else {
                    String fileSize = NetworkUtils.formatFileSize(info.getSize());
                    SpannableStringBuilder tipBuilder = new SpannableStringBuilder();
                    tipBuilder.append(context.getString(R.string.plugin_download_tip, info.getName()));
                    // On any network other than Wi-Fi, a warning with the file size is appended in
                    // red at 80% text size.
                    if (!NetStateManager.NetState.NetState_WIFI.equals(NetStateManager.getNetState(context))) {
                        tipBuilder.append("\n\n");
                        SpannableString tipNetWorking = new SpannableString(context.getString(R.string.plugin_download_tip_not_wifi, fileSize));
                        tipNetWorking.setSpan(new ForegroundColorSpan(0xffff0000), 0, tipNetWorking.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tipNetWorking.setSpan(new RelativeSizeSpan(0.8f), 0, tipNetWorking.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tipBuilder.append(tipNetWorking);
                    }
                    ConfirmDialog.create(new ConfirmDialog.ClickListener() {
                        @Override
                        public void onClicked(ConfirmDialog.ConfirmDialogClickedBtn clickedBtn) {
                            switch (clickedBtn) {
                                case RIGHT://安装    确认下载插件
                                    // Shows 0% at once, so the progress layout is visible before
                                    // the first onProgress callback arrives.
                                    progressText.setText(0 + "%");
                                    progressLayout.setVisibility(View.VISIBLE);
                                    floatView.setVisibility(View.GONE);
                                    PluginDownloadManager.getInstance().download(plugin);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, context.getString(R.string.plugin_install), context.getString(R.string.cancel), context.getString(R.string.plugin_download_ok_btn, fileSize), tipBuilder, ConfirmDialog.HopeBtn.RIGHT).showIfAlive((Activity) context);
                }
            } else {
                // A null info means loading failed. The toast shows the manager's message, or a
                // default message naming the TTS plugin when that message is empty.
                ToastUtils.showShort(TextUtils.isEmpty(msg) ? context.getString(R.string.plugin_get_fail, context.getString(R.string.plugin_tts)) : msg);
            }
        }
    }

    @Override
    public void onLoading(String type) {
        if ("tts".equals(type)) {
            if (context instanceof LoadingDisplay) {
                ((LoadingDisplay) context).showLoading(context.getString(R.string.read_speak_loading));
            }
        }
    }

    @Override
    public void onFinished(PluginInfo info, boolean success) {
        // A successful download goes straight to installation. A failed one returns to the idle
        // icon and shows a toast.
        if (info != null && "tts".equals(info.getType())) {
            this.plugin = info;
            if (success) {
                this.plugin = info;
                installTts();
            } else {
                resetToIdle();
                ToastUtils.showShort("下载失败");
            }
        }
    }

    @Override
    public void onProgress(PluginInfo info, int percent) {
        if (info != null && "tts".equals(info.getType())) {
            this.plugin = info;
            showProgress(percent);
        }
    }

    @Override
    public void onPaused(PluginInfo info) {
        if (info != null && "tts".equals(info.getType())) {
            this.plugin = info;
            showPausedState();
        }
    }

    @Override
    public void onReset(PluginInfo info) {
        if (info != null && "tts".equals(info.getType())) {
            this.plugin = info;
            ToastUtils.showShort(context.getString(R.string.plugin_re_download));
        }
    }

    /**
     * Called just before ttsPlayer.startTts in both start paths, in onClick and in
     * handleOutdatedPlugin with force set.
     */
    public interface OnTtsReadyListener {
        void onReady();
    }


}
