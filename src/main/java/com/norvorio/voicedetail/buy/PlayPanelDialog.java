/*
 * Shows a playback control panel dialog for one audio book, reflecting and driving a remote
 * playback service whose calls can throw RemoteException. The host creates it with a book id, then
 * passes in the service, an optional play record, the book's detail info and a listener. onResume
 * fills the UI from the service when it is playing this book, and otherwise from the stored play
 * record. A Handler re-posts a one-second message so the seek bar and time labels tick during
 * playback, and the host's playback callbacks start or stop that loop. Button clicks seek, change
 * speed, switch chapters, toggle play, open batch download or add the book to the shelf, and most
 * of them report an event.
 */
package com.norvorio.voicedetail.buy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.report.PlayRecordTable;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.voice.EventReporter;
import com.cysanor.norvorio.NorvoRioService2;
import com.cysanor.norvorio.manager.PlayRecordManager;
import com.norvorio.batchdownload.activity.VoiceBatchDownloadActivity;
import com.norvorio.voicedetail.activity.VoiceDetailActivity;
import com.norvorio.voicedetail.entity.VoiceDetailInfo;

import java.util.List;

public class PlayPanelDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Message that runs tickProgress, which re-posts itself every second until it is removed.
     */
    private final static int MSG_UPDATE_PROGRESS = 1;
    /**
     * Message posted after buffering ends; it runs refreshProgressBar, which also resets the bar's
     * maximum and chapter name before starting the tick loop.
     */
    private final static int MSG_LOUD_PROGRESS = 2;

    private ImageView packUpView;
    private TextView playNameView;
    private ImageView speedView;

    private SeekBar progressBar;
    private TextView timeView;
    private TextView allTimeView;

    private ImageView removeFifteenView;
    private ImageView addFifteenView;
    private ImageView beforeView;
    private ImageView nextView;
    private ImageView playView;

    private ProgressBar loadingView;
    private TextView downloadView;
    private TextView addShelfView;

    /**
     * Remote playback service; clicks and UI refresh do nothing useful until the host sets it.
     */
    private NorvoRioService2 voiceService;
    /**
     * Fallback source of chapter name and position when the service is not playing this book;
     * onResume may replace it with the record found for bookId.
     */
    private PlayRecordTable playRecord;
    private VoiceDetailInfo detailInfo;

    /**
     * Starts as "" rather than null, so the bookId.equals(...) checks against the service's book
     * never dereference null.
     */
    private String bookId = "";

    /**
     * Only the book id is set here; the service, record, detail info and listener must come
     * through the setters before the panel is useful.
     */
    public static PlayPanelDialog newInstance(String bookId) {
        PlayPanelDialog dialog = new PlayPanelDialog();
        dialog.setBookId(bookId);
        return dialog;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setVoiceService(NorvoRioService2 service) {
        this.voiceService = service;
    }

    public void setPlayRecord(PlayRecordTable record) {
        this.playRecord = record;
    }

    public void setDetailInfo(VoiceDetailInfo info) {
        this.detailInfo = info;
    }

    public void setListener(PlayPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; every call on it is guarded by a null check.
     */
    private PlayPanelListener listener;

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_play_panel;
    }

    /**
     * Each time the dialog returns to the foreground it reloads the record, then paints the
     * player, then the shelf button, so the panel reflects changes made while it was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPlayRecord();
        updatePlayerUi();
        updateShelfButton();
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        packUpView = (ImageView) findView(R.id.iv_play_panel_pack_up);
        playNameView = (TextView) findView(R.id.tv_play_panel_play_name);
        speedView = (ImageView) findView(R.id.iv_play_panel_times_speed);

        progressBar = (SeekBar) findView(R.id.sb_play_panel_pro);
        timeView = (TextView) findView(R.id.tv_play_panel_time);
        allTimeView = (TextView) findView(R.id.tv_play_panel_all_time);

        removeFifteenView = (ImageView) findView(R.id.iv_play_panel_remove_fifteen);
        addFifteenView = (ImageView) findView(R.id.iv_play_panel_add_fifteen);
        beforeView = (ImageView) findView(R.id.iv_play_panel_before);
        nextView = (ImageView) findView(R.id.iv_play_panel_next);
        playView = (ImageView) findView(R.id.iv_play_panel_play);

        loadingView = (ProgressBar) findView(R.id.pb_play_panel_play);
        downloadView = (TextView) findView(R.id.tv_play_panel_download);
        addShelfView = (TextView) findView(R.id.tv_play_panel_add_bookshelf);

        // All nine controls share this dialog's onClick, which dispatches on the view id.
        packUpView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        removeFifteenView.setOnClickListener(this);
        addFifteenView.setOnClickListener(this);
        beforeView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        playView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        addShelfView.setOnClickListener(this);

        // Event 45 is reported once per view binding, with origin tag "1".
        String fromTag = "1";
        EventReporter.reportPlayer(45, bookId, fromTag, "");
    }

    /**
     * Scans the manager's records and keeps the first one whose book id equals bookId; with no
     * list, an empty list or no match, the previously set record stays in place.
     */
    private void loadPlayRecord() {
        List<PlayRecordTable> playRecordTables = PlayRecordManager.getInstance().getPlayRecords();
        if (null != playRecordTables && playRecordTables.size() > 0) {
            for (PlayRecordTable recordTable : playRecordTables) {
                if (recordTable.getBookId().equals(bookId)) {
                    playRecord = recordTable;
                    break;
                }
            }
        }
    }

    /**
     * Indexed by the service's speed index, so indexes 0 to 3 map to the four icons in order.
     */
    private int[] speedIcons = {R.drawable.ic_speed_normal, R.drawable.ic_speed_up_level_one, R.drawable.ic_speed_up_level_two, R.drawable.ic_speed_up_level_three};

    /**
     * There are three cases. The service is playing this book, so live values are shown and the
     * tick loop starts. The service holds this book but is paused, or it holds another book; both
     * of these fall back to the play record and show the start icon. With no record, nothing is
     * painted in those two cases.
     */
    private void updatePlayerUi() {
        if (null != voiceService) {
            try {
                int speedState = voiceService.getSpeedIndex();
                speedView.setImageResource(speedIcons[speedState]);
                if (bookId.equals(voiceService.getBookId())) {
                    if (voiceService.isPlaying()) {
                        playNameView.setText(voiceService.getChapterName());
                        progressBar.setMax(voiceService.getDuration());
                        progressBar.setProgress(voiceService.getCurrentPosition());
                        int cache = voiceService.getBufferPercent();
                        // The buffer percent is scaled to the bar's range; for example, 40 percent
                        // of a 300000 maximum gives a secondary progress of 120000.
                        progressBar.setSecondaryProgress(cache * progressBar.getMax() / 100);
                        allTimeView.setText(NetworkUtils.formatTime(voiceService.getDuration()));
                        timeView.setText(NetworkUtils.formatTime(voiceService.getCurrentPosition()));
                        playView.setImageResource(R.drawable.selector_small_player_pause);
                        // Starts the one-second tick loop, but only in the live-playing case.
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                    } else if (null != playRecord) {
                        playNameView.setText(playRecord.getChapterName());
                        // Record durations are cast to int because the bar and the formatter take
                        // int values.
                        progressBar.setMax((int) playRecord.getAllDuration());
                        progressBar.setProgress((int) playRecord.getVoiceDuration());
                        allTimeView.setText(NetworkUtils.formatTime((int) playRecord.getAllDuration()));
                        timeView.setText(NetworkUtils.formatTime((int) playRecord.getVoiceDuration()));
                        playView.setImageResource(R.drawable.selector_small_player_start);
                    }
                } else {
                    if (null != playRecord) {
                        playNameView.setText(playRecord.getChapterName());
                        progressBar.setMax((int) playRecord.getAllDuration());
                        progressBar.setProgress((int) playRecord.getVoiceDuration());
                        allTimeView.setText(NetworkUtils.formatTime((int) playRecord.getAllDuration()));
                        timeView.setText(NetworkUtils.formatTime((int) playRecord.getVoiceDuration()));
                        playView.setImageResource(R.drawable.selector_small_player_start);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Registered on every resume, replacing the previous listener.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // The fromUser check keeps the programmatic setProgress calls made by
                    // tickProgress from being fed back into seekTo.
                    if (fromUser && null != voiceService) {
                        // Seeks the service to the dragged value and reports event 46 with the
                        // position as a fraction of the duration; for example, 150000 of 300000
                        // reports "0.5".
                        voiceService.seekTo(progress);
                        timeView.setText(NetworkUtils.formatTime(progress));
                        // 拖动位置
                        EventReporter.reportPlayer(46, bookId, String.valueOf((float) progress / voiceService.getDuration()), "");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Builds a probe shelf item that carries only the voice type and bookId, and asks the
     * bookshelf whether the book is already there. If it is, the button is disabled and shows the
     * already-on-shelf label.
     */
    private void updateShelfButton() {
        ShelfItemBook shelfItemBook = new ShelfItemBook(IBookbase.BookType.Type_Voice);
        shelfItemBook.setBookId(bookId);
        boolean isBookInShelf = BookshelfManager.getInstance().containsBook(shelfItemBook);
        if (isBookInShelf) {
            addShelfView.setEnabled(false);
            addShelfView.setText("已在书架");
        } else {
            addShelfView.setEnabled(true);
            addShelfView.setText("加入书架");
        }
    }

    /**
     * Full refresh used after buffering ends. Unlike tickProgress, it also sets the chapter name
     * and the bar's maximum, which may have changed with a new chapter, and then hands over to the
     * tick loop.
     */
    private void refreshProgressBar() {
        if (null != voiceService) {
            try {
                playNameView.setText(voiceService.getChapterName());
                progressBar.setMax(voiceService.getDuration());
                progressBar.setProgress(voiceService.getCurrentPosition());
                int cache = voiceService.getBufferPercent();
                progressBar.setSecondaryProgress(cache * progressBar.getMax() / 100);
                timeView.setText(NetworkUtils.formatTime(voiceService.getCurrentPosition()));
                allTimeView.setText(NetworkUtils.formatTime(voiceService.getDuration()));
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One tick of the progress loop. It reads position and duration, clamps the position so the
     * bar never passes its end, updates the bar, buffer and labels, and schedules the next tick
     * one second later. It never changes the bar's maximum, so updatePlayerUi or
     * refreshProgressBar must already have set it.
     */
    private void tickProgress() {
        if (null != voiceService) {
            try {
                int currentTime = voiceService.getCurrentPosition();
                int allTime = voiceService.getDuration();
                // For example, a position of 301000 with a duration of 300000 is shown as 300000.
                if (currentTime > allTime) {
                    currentTime = allTime;
                }
                progressBar.setProgress(currentTime);

                int cache = voiceService.getBufferPercent();
                LogUtils.logErrorTag("缓存进度","--------"+cache);

                progressBar.setSecondaryProgress(cache * progressBar.getMax() / 100);
                timeView.setText(NetworkUtils.formatTime(currentTime));
                allTimeView.setText(NetworkUtils.formatTime(allTime));
                // Re-posting here keeps the loop alive; removing MSG_UPDATE_PROGRESS from the
                // handler ends it.
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // 速度切换
    private void cycleSpeed() {
        // Relies on onClick having already checked voiceService for null.
        try {
            // Advances the speed index from 0 to 1, 1 to 2, 2 to 3, and wraps 3 back to 0; any
            // other index is written back unchanged.
            int currentSpeed = voiceService.getSpeedIndex();
            int newSpeed = currentSpeed;
            switch (currentSpeed) {
                case 0:
                    newSpeed = 1;
                    break;
                case 1:
                    newSpeed = 2;
                    break;
                case 2:
                    newSpeed = 3;
                    break;
                case 3:
                    newSpeed = 0;
                    break;
            }
            voiceService.setSpeedIndex(newSpeed);
            // The icon is chosen from the index read back from the service rather than from the
            // local value, so the icon matches what the service holds.
            speedView.setImageResource(speedIcons[voiceService.getSpeedIndex()]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // This guard covers every button, including collapse, so only the toast appears until the
        // host sets the service.
        if (null == voiceService) {
            ToastUtils.showShort("正在准备资源!");
            return;
        }

        switch (view.getId()) {
            case R.id.iv_play_panel_pack_up:
                dismiss();
                break;
            case R.id.iv_play_panel_times_speed:
                cycleSpeed();
                // 倍速按钮
                EventReporter.reportPlayer(54, bookId, "", "");
                break;
            case R.id.iv_play_panel_remove_fifteen:
                try {
                    int currentTime = voiceService.getCurrentPosition();
                    // For example, at 9000 the target is -6000, which is clamped to 0, so
                    // rewinding never seeks before the start.
                    currentTime = currentTime - 15 * 1000;
                    currentTime = currentTime > 0 ? currentTime : 0;
                    voiceService.seekTo(currentTime);
                    timeView.setText(NetworkUtils.formatTime(currentTime));
                    // 快退15秒
                    EventReporter.reportPlayer(51, bookId, "", "");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_play_panel_add_fifteen:
                try {
                    int currentTime = voiceService.getCurrentPosition();
                    int allTime = voiceService.getDuration();

                    currentTime = currentTime + 15 * 1000;
                    // When the jump would reach or pass the end, the next chapter starts instead,
                    // and the return skips the seek, the label update and the event. For example,
                    // at 290000 of 300000 the target is 305000, which triggers playNext.
                    if (currentTime >= allTime) {
                        voiceService.playNext();
                        return;
                    }
                    voiceService.seekTo(currentTime);
                    timeView.setText(NetworkUtils.formatTime(currentTime));
                    // 快进15秒
                    EventReporter.reportPlayer(50, bookId, "", "");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_play_panel_before:
                try {
                    // Clears every pending tick and refresh before switching chapters; the loop
                    // restarts only when the host later calls onBufferingEnded or
                    // onPlaybackResumed.
                    handler.removeCallbacksAndMessages(null);
                    // The chapter id in the report below is read after playPrevious returns.
                    voiceService.playPrevious();

                    // 上一首
                    EventReporter.reportPlayer(47, bookId, voiceService.getChapterId(), "");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_play_panel_next:
                try {
                    handler.removeCallbacksAndMessages(null);
                    voiceService.playNext();

                    // 下一首
                    EventReporter.reportPlayer(48, bookId, voiceService.getChapterId(), "");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_play_panel_play:
                if (null == voiceService) {
                    ToastUtils.showShort("正在准备资源");
                    return;
                }
                try {
                    // Toggling applies only when the service already holds this book; otherwise
                    // the host is asked through onPlayRequested to start it. In both toggle
                    // branches the listener is told before the service call. The tick loop is
                    // stopped on pause and restarted on play.
                    if (bookId.equals(voiceService.getBookId())) {
                        if (voiceService.isPlaying()) {
                            if (null != listener) {
                                listener.onPlayPaused();
                            }
                            voiceService.pause();
                            playView.setImageResource(R.drawable.selector_player_start);
                            handler.removeMessages(MSG_UPDATE_PROGRESS);
                            // 暂停播放
                            EventReporter.reportPlayer(49, bookId, voiceService.getChapterId(), "1");
                        } else {
                            if (null != listener) {
                                listener.onPlayStarted();
                            }
                            voiceService.play();
                            playView.setImageResource(R.drawable.selector_player_pause);
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                            // 开始播放
                            EventReporter.reportPlayer(49, bookId, voiceService.getChapterId(), "0");
                        }
                    } else {
                        if (null != listener) {
                            listener.onPlayRequested();
                        }
                    }
                    // This return keeps a successful play click from running the download case
                    // below.
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // 出错时继续执行下面的下载处理
            case R.id.tv_play_panel_download:
                // The network types "none" and "unknown" are treated as offline and only show the
                // no-network toast.
                String netConnect = NetworkUtils.getNetworkType();
                if (netConnect.equals("none") || netConnect.equals("unknown")) {
                    ToastUtils.showShortResource(R.string.txt_no_network);
                } else if (null != detailInfo) {
                    // With pay type 2, batch download opens only for VIP accounts, limited-time
                    // free books or books already paid for (isPay 1); otherwise the host is asked
                    // via onPayRequired. Any other pay type opens batch download directly. Event
                    // 53 is reported in every branch once detail info exists, including the
                    // pay-required one.
                    if (detailInfo.getPayType() == 2) {
                        if (GlobalApp.getInstance().getAccountInfo().getVipFlag() ||             //是否为VIP
                                detailInfo.getIsLimitFree() == 1) {                  //是否为限时免费
                            ActivityNavigator.startActivity(getActivity(),
                                    VoiceBatchDownloadActivity.createIntent(getActivity(),
                                            detailInfo.getBookId(),
                                            detailInfo.getBookName(),
                                            detailInfo.getImgUrl(),
                                            detailInfo.getPrice(),
                                            detailInfo.getSpecialPrice(),
                                            detailInfo.getIsSpecial(),
                                            detailInfo.getBookStatus(),
                                            "3060"));
                        } else {
                            if (detailInfo.getIsPay() == 1) {
                                ActivityNavigator.startActivity(getActivity(),
                                        VoiceBatchDownloadActivity.createIntent(getActivity(),
                                                detailInfo.getBookId(),
                                                detailInfo.getBookName(),
                                                detailInfo.getImgUrl(),
                                                detailInfo.getPrice(),
                                                detailInfo.getSpecialPrice(),
                                                detailInfo.getIsSpecial(),
                                                detailInfo.getBookStatus(),
                                                "3060"));
                            } else {
                                if (null != listener) {
                                    listener.onPayRequired();
                                }
                            }
                        }
                    } else {
                        ActivityNavigator.startActivity(getActivity(),
                                VoiceBatchDownloadActivity.createIntent(getActivity(),
                                        detailInfo.getBookId(),
                                        detailInfo.getBookName(),
                                        detailInfo.getImgUrl(),
                                        detailInfo.getPrice(),
                                        detailInfo.getSpecialPrice(),
                                        detailInfo.getIsSpecial(),
                                        detailInfo.getBookStatus(),
                                        "3060"));
                    }
                    // 缓存上报
                    EventReporter.reportPlayer(53, bookId, "", "");
                }
                break;
            case R.id.tv_play_panel_add_bookshelf:
                // Copies id, name, author and cover from the detail info into a new voice-type
                // shelf item stamped with the current time and adds it. It then disables the
                // button so this panel cannot add the book again. Without detail info, the click
                // does nothing.
                if (null != detailInfo) {
                    ShelfItemBook shelfItemBook = new ShelfItemBook(IBookbase.BookType.Type_Voice);
                    shelfItemBook.setBookId(detailInfo.getBookId());
                    shelfItemBook.setName(detailInfo.getBookName());
                    shelfItemBook.setAuthorName(detailInfo.getAuthorName());
                    shelfItemBook.setCover(detailInfo.getImgUrl());
                    shelfItemBook.setBookType(IBookbase.BookType.Type_Voice);
                    shelfItemBook.setLastReadDate(System.currentTimeMillis());
                    BookshelfManager.getInstance().addBook(shelfItemBook);

                    addShelfView.setEnabled(false);
                    addShelfView.setText("已在书架");

                    Activity activity = getActivity();

                    // The instanceof test also rejects null, so only a hosting VoiceDetailActivity
                    // is told to show its added-to-shelf feedback.
                    if (null != activity && activity instanceof VoiceDetailActivity) {
                        ((VoiceDetailActivity) activity).showAddedToShelf();
                    }

                    // 加入书架
                    EventReporter.reportPlayer(52, bookId, "", "");
                }
                break;
        }
    }

    /**
     * Host callback for when buffering finishes. Like the other callbacks below, it acts only if
     * the service's current book is this panel's book, and it expects voiceService to be set. It
     * hides the spinner, shows the pause icon and schedules a full refresh one second later.
     */
    public void onBufferingEnded() {
        try {
            if (bookId.equals(voiceService.getBookId())) {
                loadingView.setVisibility(View.INVISIBLE);
                playView.setImageResource(R.drawable.selector_player_pause);
                handler.sendEmptyMessageDelayed(MSG_LOUD_PROGRESS, 1000);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every pending tick and refresh message, which ends the progress loop until something
     * posts again.
     */
    public void stopProgressUpdates() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Loading code 1 shows the spinner and 2 hides it; any other value leaves it unchanged.
     */
    public void setLoading(int loading) {
        try {
            if (bookId.equals(voiceService.getBookId())) {
                switch (loading) {
                    case 1:
                        loadingView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        loadingView.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all pending messages, not only ticks, and shows the start icon.
     */
    public void onPlaybackStopped() {
        try {
            if (bookId.equals(voiceService.getBookId())) {
                playView.setImageResource(R.drawable.selector_player_start);
                handler.removeCallbacksAndMessages(null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the one-second tick loop and shows the pause icon.
     */
    public void onPlaybackResumed() {
        try {
            if (bookId.equals(voiceService.getBookId())) {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                playView.setImageResource(R.drawable.selector_player_pause);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only tick messages, so a refresh already queued by onBufferingEnded still runs and
     * starts ticking again.
     */
    public void onPlaybackPaused() {
        try {
            if (bookId.equals(voiceService.getBookId())) {
                handler.removeMessages(MSG_UPDATE_PROGRESS);
                playView.setImageResource(R.drawable.selector_player_start);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the dialog. It sends tick messages to
     * tickProgress and post-buffering messages to refreshProgressBar.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    tickProgress();
                    break;
                case MSG_LOUD_PROGRESS:
                    refreshProgressBar();
                    break;
            }
        }
    };

    /**
     * Callbacks to the host. onPlayRequested fires when play is pressed while the service holds a
     * different book. onPayRequired fires when a download needs a purchase. onPlayStarted and
     * onPlayPaused fire just before the panel tells the service to play or pause.
     */
    public interface PlayPanelListener {
        void onPlayRequested();

        void onPayRequired();

        void onPlayStarted();

        void onPlayPaused();
    }

    /**
     * Clears queued messages so that no tick or refresh touches the dialog's views after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
