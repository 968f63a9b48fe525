/*
 * Reads an online novel chapter by chapter from plain-text chapter files, keeping the inherited
 * chapter list `myChapters` in step with the volume lists that `BookVolumeStore` loads from disk
 * or network. Each navigation method first checks for a local chapter file and the chapter's
 * `isVIP()` flag. If it cannot move at once, it runs a `DoReadAyncTask` that asks `ChapterApi` for
 * the content to decide whether the chapter can be read. A readable result runs a callback into
 * the base class's own move. Otherwise `doAfterAnimation` shows chapter tips with the pay details.
 * `readChapterSuccess` reports the read and queues later chapters for prefetch, and `destory` must
 * be called to drop the listener the constructor registers.
 */
package org.geometerplus.fbreader.formats.m17k;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.PostChapterThread;
import com.ixneren.reader.ui.util.BookVolumeStore;
import com.ixneren.readerapi.beans.ChapterContentV4;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.beans.UploadData;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.Volume;
import com.ixneren.readerapi.entity.VolumeListBean;
import com.ixneren.readerapi.network.ChapterApi;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.network.HttpHelper;
import com.cysanor.common.network.NetErrorException;
import com.cysanor.common.report.LogItem;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.task.TaskExecutor;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.formats.BasicChapterReader;
import org.geometerplus.zlibrary.core.filesystem.ZL17KPlainTxtFile;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidActivity;

public class MTxtNovelReader extends BasicChapterReader {

	private static final String TAG = MTxtNovelReader.class.getSimpleName();
	
	private Object mObject = new Object();
	
	/**
	 * Set only when `loadChapters` got a list in a network fetch; until then `loadChapterById`
	 * reloads from the network whenever an id is not found.
	 */
	private boolean mIsLoadedChaptersFormNet = false;
	
	/**
	 * Placeholder built by `loadChapterById` while no chapter list exists yet; the volume listener
	 * replaces it with the real chapter once the list arrives.
	 */
	private Chapter mTmpChapter;//临时的章节
	
	/**
	 * How many chapters after the one just read are queued for prefetch; also the starting
	 * capacity of `mChapterList`.
	 */
	private static final int CHAPTER_PRESTRAIN_COUNT = 3;
	
	/**
	 * Status values for `mChapterStatu`: NONE means no load started or the last one failed,
	 * LOADING is set inside `loadChapters`, END is set after any load attempt or listener update.
	 */
	public static final int CHAPTER_STATU_NONE = 0;

	public static final int CHAPTER_STATU_LOADING = 1;

	public static final int CHAPTER_STATU_END = 2;

	/**
	 * Receives volume lists for every book and acts only on this book's id, replacing `myChapters`
	 * and resolving a pending placeholder chapter.
	 */
	private BookVolumeStore.VolumeListener mVolumeChangeListener = new BookVolumeStore.VolumeListener() {

		private long mLastTime = 0;
		
		@Override
		public void notifyChanged(String bookId, List<Volume> volumes,
				boolean isRed, int genre) {
			if (myBookId.equals(bookId)) {
				long current = System.currentTimeMillis();
				// Debounce: a repeat within one second whose total chapter count matches the
				// current list is ignored. For example, two notices 400 ms apart that both carry
				// 120 chapters leave the list alone the second time.
				if (current - mLastTime < 1000) {// 增加判断条件，防止打脸
					int count = 0;
					if (volumes != null) {
						for (Volume volumne : volumes) {
							if (volumne.getChapters() != null) {
								count += volumne.getChapters().size();
							}
						}
					}
					if (count == myChapters.size()) {
						LogUtils.logDebugTag(TAG, "mVolumeChangeListener 不要管我，我是打酱油的-->" + count);
						return;
					}
				}
				mLastTime = current;
				// A null or empty volume list never clears chapters already held.
				if (volumes != null && !volumes.isEmpty()) {
						myChapters.clear();
					for (Volume volume : volumes) {
						if (volume.getChapters() != null) {
							myChapters.addAll(volume.getChapters());
						}
					}
					LogUtils.logDebugTag(TAG, "mVolumeChangeListener 章节总数：" + myChapters.size());
					mChapterStatu = CHAPTER_STATU_END;
					if (mTmpChapter != null) {
						Chapter nowChapter = getReadingChapter();
						LogUtils.logDebugTag(TAG, "mVolumeChangeListener nowChapter is null 1? " + (nowChapter == null));
						Chapter nowReading = null;
						// With no chapter selected yet, the placeholder id is looked up in the new
						// list; `mTmpChapter` is cleared only once a reading chapter exists, so a
						// later notice can try again.
						if (nowChapter == null) {
							nowReading = gotoChapterById(mTmpChapter.getId());
							LogUtils.logDebugTag(TAG, "mVolumeChangeListener chapter is null? " + (nowReading == null));
							if (nowReading != null) {
								mTmpChapter.setName(nowReading.getName());
							}
							nowChapter = getReadingChapter();
							LogUtils.logDebugTag(TAG, "mVolumeChangeListener nowChapter is null 2? " + (nowChapter == null));
							if (nowChapter != null) {
								mTmpChapter = null;
							}
						} else {
							mTmpChapter = null;
						}
						FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
						FBView view = app.BookTextView;
						// The title update, repaint and progress report happen only when this
						// notice itself found the placeholder's chapter.
						if (view != null && app.getViewWidget() != null
								&& nowReading != null) {
							synchronized (view) {
								app.Model.Book.setTitle(nowReading.getName());
								app.getViewWidget().repaintForcely();
							}
							readChapterSuccess(nowReading);//替换临时章节ID
						}
					}
				}
			}
		}

		@Override
		public void notifyFail(String bookId) {
			// Resetting to NONE lets the next `loadChapterById` with an empty id start
			// `loadChapters` again.
			if (myBookId.equals(bookId)) {
				mChapterStatu = CHAPTER_STATU_NONE;
			}
		}

	};
	/**
	 * Used as the task callback so the base class moves forward only after the background check
	 * reports the chapter readable.
	 */
	private final Runnable doGotoNextChapter = new Runnable() {
		@Override
		public void run() {
			MTxtNovelReader.super.gotoNextChapter();
		}
	};
	
	/**
	 * Tasks are added before execution and removed on cancel, on dismissal of the loading dialog,
	 * or in `onPostExecute`; every access locks the list itself.
	 */
	private List<AsyncTask> myRunningTasks = new ArrayList<AsyncTask>();
	
	/**
	 * Set by each navigation method from whether the target's local file exists; when true,
	 * `doInBackground` asks the network even if `Chapter.hasDownload` says the chapter is present.
	 */
	private boolean isFileSave = false;

	/**
	 * Chapters the next task fetches: navigation sets it to the single target,
	 * `readChapterSuccess` to up to `CHAPTER_PRESTRAIN_COUNT` following chapters.
	 */
	private List<Chapter> mChapterList;
	private int mChapterStatu = CHAPTER_STATU_NONE;
	/**
	 * Time of the last read-over report, used to allow at most one report per second.
	 */
	private long mLastDoLastChapterTime;

	@Override
	protected ZLFile createZLFile(String bookId, String bookName,
			String chapterId, String chapterName) {
		return new ZL17KPlainTxtFile(bookId, bookName, chapterId, chapterName);
	}

	public MTxtNovelReader(FBReaderApp fbreader, ZLFile file) {
		super(fbreader, file);
		// A synchronized list, because navigation fills it on the caller's thread while tasks copy
		// it in the background.
		mChapterList = Collections.synchronizedList(new ArrayList<Chapter>(CHAPTER_PRESTRAIN_COUNT));
		BookVolumeStore.getInstance().addListener(mVolumeChangeListener);
	}

	@Override
	public void doFirstChapter() {
		FBView fbview = ((FBReaderApp) FBReaderApp.Instance()).BookTextView;
		// At the first chapter there is nowhere to go back to, so only a first-page toast is
		// shown.
		fbview.toastFirstPage();
	}

	@Override
	public void doLastChapter() {
		// Books that are not of the `Type_IxneRen` type close the reader at the end; the rest send
		// a read-over report on a new thread, and failures are only printed.
		if (myBookModel.Book.File.getShelfBook().getBookType() != IBookbase.BookType.Type_IxneRen) {
			FBReaderApp.Instance().getAppContext().onBackPressed();
		} else {
			long current = System.currentTimeMillis();
			if (current - mLastDoLastChapterTime >= 1000L) {
				mLastDoLastChapterTime = current;
				FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {

					@Override
					public void run() {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									HttpHelper.get(UrlManager
											.getReportUserReadOverOneBookUrl(myBookModel.Book.File
													.getShelfBook()
													.getBookId()));
								} catch (ErrorMsgException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				});
			}
		}
	}

	/**
	 * 读取在线小说的目录信息
	 */
	public void load() throws ErrorMsgException {
		// `mLoaded` stays false while the chapter list is being read, so the model is not treated
		// as loaded before `myChapters` is filled.
		myBookModel.mLoaded = false;
		loadChapters(false);
		myBookModel.mLoaded = true;
	}

	/**
	 * Flattens the volumes' chapter lists, in order, into `myChapters`; a null argument leaves it
	 * untouched. The argument is cleared afterwards, which is why `loadChapters` passes a copy of
	 * the list it still dispatches.
	 */
	private void volumes2Chapters(List<Volume> volumes) {
		if (volumes != null) {
			myChapters.clear();
			for (Volume volume : volumes) {
				if (volume.getChapters() != null) {
					myChapters.addAll(volume.getChapters());
				}
			}
			volumes.clear();
		}
	}

	/**
	 * Forced loads fetch from the network. Unforced loads with an empty list read from disk and
	 * fall back to the network, and then count as forced. Unforced loads with a list already
	 * present fetch nothing here. For example, a first open with a cached disk list fills chapters
	 * from disk, then starts a background network refresh.
	 */
	private void loadChapters(boolean isForceUpdate) {
		ZLAndroidActivity activity = FBReaderApp.Instance().getAppContext();
		synchronized (myChapters) {
			mChapterStatu = CHAPTER_STATU_LOADING;
			VolumeListBean volumeListBean = null;
			if (isForceUpdate) {
				volumeListBean = BookVolumeStore.getInstance().fetchVolumeList(activity, myBookId, "", 0, -1);
			} else if (myChapters.isEmpty()) {
				if (!isForceUpdate) {
					volumeListBean = BookVolumeStore.getInstance().loadVolumeListFromDisk(myBookId);
				}
				if (volumeListBean == null || volumeListBean.getVolumes() == null || volumeListBean.getVolumes().isEmpty()) {
					volumeListBean = BookVolumeStore.getInstance().fetchVolumeList(activity, myBookId, "", 0, -1);
					isForceUpdate = true;
				}
			}
			// Set to END even when nothing was fetched, so callers do not wait on a failed load.
			mChapterStatu = CHAPTER_STATU_END;
			if (volumeListBean != null && volumeListBean.getVolumes() != null) {
				if (isForceUpdate) {
					mIsLoadedChaptersFormNet = true;
				}
				volumes2Chapters(new ArrayList<Volume>(volumeListBean.getVolumes()));
				// Other listeners are told of the new volumes; this reader's own listener also
				// receives it, and the one-second debounce skips a repeat with the same count.
				BookVolumeStore.getInstance().dispatchVolumesChanged(myBookId, volumeListBean.getVolumes(), false, volumeListBean.getIsRed());
			}
		}
		// When the list came from disk or was already present, a background network load follows,
		// reporting through `mVolumeChangeListener`; the book type is chosen from the id's format.
		if (!isForceUpdate) {//仅本地获取章节成功，再从网络下载
			ShelfItemBook b = new ShelfItemBook(ShelfItemBook.isMiguBookId(myBookId) ? IBookbase.BookType.Type_Migu : IBookbase.BookType.Type_IxneRen);
			b.setBookId(myBookId);
			BookVolumeStore.getInstance().loadVolumesInternal(activity, b, false, true, mVolumeChangeListener);
		}
	}
	
	/**
	 * Linear search by id; an empty id yields the first chapter, and no match yields null. A found
	 * chapter without a book id gets this book's id.
	 */
	private Chapter getChapterById(String id) {
		synchronized (myChapters) {
			Chapter chapter = null;
			if (!TextUtils.isEmpty(id)) {
				for (Chapter c : myChapters) {
					if (c.getId().equals(id)) {
						chapter = c;
						break;
					}
				}
			} else if (!myChapters.isEmpty()) {
				chapter = myChapters.get(0);
			}
			if (chapter != null && TextUtils.isEmpty(chapter.getBookId())) {
				chapter.setBookId(getBookId());
			}
			return chapter;
		}
	}
	
	/**
	 * An empty id returns the first chapter. A real id with no list yet returns a placeholder
	 * named after the book. Otherwise the id is looked up, with one network reload when it is
	 * missing and no network list has been loaded.
	 */
	public Chapter loadChapterById(String id) {
		synchronized (myChapters) {
			Chapter chapter = null;
			if (TextUtils.isEmpty(id)) {
				switch (mChapterStatu) {
				// NONE deliberately falls through after starting the load, so the lookup runs in
				// every state.
				case CHAPTER_STATU_NONE:
					loadChapters(false);
				case CHAPTER_STATU_LOADING:
				case CHAPTER_STATU_END:
					chapter = getChapterById(id);
					break;
				}
			} else if (myChapters.isEmpty()) {//可能无网络，仅阅读第一本电子书
				mTmpChapter = new Chapter();
				mTmpChapter.setBookId(myBookId);
				mTmpChapter.setId(id);
				mTmpChapter.setName(myBookName);
				// The placeholder is returned at once; the list load only starts if none is
				// running or finished.
				if (mChapterStatu == CHAPTER_STATU_NONE) {
					loadChapters(false);
				}
				chapter = mTmpChapter;
			} else {
				chapter = getChapterById(id);
				if (chapter == null && !mIsLoadedChaptersFormNet) {
					loadChapters(true);
					chapter = getChapterById(id);
				}
			}
			return chapter;
		}
	}

	@Override
	public void destory() {
		// Pairs with the registration in the constructor; without it the store keeps calling this
		// reader.
		BookVolumeStore.getInstance().removeListener(mVolumeChangeListener);
	}
	
	@Override
	public void gotoNextChapter() {
		LogUtils.logErrorTag("切章","切换章节--开始切换下一章 --1、--MTxtNovelReader的gotoNextChapter()");
		gotoNextChapter(false);
	}

	@Override
	public void gotoNextChapter(boolean showLoading) {
		LogUtils.logErrorTag("切章","切换章节--开始切换下一章 --2、--MTxtNovelReader的gotoNextChapter("+showLoading+")");
		Chapter nextChapter = getNextChapter();
		if (nextChapter == null) {
			if (myApplication != null) {
				FBView fbview = (FBView) myApplication.getCurrentView();
				fbview.stopPendingLoadPageData();
				fbview.initErrorInfo("章节文件不存在");
			}
		} else {
			ZLFile zlfile = createZLFile(myBookId,myBookName,
					nextChapter.getId(), nextChapter.getName());
			// Only a chapter with both a local file and a nonzero `isVIP()` value moves
			// immediately; every other case goes through the background check.
			if (zlfile.exists()&&nextChapter.isVIP()!=0) {
				LogUtils.logErrorTag("切章","切换章节--开始切换下一章 --2、--MTxtNovelReader的gotoNextChapter("+showLoading+")--本地文件存在并isVip！=0");
				super.gotoNextChapter();
			} else {
				if (zlfile.exists()) {
					isFileSave = true;
					LogUtils.logErrorTag("切章","切换章节--开始切换下一章 --2、--MTxtNovelReader的gotoNextChapter("+showLoading+")--本地文件存在--"+isFileSave);
				} else {
					isFileSave = false;
				}
				LogUtils.logErrorTag("切章","切换章节--开始切换下一章 --2、--MTxtNovelReader的gotoNextChapter("+showLoading+")--本地文件是否存在--"+isFileSave);
				DoReadAyncTask task = new DoReadAyncTask(nextChapter, doGotoNextChapter, showLoading, false);
				synchronized (myRunningTasks) {
					myRunningTasks.add(task);
				}
				// The task fetches exactly the chapter being opened.
				mChapterList.clear();
				mChapterList.add(nextChapter);
				TaskExecutor.getInstance().execute(task, new String[]{""});
			}
		}
	}
	
	/**
	 * Uses `indexOf`, so equality decides the position; the last chapter, an unknown chapter, or
	 * an empty list gives null.
	 */
	private Chapter getNextChapter(Chapter nowChapter) {
		if (nowChapter != null && myChapters != null && !myChapters.isEmpty()) {
			int idx = myChapters.indexOf(nowChapter);
			if (idx >= 0 && idx < myChapters.size() - 1) {
				return myChapters.get(idx + 1);
			}
		}
		return null;
	}
	@Override
	public void readChapterSuccess(Chapter chapter) {
		if (chapter != null) {
			// Reading progress is logged and uploaded only for book ids that are not Migu ids.
			if (!ShelfItemBook.isMiguBookId(chapter.getBookId())) {
				LogItem item = new LogItem();
				item.setPft("3622");
				item.setDid(chapter.getBookId());
				item.setMsg(chapter.getId());
				LogReporter.submitLog(item);
				UploadData data = new UploadData();
				data.setChapterid(chapter.getId());
				data.setUploadtype("0");
				data.setSaveTime(System.currentTimeMillis());
				PostChapterThread.getInstance().postSaveMessage(data);
			}
			Chapter nextChapter = getNextChapter(chapter);
			mChapterList.clear();
			// Queues up to three following chapters. For example, after reading index 5 of 10 it
			// queues 6, 7 and 8; after index 8 it queues only 9.
			for (int i=0; i< CHAPTER_PRESTRAIN_COUNT; i++) {
				if (nextChapter != null) {
					mChapterList.add(nextChapter);
					nextChapter = getNextChapter(nextChapter);
				}
			}
			
			// A cache task that only fetches; its `onPostExecute` returns before any callback or
			// dialog. Its own chapter is whatever follows the queued ones, possibly null.
			DoReadAyncTask task = new DoReadAyncTask(nextChapter, null, false, true);
			synchronized (myRunningTasks) {
				myRunningTasks.add(task);
			}
			TaskExecutor.getInstance().execute(task, new String[]{""});
		}
	}
	
	@Override
	public void gotoPreChapter(final boolean toFirstPage) {
		LogUtils.logErrorTag("切章","切换章节--开始切换上一章 --1、--MTxtNovelReader的gotoPreChapter(boolean toFirstPage)");
		gotoPreChapter(toFirstPage,false);
	}

	@Override
	public void gotoPreChapter(final boolean toFirstPage,
			final boolean showloading) {
		LogUtils.logErrorTag("切章","切换章节--开始切换上一章 --2、--MTxtNovelReader的gotoPreChapter("+toFirstPage+", "+showloading+")");
		Chapter previousChapter = getPreviousChapter();
		if (previousChapter == null) {
			if (myApplication != null) {
				FBView fbview = (FBView) myApplication.getCurrentView();
				fbview.stopPendingLoadPageData();
				fbview.initErrorInfo("章节文件不存在");
			}
		} else {
			ZLFile zlfile = createZLFile(myBookId,myBookName,
					previousChapter.getId(), previousChapter.getName());
			if (zlfile.exists() && previousChapter.isVIP()!=0) {
				LogUtils.logErrorTag("切章","切换章节--开始切换上一章 --2、--MTxtNovelReader的gotoPreChapter("+toFirstPage+", "+showloading+")----文件存在并且isVip!=0");
				super.gotoPreChapter(toFirstPage);
			} else {
				if (zlfile.exists()) {
					LogUtils.logErrorTag("切章","切换章节--开始切换上一章 --2、--MTxtNovelReader的gotoPreChapter("+toFirstPage+", "+showloading+")----文件存在");
					isFileSave = true;
				} else {
					LogUtils.logErrorTag("切章","切换章节--开始切换上一章 --2、--MTxtNovelReader的gotoPreChapter("+toFirstPage+", "+showloading+")----文件不存在");
					isFileSave = false;
				}
				// Captures `toFirstPage` so the base class's backward move keeps the caller's
				// choice once the check passes.
				final Runnable doGotoPreChapterTask = new Runnable() {
					@Override
					public void run() {
						MTxtNovelReader.super.gotoPreChapter(toFirstPage);
					}
				};
				DoReadAyncTask task = new DoReadAyncTask(previousChapter, doGotoPreChapterTask, showloading, false);
				synchronized (myRunningTasks) {
					myRunningTasks.add(task);
				}
				mChapterList.clear();
				mChapterList.add(previousChapter);
				TaskExecutor.getInstance().execute(task, new String[]{""});
			}
		}
	}

	@Override
	public void gotoChapter(Chapter nextChapter, ZLTextPosition position) {
		// Builds the chapter's file starting at position (0, 0, 0) and defers to the file-based
		// overload.
		ZL17KPlainTxtFile f = new ZL17KPlainTxtFile(myBookId,myBookName,nextChapter.getId(),
				nextChapter.getName());
		f.setBookId(myBookId);
		f.setBookName(myBookName);
		f.setChapterId(nextChapter.getId());
		f.setChapterName(nextChapter.getName());
		f.setStartPositioin(new ZLTextFixedPosition(0, 0, 0));
		gotoChapter(f, position);
	}

	@Override
	public void gotoChapter(final ZLFile file, final ZLTextPosition position) {
		LogUtils.logErrorTag("切章","点击书籍进入或者目录进入--MTxtNovelReader"+"--gotoChapter(final ZLFile file, final ZLTextPosition position)");
		if (file == null) {
			if (myApplication != null) {
				FBView fbview = (FBView) myApplication.getCurrentView();
				fbview.stopPendingLoadPageData();
				fbview.initErrorInfo("章节文件不存在");
			}
		} else {
			try {
				ZL17KPlainTxtFile f = (ZL17KPlainTxtFile) file;
				// An id not found in the list stops navigation with the missing-chapter error.
				Chapter c = gotoChapterById(f.getChapterId());
				if (c == null) {
					if (myApplication != null) {
						FBView fbview = (FBView) myApplication.getCurrentView();
						fbview.stopPendingLoadPageData();
						fbview.initErrorInfo("章节文件不存在");
					}
					return;
				}
				LogUtils.logErrorTag("切章","点击书籍进入或者目录进入--MTxtNovelReader--"+"gotoChapter(final ZLFile file, final ZLTextPosition position)--file.exists()=="+file.exists()+",,chapter.isVIP()=="+c.isVIP());
				if (file.exists()&&c.isVIP()!=0) {
					super.gotoChapter(file, position);
				} else {
					if (file.exists()) {
						isFileSave = true;
					} else {
						isFileSave = false;
					}
					// The callback selects the chapter by id again before the base class opens the
					// file.
					final Runnable doGotoChapterTask = new Runnable() {
						@Override
						public void run() {
							ZL17KPlainTxtFile f = (ZL17KPlainTxtFile) file;
							gotoChapterById(f.getChapterId());
							MTxtNovelReader.super.gotoChapter(file, position);
						}
					};
					// The two-argument form shows no loading dialog and is not a cache task.
					DoReadAyncTask task = new DoReadAyncTask(c, doGotoChapterTask);
					synchronized (myRunningTasks) {
						myRunningTasks.add(task);
					}
					mChapterList.clear();
					mChapterList.add(c);
					TaskExecutor.getInstance().execute(task, new String[]{""});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches chapter content in the background to decide whether the chapter can be read, then on
	 * the main thread runs the callback, shows chapter tips, or shows an error toast.
	 */
	private class DoReadAyncTask extends AsyncTask<String, String, Boolean> {

		private String errMsg = null;
		private boolean mNetError = false;
		private boolean myIsCanceled = false;
		private Chapter mChapter;
		private Runnable mCb;
		private boolean mShowLoading;
		private boolean isCacheChapter;

		DoReadAyncTask(Chapter chapterInfo, Runnable doOnPostTask) {
			this(chapterInfo, doOnPostTask, false, false);
		}

		DoReadAyncTask(Chapter ci, Runnable doOnPostTask,
				boolean showLoading, boolean isCacheChapter) {
			mChapter = ci;
			mCb = doOnPostTask;
			mShowLoading = showLoading;
			this.isCacheChapter = isCacheChapter;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			myIsCanceled = true;
			synchronized (myRunningTasks) {
				myRunningTasks.remove(this);
			}
		}

		/**
		 * `mContent` holds the last fetched content, and `isFree` is the readable result returned
		 * to `onPostExecute`.
		 */
		private ChapterContentV4 mContent;
		private boolean isFree;
		@Override
		protected Boolean doInBackground(String... params) {
			LogUtils.logInfoWithThread("READER_LOG",
					"DoReadAyncTask  doInBackground 下载更多章节 ");
			List<Chapter> chapters;
			synchronized (mChapterList) {
				// Copied under the list's lock so navigation can reset `mChapterList` while this
				// loop runs.
				chapters = new ArrayList<Chapter>(mChapterList);
			}
			for (int i = 0; i < chapters.size(); i++) {
				// A null entry falls back to the task's own chapter id.
				String[] chapterIds = { chapters.get(i) != null ? chapters.get(i).getId() : mChapter.getId() };
				isFree = Chapter.hasDownload(myBookId, chapters.get(i) != null ? chapters.get(i).getId() : mChapter.getId());
				LogUtils.logErrorTag("切章","切换章节--开始切换章 ----MTxtNovelReader的doInBackground()----文件是否存在1=="+isFree);
				
				if (isFree) {
					if (isFileSave == true) {
						isFree = false;
					}
				}
				
				LogUtils.logErrorTag("切章","切换章节--开始切换章 ----MTxtNovelReader的doInBackground()----文件是否存在2=="+isFree);
				
				// Chapters not already downloaded, or forced by `isFileSave`, are asked from the
				// network.
				if (!isFree) {
					try {
						ArrayList<ChapterContentV4> contents = (ArrayList<ChapterContentV4>) ChapterApi
								.obtain(myBookId).fetchChapterContents(
										chapterIds);
						if (contents != null && contents.size() > 0) {
							mContent = contents.get(0);
						}
						if (mContent != null) {
							// For Migu ids, readability depends only on whether contents came
							// back, and the contents are dropped either way, keeping only the
							// metadata.
							if (ShelfItemBook.isMiguBookId(mContent.getBookId())) {
								if (mContent.getContents() != null) {
									isFree = true;
									mContent.setContents(null);
								} else {
									boolean isNextBook = false;
										if (!TextUtils.isEmpty(mContent.getPayUrl())) {
											ShelfItemBook autoBuyNextBook = BookshelfManager
													.getInstance().getBookById(
															myBookId);
											if (autoBuyNextBook != null
													&& autoBuyNextBook
															.getAutoBuyNextFlag() == 1) {
												isNextBook = true;
											}
										}
									if (mContent != null) {
										if (mContent.getContents() != null) {
											isFree = true;
											mContent.setContents(null);
										} else {
											isFree = false;
											mContent.setContents(null);
										}
									}
								}
							} else {
								// For other ids, a pay URL means not readable. Contents with
								// chapter state 0 are also not readable, while contents with any
								// other state are readable. No contents records an error message.
								if (!TextUtils.isEmpty(mContent.getPayUrl())) {
									isFree = false;
								} else if (mContent.getContents() != null) {
									isFree = true;
									switch (mContent.getChapterState()) {
										case 0:
											isFree = false;
											break;
	
										default:
											isFree = true;
											break;
									}
								} else {
									errMsg = "获取章节内容失败";
								}
							}
						} else {
							errMsg = "获取章节内容失败";
						}
					} catch (NetErrorException e) {
						e.printStackTrace();
						isFree = false;
						mNetError = true;
					} catch (Exception e) {
						e.printStackTrace();
						errMsg = e.getLocalizedMessage();
					}
				}
			}
			// Each pass overwrites `isFree`, so the result is that of the last chapter in the
			// list; an empty list returns false.
			return isFree;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (isCacheChapter) {//缓存，不弹窗
				return;
			}
			FBReaderApp fbReaderApp = (FBReaderApp) FBReaderApp.Instance();
			if (fbReaderApp == null) {
				return;
			}
			ReadActivity activity = (ReadActivity) fbReaderApp.getAppContext();
			// The dialog is dismissed before the cancel check, so it closes even for a cancelled
			// task.
			if (activity != null && !activity.isFinishing()) {
				activity.dismissLoading();
			}
			if (isCancelled() || myIsCanceled) {
				return;
			}
			if (activity == null || activity.isFinishing()) {
				return;
			}
			synchronized (myRunningTasks) {
				myRunningTasks.remove(this);
			}
			if (result) {
				mCb.run();
			} else {
				// Unreadable without a loading dialog: the tips wait for any running page-turn
				// animation through its hook.
				if (!mShowLoading) {
					if (!myAnimationManager.isAnimating()) {
						doAfterAnimation(mContent, mChapter);
					} else {
						myAnimationManager
								.setTurnPageHookCallBack(new Runnable() {
									@Override
									public void run() {
										doAfterAnimation(mContent, mChapter);
									}
								});
					}

				} else {
					if (mContent == null) {
						// A network error's message takes precedence over any stored `errMsg`;
						// with neither, a generic error is shown.
						if (mNetError) {
							errMsg = GlobalApp.getInstance().getString(
									R.string.comm_net_error);
						}
						if (TextUtils.isEmpty(errMsg)) {
							errMsg = GlobalApp.getInstance().getString(
									R.string.txt_unknown_error);
						}
						ToastUtils.showShort(errMsg);
					} else {
						doAfterAnimation(mContent, mChapter);
					}
					mContent = null;
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// Only a visible, non-cache task shows the dialog; cancelling it marks the task
			// cancelled, so `onPostExecute` runs no callback.
			if (mShowLoading) {
				if (!isCacheChapter) {
					ReadActivity activity = (ReadActivity) FBReaderApp
							.Instance().getAppContext();
					if (activity != null) {
						activity.showLoading(
								activity.getString(R.string.txt_loading),
								true, new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface arg0) {
										myIsCanceled = true;
										synchronized (myRunningTasks) {
											myRunningTasks.remove(DoReadAyncTask.this);
										}
									}
								});
					}
				}
			}
		}

	};

	/**
	 * Selects the chapter, then shows its tips with the content's pay type, balance and prices, or
	 * zeros when there is no content. The footer appears only when content and the read activity
	 * both exist. Finally it hands the chapter's file and model to the animation manager.
	 */
	public void doAfterAnimation(ChapterContentV4 mContent,
			Chapter mChapter) {
		if (myApplication == null) {
			return;
		}
		ReadActivity ra = (ReadActivity) FBReaderApp.Instance().getAppContext();
		FBView fbview = (FBView) myApplication.getCurrentView();
		boolean showFooter = mContent != null && ra != null;
		gotoChapterById(mChapter.getId());
		if (mContent != null) {
			fbview.initChapterTips(myBookId, mChapter,
					showFooter, mContent.getPayType(),
					mContent.getBalance(), mContent.getPrice(), mContent.getVipPrice(),
					mContent.getDescs());
		} else {
			fbview.initChapterTips(myBookId, mChapter,
					showFooter, 0, 0, 0, 0, null);
		}
		ZLFile file = createZLFile(myBookId,myBookName,mChapter.getId(),mChapter.getName()
		        );
		ZLTextModel model = getModelByFile(file);
		myAnimationManager.setModel(file, model);
	}


}
