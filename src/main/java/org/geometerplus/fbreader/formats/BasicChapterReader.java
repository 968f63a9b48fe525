/*
 * Keeps a book's chapter list with the index of the chapter being read, and loads chapter text
 * models for display through myAnimationManager. Index queries and moves run under a lock on
 * myChapters, so the index and the list size are checked together. Next and previous loads build
 * the chapter file with the subclass's createZLFile. Each load reuses a cached model whose id
 * equals the file path, or else reads the model on a background task. A successful load passes the
 * model to myAnimationManager and then calls the readChapterSuccess hook, while failures go to
 * myAnimationManager.loadFailed.
 */
package org.geometerplus.fbreader.formats;

import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.file.FileUtils;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.formats.m17k.ChapterPayUtil;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.filesystem.ZLTxtFile;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public  abstract class BasicChapterReader  extends BookReader {
	protected String myBookId;
	protected String myBookName;
	/**
	 * Zero-based index into myChapters. The negative start makes every bounds check below fail
	 * until a chapter is selected.
	 */
	protected int myReadingChapterId = Integer.MIN_VALUE + 1;
	/**
	 * Set by gotoChapterById only for downloaded chapters, and read back by gotoLastChatper.
	 */
	protected String myPreReadingChapterId = null;
	/**
	 * Callers also synchronize on this list so that reading the index and the size happens as one
	 * step.
	 */
	protected final CopyOnWriteArrayList<Chapter> myChapters = new CopyOnWriteArrayList<Chapter>();
	protected boolean myIsOpenAutoPreload = true;

	protected BasicChapterReader(FBReaderApp app, ZLFile selectZLfile) {
		super(app, selectZLfile);
	}

	@Override
	protected void init(ZLFile selectZLfile) {
		// Needs the file to carry a shelf book, since its id and name are read without a null
		// check.
		ShelfItemBook itemBook = selectZLfile.getShelfBook();
		myBookId = itemBook.getBookId();
		myBookName = itemBook.getName();
	}

	public abstract void destory();
	
	protected abstract ZLFile createZLFile(String bookId, String bookName, String chapterId, String chapterName);

	public boolean hasNextChapter() {
		synchronized (myChapters) {
			// With 5 chapters (indices 0 to 4), a next chapter exists only for an index of 0 to 3.
			return myReadingChapterId >= 0 && myReadingChapterId < myChapters.size() - 1;
		}
	}

	public boolean hasNextCacheChapter() {
		synchronized (myChapters) {
			// Needs two chapters after the current one. With 5 chapters, this holds only for an
			// index of 0 to 2.
			return myReadingChapterId >= 0 && myReadingChapterId < myChapters.size() - 2;
		}
	}

	public boolean hasPreviousChapter() {
		synchronized (myChapters) {
			// Needs an index of at least 1 that still lies inside the list.
			return myReadingChapterId > 0 && myChapters.size() > 0
				&& myReadingChapterId < myChapters.size();
		}
	}

	public Chapter getNextChapter() {
		synchronized (myChapters) {
			Chapter chapter = null;
			if (hasNextChapter()) {
				chapter = myChapters.get(myReadingChapterId + 1);
			}
			// A chapter without a book id gets this reader's id. This changes the shared Chapter
			// object in the list.
			if (chapter != null && TextUtils.isEmpty(chapter.getBookId())) {
				chapter.setBookId(getBookId());
			}
			return chapter;
		}
	}

	public Chapter getPreviousChapter() {
		synchronized (myChapters) {
			Chapter chapter = null;
			if (hasPreviousChapter()) {
				chapter = myChapters.get(myReadingChapterId - 1);
			}
			if (chapter != null && TextUtils.isEmpty(chapter.getBookId())) {
				chapter.setBookId(getBookId());
			}
			return chapter;
		}
	}

	public Chapter getFirstChapter() {
		synchronized (myChapters) {
			Chapter chapter = null;
			if (!myChapters.isEmpty()) {
				chapter = myChapters.get(0);
			}
			return chapter;
		}
	}
	
	/**
	 * Searches by id and makes the match's position the current index. An empty id selects the
	 * first chapter. An unknown id returns null and leaves the index unchanged.
	 */
	public Chapter gotoChapterById(String chapterId) {
		synchronized (myChapters) {
			Chapter chapter = null;
			if (!TextUtils.isEmpty(chapterId)) {
				int temp = 0;
				for (Chapter cpt : myChapters) {
					if (!TextUtils.isEmpty(chapterId) && cpt != null
							&& !TextUtils.isEmpty(cpt.getId())
							&& TextUtils.equals(chapterId, cpt.getId())) {
						chapter = cpt;
						myReadingChapterId = temp;
						break;
					}
					++temp;
				}
			} else if (!myChapters.isEmpty()) {
				chapter = myChapters.get(0);
				myReadingChapterId = 0;
			}
			if (chapter != null && TextUtils.isEmpty(chapter.getBookId())) {
				chapter.setBookId(getBookId());
			}
			// Remembers only chapters that ChapterPayUtil reports as downloaded, so
			// gotoLastChatper can return to them.
			if (chapter != null && ChapterPayUtil.isDownload(null, chapter.getBookId(), chapter)) {
				myPreReadingChapterId = chapter.getId();
			}
			return chapter;
		}
	}

	/**
	 * Selects the remembered chapter again and forces a repaint when it is still in the list. This
	 * only moves the index and does not load a model.
	 */
	public Chapter gotoLastChatper() {
		Chapter chapter = null;
		if (!TextUtils.isEmpty(myPreReadingChapterId)) {
			chapter = gotoChapterById(myPreReadingChapterId);
			if (chapter != null) {
				FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
				reader.getViewWidget().repaintForcely();
			}
		}
		return chapter;
	}
	
	public Chapter getReadingChapter() {
		synchronized (myChapters) {
			Chapter chapter = null;
			if (myChapters != null && myReadingChapterId >= 0 && myReadingChapterId < myChapters.size()) {
				chapter = myChapters.get(myReadingChapterId);
			}
			if (chapter != null && TextUtils.isEmpty(chapter.getBookId())) {
				chapter.setBookId(getBookId());
			}
			return chapter;
		}
	}
	
	/**
	 * Loads from the given file rather than from createZLFile, and takes myBookId from the chapter
	 * built from that file.
	 */
	public void gotoChapter(final ZLFile zfile,final ZLTextPosition position) {
		final Chapter chapter = Chapter.buildChapterByZLFile(zfile);
		myBookId = chapter.getBookId();
		ZLTextModel t = getModelByFile(zfile);
		// A cached model is reused only if it is fully loaded and belongs to this exact file path.
		// Otherwise the model is read in the background.
		if (t != null && t.isLoaded() && t.getId().equals(zfile.getPath())) {
			loadChapterSuccess(t, position, zfile, chapter);
		} else {
			runOnBackground(new Runnable() {
				@Override
				public void run() {
					// The cache flag passed on is true for every file that is not a ZLTxtFile.
					readModelData(zfile, !isInstanceOf(zfile), chapter, new OnBookReaderListener() {
						@Override
						public void onLoadedSuccess(final ZLFile file, final ZLTextModel model) {
							loadChapterSuccess(model, position, zfile, chapter);
						}
					});
				}
			}, true);
		}
		
	}
	
	/**
	 * The start position must be stored on the file before myAnimationManager receives the model.
	 */
	private void loadChapterSuccess(final ZLTextModel model, final ZLTextPosition position, final ZLFile zfile, final Chapter chapter) {
		if(position != null) {
			zfile.setStartPositioin(position);
		}
		myAnimationManager.setModel(zfile, model);
		readChapterSuccess(chapter);
	}

	/**
	 * Empty hook that subclasses can override. It runs after each successful chapter load.
	 */
	public void readChapterSuccess(final Chapter chapter) {
	}

	protected ZLTextModel getModelByFile(final ZLFile zlfile) {
		// Locks this reader, not myChapters, because the model cache is a separate shared
		// structure.
		synchronized (this) {
			ZLTextModel datas = null;
			if (myCachedModelData != null && zlfile != null) {
				datas = myCachedModelData.get(zlfile);
			}
			return datas;
		}
	}
	
	

	public void gotoPreChapter(boolean startLast) {
		gotoPreChapter(getPreviousChapter(), startLast);
	}

	public void gotoPreChapter(boolean startLast, boolean isChapterChanged) {
		gotoPreChapter(getPreviousChapter(), startLast, isChapterChanged);
	}
	
	protected void gotoPreChapter(final Chapter previousChapter, final boolean startLast) {
		gotoPreChapter(previousChapter, startLast, false);
	}

	/**
	 * Follows the same cache-then-background pattern as gotoChapter. startLast is passed on to
	 * setPrevModelData.
	 */
	protected void gotoPreChapter(final Chapter previousChapter, final boolean startLast, boolean isChapterChanged) {
		if (previousChapter != null) {
			final ZLFile zfile = createZLFile(myBookId, myBookName, previousChapter.getId(), previousChapter.getName());
			ZLTextModel t = getModelByFile(zfile);
			if (t != null && t.isLoaded() && t.getId().equals(zfile.getPath())) {
				myAnimationManager.setPrevModelData(previousChapter, t, startLast);
				readChapterSuccess(previousChapter);
			} else {
				runOnBackground(new Runnable() {
					@Override
					public void run() {
						readModelData(zfile, !isInstanceOf(zfile), previousChapter, new OnBookReaderListener() {
							@Override
							public void onLoadedSuccess(final ZLFile file, final ZLTextModel model) {
								myAnimationManager.setPrevModelData(previousChapter, model, startLast);
								readChapterSuccess(previousChapter);
							}
						});
					}
				}, true);
			}
		}
	}

	public void gotoNextChapter() {
		LogUtils.logErrorTag("下章内容", "点击开始---切换章节--BasicChapterReader--gotoNextChapter");
		gotoNextChapter(getNextChapter());
	}
	
	public void gotoNextChapter(boolean isChapterChanged) {
		LogUtils.logErrorTag("下章内容", "点击开始---切换章节--BasicChapterReader--gotoNextChapter（" + isChapterChanged + "）");
		gotoNextChapter(getNextChapter(), isChapterChanged);
	}

	protected void gotoNextChapter(final Chapter nextChapter) {
		LogUtils.logErrorTag("下章内容", "点击开始---切换章节--BasicChapterReader--gotoNextChapter(final Chapter nextChapter)");
		gotoNextChapter(nextChapter,false);
	}
	
	private boolean isInstanceOf(ZLFile file) {
		return (file instanceof ZLTxtFile);
	}

	/**
	 * Installs the chapter as the next model through setNextModelData. The current index is not
	 * changed here.
	 */
	protected void gotoNextChapter(final Chapter nextChapter,boolean isChapterChanged) {
		LogUtils.logErrorTag("下章内容", "点击开始---切换章节--BasicChapterReader--gotoNextChapter(final Chapter nextChapter, boolean showLoading)");
		if (nextChapter != null) {
			final ZLFile zfile = createZLFile(myBookId, myBookName, nextChapter.getId(), nextChapter.getName());
			ZLTextModel t = getModelByFile(zfile);
			if (t != null && t.isLoaded() && t.getId().equals(zfile.getPath())) {
				myAnimationManager.setNextModelData(nextChapter, t);
				readChapterSuccess(nextChapter);
			} else {
				runOnBackground(new Runnable() {
					@Override
					public void run() {
						readModelData(zfile, !isInstanceOf(zfile), nextChapter, new OnBookReaderListener() {
							@Override
							public void onLoadedSuccess(final ZLFile file, final ZLTextModel model) {
								myAnimationManager.setNextModelData(nextChapter, model);
								readChapterSuccess(nextChapter);
							}
						});
					}
				}, true);
			}
		}
	}

	private void readModelData(ZLFile selectZLfile, boolean cache, final Chapter chapter, final OnBookReaderListener listener) {
		// When a cached chapter file is absent, it is copied from the bundled assets under
		// "book_data/<bookId>". This happens only if the chapter is marked downloaded but is not
		// in the book path.
		if (!selectZLfile.exists() && cache) {
			if (Chapter.hasDownload(myBookId, chapter.getId())
					&& !Chapter.isInBookPath(myBookId, chapter.getId())) {
				FileUtils.copyAsset(GlobalApp.getInstance(), "book_data/" + myBookId, StorageDirs.bookDir + "/"
							+ myBookId, chapter.getId());
			}
		}
		if (selectZLfile.exists()) {
			if (cache) {
				// Runs on the chapter's files before the model is read whenever caching applies.
				FileUtils.cleanChapterFile(myBookId, chapter.getId());
			}
			readModelData(selectZLfile, new OnModelDataLoaded() {
				@Override
				public void onLoadedSuccess(ZLFile file, ZLTextModel model) {
					listener.onLoadedSuccess(file, model);
				}
				
				@Override
				public void onLoadedFailed(ZLFile file, String errorMessage) {
					myAnimationManager.loadFailed(file, errorMessage);
				}
			});
		} else {
			// A file still missing after the copy attempt ends as a failed load.
			myAnimationManager.loadFailed(selectZLfile, "章节文件丢失！");
		}
	}

	public void doFirstChapter() {

	}

	public void doLastChapter() {

	}
	
	/**
	 * Locks this reader, not myChapters.
	 */
	public synchronized int getChapterCount() {
		return myChapters.size();
	}

	public Chapter getChapterByPercent(int percent) {
		synchronized (myChapters) {
			// Integer math gives index = size*percent/100 - 1, with a floor of 0. For 10 chapters,
			// 35 gives 2 and 5 gives 0.
			Chapter chapter = myChapters.get((myChapters.size() * percent / 100)
				- 1 < 0 ? 0 : myChapters.size() * percent / 100 - 1);
			if (chapter != null && TextUtils.isEmpty(chapter.getBookId())) {
				chapter.setBookId(getBookId());
			}
			return chapter;
		}
	}

	public int getReadPercent() {
		synchronized (myChapters) {
			int chapterCount = myChapters.size();
			// The one-based index is shown as a whole-number percent. Index 2 of 8 gives 300/8 =
			// 37, and an empty list gives 100.
			int shownChapterIndex = chapterCount <= 0 ? 100 : ((myReadingChapterId + 1) * 100 / chapterCount);
			return shownChapterIndex;
		}
	}
	
	public int getMyReadingChapterId() {
		// Returns the current position counted from one.
		return myReadingChapterId + 1;
	}

	public float getReadPercentF() {
		synchronized (myChapters) {
			int chapterCount = myChapters.size();
			// Float form of the same ratio, for example 37.5 for index 2 of 8. It gives 0 when
			// there are fewer than two chapters.
			float shownChapterIndex = chapterCount <= 1 ? 0f : ((myReadingChapterId + 1) * 100f / chapterCount);
			return shownChapterIndex;
		}
	}

	public String getBookId() {
		return myBookId;
	}
	
	public void startAutoPreload() {
		myIsOpenAutoPreload = true;
	}

	public void closeAutoPreload() {
		myIsOpenAutoPreload = false;
	}

	public abstract void gotoChapter(Chapter chapter, ZLTextPosition position);
	
	/**
	 * Only moves the current index through gotoChapterById and loads no model. At either end of
	 * the list it does nothing.
	 */
	public void doShiftChapter(boolean isNextChapter) {
		Chapter c = null;
		if(isNextChapter) {
			c = getNextChapter();
		} else {
			c = getPreviousChapter();
		}
		if(c != null) {
			gotoChapterById(c.getId());
		}
	}
	
}
