/*
 * Tracks the audiobook being played for NorvoRioService: the book record, its chapter list, the
 * current chapter and its index, and whether a single local file is playing. playBook either plays
 * from the cached list or fetches the list from /audio/chapterListAll. Chapter choice then goes
 * through playChapterAt, which checks range, removal and payment before startChapterPlay hands a
 * cached file path or a signed URL to the service. Paid chapters go through an auto-buy check and,
 * when it allows, a single-chapter purchase. Resume positions are looked up through
 * PlayRecordInquirer, which is given this manager; onLocalQueryResult and onNetworkQueryResult
 * take lookup results and start playback, and saveRecord writes the current position back.
 */
package com.cysanor.norvorio.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cysanor.common.PathBuilder;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.event.PlayStateManager;
import com.cysanor.common.event.PlayerEventDispatcher;
import com.cysanor.common.report.PlayRecordTable;
import com.cysanor.common.http.RequestParams;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.voice.SignManager;
import com.cysanor.norvorio.base.InquireResultInfo;
import com.cysanor.norvorio.bean.ChapterPalyInfo;
import com.cysanor.norvorio.bean.PayChapterListInfo;
import com.cysanor.norvorio.bean.PayStateInfo;
import com.cysanor.norvorio.bean.NorvoRioInfo;
import com.cysanor.norvorio.history.BrowseHistoryFacade;
import com.cysanor.norvorio.http.ApiClient;
import com.cysanor.norvorio.service.NorvoRioService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoicePlayManager {

    private final NorvoRioService service;
    private final PlayRecordInquirer playRecordDb;

    public VoicePlayManager(NorvoRioService service) {
        this.service = service;
        // The inquirer gets this manager and the record table name; inquire is called with type 1
        // for online books and type 2 for local files.
        playRecordDb = new PlayRecordInquirer(this, "voice_recode");
    }

    /**
     * One parameter object is shared by every request here; each request clears it first, so keys
     * from an earlier call are not sent again.
     */
    private RequestParams requestParams = new RequestParams();
    public NorvoRioInfo bookInfo;
    private List<ChapterPalyInfo> chapterList = new ArrayList<>();
    /**
     * Chapter the service was last told to play; for a local file it is the single entry in
     * chapterList.
     */
    private ChapterPalyInfo currentChapter;
    /**
     * Index into chapterList of the last chapter that actually started; playNext and playPrevious
     * step from it.
     */
    private int chapterIndex;
    /**
     * Set to true once a local file starts through onLocalQueryResult; cleared when playBook
     * reloads an online list.
     */
    private boolean localPlayback = false;

    /**
     * An index of -1 means resume from the saved record; any other value is a chapter index. The
     * cached list is reused only for the same book with a non-empty list and no local playback;
     * otherwise the list is fetched again, so a request for a different bookId always reloads.
     */
    public void playBook(final String bookId, final int index, final String bookName, final String bookCover, final int bookStatus) {
        LogUtils.logErrorTag("数据库中的数据", "--------" + bookId);
        // An empty id or "0" takes the failure path used throughout this class: a toast, a log
        // line, notifyPlayError and PlayStateManager play().
        if (TextUtils.isEmpty(bookId) || bookId.equals("0")) {
            ToastUtils.showShort("请求数据失败，请稍后重试！");
            LogUtils.logErrorTag("播放服务", "bookId==0");
            PlayerEventDispatcher.getInstance().notifyPlayError();
            PlayStateManager.getInstance().play();
            return;
        }
        if (index != -1 && bookInfo != null && bookInfo.getBookId().equals(bookId) && chapterList.size() != 0 && !localPlayback) {
            playFromList(index, bookId);
        } else {
            localPlayback = false;// 播放在线资源前先关闭本地播放标记
            LogUtils.logErrorTag("播放服务", "清空上次资源");
            // Pausing before the fetch keeps the previous book from playing while the new list
            // loads.
            if (service.isPlaying()) {
                service.pause();
            }
            loadChapterList(true, bookId, index, bookName, bookCover, bookStatus);
        }
    }

    /* 重新加载章节列表 */
    public void reloadChapters() {
        // Requires bookInfo to be set. It passes play=false, so the result only fires
        // notifyChapterListReloaded, and the -2 index is never used.
        loadChapterList(false, getBookId(), -2, getBookName(), getBookCover(), bookInfo.getBookStatus());
    }

    /* 设置章节的支付状态 */
    public void setChapterPayStatus(int index, int payState) {
        // index must lie within chapterList or List.get throws; the empty check alone does not
        // bound it.
        if (chapterList != null && chapterList.size() > 0) {
            ChapterPalyInfo currentChapter2 = chapterList.get(index);
            if (currentChapter2 != null) {
                currentChapter2.setPayStatus(payState);
            }
        }
    }

    /**
     * Asynchronous. The callback replaces bookInfo and chapterList only when the response has at
     * least one chapter, so a failed load keeps the old list.
     */
    private void loadChapterList(final boolean play, final String bookId, final int playIndex, final String bookName, final String bookCover, final int bookStatus) {
        requestParams.params.clear();
        requestParams.put("bookId", String.valueOf(bookId));
        ApiClient.request(true, "/audio/chapterListAll", requestParams, NorvoRioInfo.class, new ApiClient.Callback<NorvoRioInfo>() {

            @Override
            public void onResult(NorvoRioInfo info) {
                if (info.getResult() != null && info.getResult().size() > 0) {
                    LogUtils.logErrorTag("播放服务", "请求成功");
                    // Id, cover, name and status are set to the caller's values, so the getters
                    // report them.
                    info.setBookId(bookId);
                    info.setBookCove(bookCover);
                    info.setBookName(bookName);
                    info.setBookStatus(bookStatus);

                    bookInfo = null;
                    // The list is cleared and refilled rather than replaced, so the same list
                    // object is kept.
                    chapterList.clear();
                    bookInfo = info;
                    chapterList.addAll(bookInfo.getResult());
                    // play=true goes on into playFromList; a reload instead reports 1 on success
                    // and 2 on failure.
                    if (play) {
                        playFromList(playIndex, bookId);
                    } else {
                        PlayerEventDispatcher.getInstance().notifyChapterListReloaded(1);
                    }
                } else {
                    ToastUtils.showShort("请求数据失败，请稍后重试！");
                    LogUtils.logErrorTag("播放服务", "请求失败-data.getResult==null或者size ==0");
                    if (play) {
                        PlayerEventDispatcher.getInstance().notifyPlayError();
                        PlayStateManager.getInstance().play();
                    } else {
                        PlayerEventDispatcher.getInstance().notifyChapterListReloaded(2);
                    }
                }

            }

        });

    }

    /**
     * An index of -1 hands the choice of chapter to a type 1 record lookup and adds a browse
     * history entry; any other index plays that chapter from position 0.
     */
    private void playFromList(int playIndex, String bookId) {
        if (chapterList.size() == 0) {
            ToastUtils.showShort("请求数据失败，请稍后重试！");
            LogUtils.logErrorTag("播放服务", "获取书籍资源错误");
            PlayerEventDispatcher.getInstance().notifyPlayError();
            PlayStateManager.getInstance().play();
            return;
        }

        if (playIndex == -1) {
            playRecordDb.inquire(1, bookId);
            BrowseHistoryFacade.addBrowseHistory(bookId, bookInfo.getBookName(), 1);
        } else {
            playChapterAt(playIndex, 0);
        }

    }


    /**
     * 从章节中播放
     *
     * @param playIndex 章节下标
     * @param position  播放位置
     */
    public void playChapterAt(int playIndex, long position) {
        // The checks run in this order: empty list, index past the end, index below zero, missing
        // entry, removed chapter, unpaid chapter. Only a chapter that passes all of them starts.
        if (chapterList == null || chapterList.size() == 0) {
            ToastUtils.showShort("请求数据失败，请稍后重试！");
            LogUtils.logErrorTag("播放服务", "获取书籍资源错误");
            PlayerEventDispatcher.getInstance().notifyPlayError();
            PlayStateManager.getInstance().play();
            return;
        }
        // Past the end, for example index 10 in a 10-chapter list: a local file only shows a
        // toast; otherwise a closing clip plays, one for bookStatus 3 and another for any other
        // status.
        if (playIndex > (chapterList.size() - 1)) {
            LogUtils.logErrorTag("播放服务", "当前为最后一张--" + playIndex);
            if (localPlayback) {
                // 本地播放不能播放整本书，都不知道下一章是啥
                ToastUtils.showShort("当前为本地章节，限定播放一章,请列表中选择");
            } else {
                if (bookInfo.getBookStatus() == 3) {
                    if (service != null) {
                        service.playLocalFile(1, "charge_all_end.mp3");
                    }
                } else {
                    if (service != null) {
                        service.playLocalFile(2, "charge_serialize_end.mp3");
                    }
                }
            }
            return;
        }
        // Below zero, for example playPrevious from chapter 0: online playback reports an error,
        // while local playback only shows toasts.
        if (playIndex < 0) {
            ToastUtils.showShort("当前是第一章节！");
            LogUtils.logErrorTag("播放服务", "当前为第一张--" + playIndex);
            if (localPlayback) {
                // 本地播放不能播放整本书，都不知道下一章是啥
                ToastUtils.showShort("本地章节，限定播放一章,请列表中选择");
            } else {
                PlayerEventDispatcher.getInstance().notifyPlayError();
                PlayStateManager.getInstance().play();
            }
            return;
        }
        final ChapterPalyInfo chapterPalyInfo = chapterList.get(playIndex);
        if (chapterPalyInfo == null) {
            ToastUtils.showShort("请求数据失败，请稍后重试！");
            LogUtils.logErrorTag("播放服务", "当前章节支援出错");
            PlayerEventDispatcher.getInstance().notifyPlayError();
            PlayStateManager.getInstance().play();
            return;
        }
        if (chapterPalyInfo.getStatus() == 2) {// 2为下架
            LogUtils.logErrorTag("播放服务", "当前章节下架");
            ToastUtils.showShort("当前章节已下架！");
            PlayerEventDispatcher.getInstance().notifyPlayError();
            PlayStateManager.getInstance().play();
            return;
        }
        if (chapterPalyInfo.getPayStatus() == 2) {//2是需要支付
            LogUtils.logErrorTag("播放服务", "当前章节需要收费");
            // The requested position is not passed on; if the purchase succeeds, the chapter
            // starts from 0.
            requestAutoBuyState(playIndex, chapterPalyInfo);
            return;
        }
        startChapterPlay(position, playIndex, chapterPalyInfo);
    }



    /**
     * chapterName may be null, but the other four arguments must be set. Nothing changes unless
     * the file at PathBuilder's path for this book and chapter exists and is not a directory.
     */
    public void playLocalFile(String bookId, String bookName, String bookCover, String chapterId, String chapterName) {
        if (bookId == null || bookName == null || bookCover == null || chapterId == null) {
            ToastUtils.showShort("资源错误！");
            return;
        }
        String filePath = PathBuilder.buildPath(bookId, chapterId);
        File file = new File(filePath);
        if (file.exists() && !file.isDirectory()) {
            // A different book replaces bookInfo with a stub that holds only id, name and cover,
            // and drops the old current chapter.
            if (bookInfo == null || !bookInfo.getBookId().equals(bookId)) {
                bookInfo = new NorvoRioInfo();
                bookInfo.setBookId(bookId);
                bookInfo.setBookName(bookName);
                bookInfo.setBookCove(bookCover);
                chapterList.clear();
                currentChapter = null;
            }
            // For the same book, the existing currentChapter object is reused and overwritten.
            if (currentChapter == null) {
                currentChapter = new ChapterPalyInfo();
            }
            currentChapter.setBookId(bookId);
            currentChapter.setId(chapterId);
            currentChapter.setTitle(chapterName);
            currentChapter.setAudioUrl(filePath);
            // The list ends up holding only this chapter.
            chapterList.clear();
            chapterList.add(currentChapter);
            // 如果数据库中有数据的话,我就可以从以前stop的位置继续播放,如果没有的话,我就从0开始播放
            playRecordDb.inquire(2, bookId);
        } else {
            ToastUtils.showShort("当前文件不存在！");
        }

    }

    /**
     * Resets the book and chapter state; chapterIndex and localPlayback keep their values.
     */
    public void clearPlayback() {
        if (chapterList != null) {
            chapterList.clear();
        }
        currentChapter = null;
        bookInfo = null;
    }

    /**
     * 播放在线资源
     *
     * @param position    播放位置
     * @param chapterPosition 章节下标
     * @param chapter     章节信息
     */
    private void startChapterPlay(long position, int chapterPosition, final ChapterPalyInfo chapter) {
        // A cached file at the book/chapter path takes precedence over the network and plays
        // without signing.
        final String chapterPath = PathBuilder.buildPath(chapter.getBookId(), chapter.getId());
        File file = new File(chapterPath);
        if (file.exists() && !file.isDirectory()) {
            // The index and the current chapter change only when playback is about to start, so a
            // rejected chapter leaves the previous ones in place.
            chapterIndex = chapterPosition;
            currentChapter = chapter;
            if (service != null) {
                service.playOnlineUrl(true, chapterPath, position);
            }
        } else {
            if (TextUtils.isEmpty(chapter.getAudioUrl())) {
                LogUtils.logErrorTag("播放服务", "当前播放链接损坏");
                PlayerEventDispatcher.getInstance().notifyPlayError();
                PlayStateManager.getInstance().play();
                ToastUtils.showShort("请求数据失败，请稍后重试！");
                return;
            }
            // Signing is asynchronous; the index, the chapter and the start are set in the
            // callback, and only if the built URL passes the space check.
            SignManager.requestSign(new SignManager.SignCallback() {// 加签验
                @Override
                public void onSignResult(String signValue) {
                    String playUrl = CommonParams.buildReadUrl(chapter.getAudioUrl(), chapter.getBookId(), chapter.getId(), signValue);
                    if (playUrl.contains(" ")) {// 链接中不能包括空格
                        PlayerEventDispatcher.getInstance().notifyPlayError();
                        PlayStateManager.getInstance().play();
                        LogUtils.logErrorTag("播放服务", "当前播放链接中包括空格");
                        ToastUtils.showShort("请求数据失败，请稍后重试！");
                        return;
                    }
                    chapterIndex = chapterPosition;
                    currentChapter = chapter;
                    if (service != null) {
                        service.playOnlineUrl(true, playUrl, position);
                    }
                }
            });
        }
    }




    public void requestAutoBuyState(final int playIndex, final ChapterPalyInfo chapterPalyInfo) {
        requestParams.params.clear();
        requestParams.put("bookid", chapterPalyInfo.getBookId());
        ApiClient.request(false, "/book/getAutoBuyByClient", requestParams, PayStateInfo.class, new ApiClient.Callback<PayStateInfo>() {

            @Override
            public void onResult(PayStateInfo data) {
                // Only retCode 0000 counts as success; anything else ends in the common failure
                // path.
                if (data.getRetCode().equals("0000")) {
                    Object result = data.getResult();
                    // result may arrive as a Double or as a String; both are read as a double and
                    // truncated, so "1" gives 1.0 and then 1.
                    int autoPayState = (int) ((result instanceof Double)?(double)result:Double.parseDouble((String) result));
                    handlePayResult(autoPayState, playIndex, chapterPalyInfo);
                } else {
                    ToastUtils.showShort("请求数据失败，请稍后重试！");
                    PlayerEventDispatcher.getInstance().notifyPlayError();
                    PlayStateManager.getInstance().play();
                    LogUtils.logErrorTag("播放服务", "请求自动支付状态---" + data.getRetInfo());
                }
            }

        });

    }

    /**
     * A value of 0 plays the prompt clip and reports notifyNeedPay, 1 buys the chapter and plays
     * it, and any other value does nothing.
     */
    private void handlePayResult(int autoPayState, final int playIndex, final ChapterPalyInfo chapterPalyInfo) {
        switch (autoPayState) {
            case 0:// 0是非自动购买客户端
                // The need-pay event is sent only when the service exists, together with the clip.
                if (service != null) {
                    service.playLocalFile(3, "charge_next_charge.mp3");
                    PlayerEventDispatcher.getInstance().notifyNeedPay(playIndex);
                }
                break;
            case 1:// 是自动购买客户端
                requestParams.params.clear();
                // buildPayJson takes its fields from currentChapter.
                requestParams.put("payJson", buildPayJson());
                ApiClient.request(true, "/chapter/toPaySingle", requestParams, PayStateInfo.class, new ApiClient.Callback<PayStateInfo>() {

                    @Override
                    public void onResult(PayStateInfo data) {
                        if (data.getRetCode().equals("0000")) {
                            // 支付成功
                            chapterPalyInfo.setPayStatus(1);// 设置支付状态
                            // After a purchase, the chapter always starts at position 0.
                            startChapterPlay(0, playIndex, chapterPalyInfo);
                        } else {
                            ToastUtils.showShort(data.getRetInfo());
                            LogUtils.logErrorTag("播放服务", "自动支付出错--" + data.getRetInfo());
                            // A failed purchase reports notifyNeedPay without playing a clip.
                            PlayerEventDispatcher.getInstance().notifyNeedPay(playIndex);
                        }
                    }

                });
                break;
            default:
                break;
        }
    }

    /**
     * Requires currentChapter to be set. Produces a one-chapter purchase with ruleId 1, where the
     * pay price equals that chapter's price, serialized by Gson.
     */
    private String buildPayJson() {
        PayChapterListInfo payChapterListInfo = new PayChapterListInfo();
        payChapterListInfo.setBookId(currentChapter.getBookId());
        payChapterListInfo.setPayPrice(currentChapter.getPrice());
        payChapterListInfo.setRuleId(1);
        List<PayChapterListInfo.ChapterBean> chapter = new ArrayList<>();
        PayChapterListInfo.ChapterBean chapterBean = new PayChapterListInfo.ChapterBean(currentChapter.getId(), currentChapter.getTitle(), currentChapter.getPrice());
        chapter.add(chapterBean);
        payChapterListInfo.setChapter(chapter);
        Gson gson = new Gson();
        return gson.toJson(payChapterListInfo);
    }

    /**
     * 播放下一曲
     */
    public void playNext() {
        if (service != null) {
            // Resets PlayerGuard, then steps on from chapterIndex, for example from 4 to 5; past
            // the end, playChapterAt plays the closing clip.
            PlayerGuard.getInstance(service).reset();
            playChapterAt(chapterIndex + 1, 0);
        }
    }

    /**
     * 播放上一曲
     */
    public void playPrevious() {
        if (service != null) {
            // Same as playNext in the other direction; from index 0 this requests -1 and ends in
            // the first-chapter error path.
            PlayerGuard.getInstance(service).reset();
            playChapterAt(chapterIndex - 1, 0);
        }
    }

    public String getBookName() {
        return bookInfo == null ? "" : bookInfo.getBookName();
    }

    public String getChapterTitle() {
        return currentChapter != null ? currentChapter.getTitle() : "";
    }

    public String getChapterId() {
        // A null chapter and an empty id both give an empty string.
        return currentChapter != null ? TextUtils.isEmpty(currentChapter.getId()) ? "" : currentChapter.getId() : "";
    }
    
    /**
     * Maps the chapter's pay status to a code: 1 (paid) and 2 (unpaid) both give "2"; 0 (free),
     * any other value, or no chapter gives "1".
     */
    public String getPayStatusCode() {
		int payStatus = 1;
		if (currentChapter != null) {
			switch (currentChapter.getPayStatus()) {
			case 1:// 已经支付
			case 2:// 未支付
				payStatus = 2;
				break;
			case 0:// 免费
			default:
				payStatus = 1;
				break;
			}
		}
		return String.valueOf(payStatus);
	}

    public String getAudioUrl() {
        return currentChapter != null ? currentChapter.getAudioUrl() : "";
    }

    public String getBookId() {
        return bookInfo == null ? "" : bookInfo.getBookId();
    }

    public String getBookCover() {
        return bookInfo == null ? "" : bookInfo.getBookCove();
    }

    /**
     * Always empty.
     */
    public String getDefaultText() {
        return "";
    }

    /**
     * Saves the book id, the chapter id, the service's current position for mode 2, the duration
     * and the chapter title; with no book loaded, the ids are empty strings.
     */
    public void saveRecord() {
        if (service != null) {
            PlayRecordTable voiceRecodeTable = new PlayRecordTable(getBookId(), getChapterId(), service.getCurrentPosition(2), service.getDuration(), getChapterTitle(), 0);
            playRecordDb.save(voiceRecodeTable);
        }
    }

    public NorvoRioService getService() {
        return service;
    }

    /**
     * Marks local playback, then plays currentChapter's audio path, as set by playLocalFile,
     * passing false as the first argument where online starts pass true.
     */
    public void onLocalQueryResult(InquireResultInfo resultInfo) {
        LogUtils.logErrorTag("数据库中数据", "本地查询成功");
        localPlayback = true;
        // The saved position is used only when the record exists, names the same chapter as
        // currentChapter and has a duration other than -1; otherwise playback starts at 0.
        if (resultInfo == null || TextUtils.isEmpty(resultInfo.getChapterId()) || !resultInfo.getChapterId().equals(currentChapter.getId()) || resultInfo.getVoiceDuration() == -1) {
            LogUtils.logErrorTag("数据库中数据", "本地查询成功，没有记录----" + (resultInfo != null ? resultInfo.getVoiceDuration() : -1L));
            if (service != null) {
                service.playOnlineUrl(false, currentChapter.getAudioUrl(), 0);
            }
        } else {
            LogUtils.logErrorTag("数据库中数据", "本地查询成功，有记录----" + resultInfo.getVoiceDuration());
            if (service != null) {
                service.playOnlineUrl(false, currentChapter.getAudioUrl(), resultInfo.getVoiceDuration());
            }
        }
    }

    /**
     * Finds the saved chapter in chapterList by id and resumes there at the saved position; for
     * example, an id matching the third entry gives playChapterAt(2, position). No record, a -1
     * duration or no match starts chapter 0 from 0.
     */
    public void onNetworkQueryResult(InquireResultInfo resultInfo) {
        LogUtils.logErrorTag("数据库中数据", "网络查询成功");
        if (resultInfo == null || TextUtils.isEmpty(resultInfo.getChapterId()) || resultInfo.getVoiceDuration() == -1) {
            LogUtils.logErrorTag("数据库中数据", "网络resultInfo==null,或者没有记录");
            playChapterAt(0, 0);
        } else {
            LogUtils.logErrorTag("数据库中数据", "网络resultInfo！=null,判断是否有记录");
            int i = 0;
            for (; i < chapterList.size(); i++) {
                ChapterPalyInfo chapter = chapterList.get(i);
                if (chapter != null && chapter.getId().equals(resultInfo.getChapterId())) {
                    break;
                }
            }
            // Reaching the end of the loop means that no entry matched.
            if (i == chapterList.size()) {
                LogUtils.logErrorTag("数据库中数据", "网络resultInfo！=null,没有记录");
                playChapterAt(0, 0);
            } else {
                LogUtils.logErrorTag("数据库中数据", "网络resultInfo！=null,有记录----" + resultInfo.getVoiceDuration());
                playChapterAt(i, resultInfo.getVoiceDuration());
            }
        }
    }

}
