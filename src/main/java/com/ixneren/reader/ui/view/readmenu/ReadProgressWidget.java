/*
 * Shows a reading-progress bar with previous- and next-chapter buttons in the reader menu, and
 * lets the user jump through the book and then undo the jump. When the widget is made visible,
 * updateProgress(true) records the current chapter or TOC node and a bookmark, then loads the seek
 * bar from the current view's element id and length. Dragging the bar previews a percentage in a
 * popup. Releasing the bar, or pressing a chapter button, moves the reader on its render thread,
 * and finishJumpRunnable then runs on the main-thread handler to mark the jump as undoable. onUndo
 * returns to the recorded target or bookmark; bind must come before showing, and release drops all
 * state and pending callbacks.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.readerapi.beans.IBookbase.BookType;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.M17kPlainTxtBook;
import org.geometerplus.fbreader.book.MTxtBook;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.formats.BasicChapterReader;
import org.geometerplus.fbreader.formats.IChapterReadBook;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * Acts as its own click, seek-bar and undo listener, so all user input arrives in the methods
 * below. The handler and the reader, book and saved-position fields are shared between the main
 * thread and runnables posted to the reader's render thread.
 */
public class ReadProgressWidget extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ReadJumpUndoPopupWindow.UndoJumpListener {
    /**
     * Callbacks for the host menu, fired from the seek-bar touch events and the chapter buttons;
     * the chapter callbacks fire as soon as turnChapter returns.
     */
    public static interface ProgressListener {
        void onStartTracking();

        void onStopTracking();

        void onPreChapter();

        void onNextChapter();
    }

    private Context context;

    private ProgressListener progressListener;
    private SeekBar seekBar;
    private Button nextChapterButton;
    private Button preChapterButton;

    /**
     * Chapter or TOCTree being read when the menu was shown; onUndo jumps back to it, and it stays
     * null for book types getChapter does not handle.
     */
    private Object readTarget;
    private FBReaderApp readerApp;
    private ShelfItemBook book;
    /**
     * Position captured by addBookmark when the widget is shown; it is the fallback target of
     * onUndo and gates the bar refresh in updateProgressRunnable.
     */
    private Bookmark bookmark;
    private View bottomLayout;

    /**
     * EPUB chapter list, built lazily by getNowTocTree and reused until release.
     */
    private List<TOCTree> tocTrees;

    /**
     * Created on the first setPercent call; shows the percentage and calls back onUndo through
     * this widget.
     */
    private ReadJumpUndoPopupWindow progressPopup;
    /**
     * Main-looper handler that render-thread runnables post back to; release sets it to null,
     * which those runnables check before acting.
     */
    private Handler handler;

    public ReadProgressWidget(Context context) {
        super(context);
        init(context);
    }

    public ReadProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReadProgressWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnReadProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    private void init(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this LinearLayout itself, so the ids below are found among its own
        // children.
        inflater.inflate(R.layout.read_menu_jump, this);

        this.seekBar = (SeekBar) findViewById(R.id.seekbar);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.preChapterButton = (Button) findViewById(R.id.btn_pre_chapter);
        this.preChapterButton.setOnClickListener(this);
        this.nextChapterButton = (Button) findViewById(R.id.btn_next_chapter);
        this.nextChapterButton.setOnClickListener(this);
        this.bottomLayout = findViewById(R.id.read_menu_jump_bottom_layout);
        // Measures the bottom bar once, unconstrained, right after inflation.
        this.bottomLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Cancels every pending runnable, then drops the reader, book, chapter list and bookmark.
     * Render-thread tasks already queued see the null handler or reader and return without acting.
     */
    public void release() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.readTarget = null;
        this.book = null;
        this.readerApp = null;
        if (this.tocTrees != null) {
            this.tocTrees.clear();
            this.tocTrees = null;
        }
        this.bookmark = null;
        if (this.progressPopup != null) {
            this.progressPopup.clearListener();
        }
    }

    /**
     * True once a seek or chapter jump has finished, so onUndo has something to undo; onUndo
     * clears it.
     */
    private boolean jumpPending = false;
    /**
     * Set by the host menu; setPercent shows the popup only while this is true.
     */
    private boolean menuShowing = false;

    public void setMenuShowing(boolean value) {
        this.menuShowing = value;
    }

    /**
     * Registered on the text view before a chapter turn; when the shift is reported it posts
     * finishJumpRunnable to the main handler.
     */
    private final Runnable chapterShiftListener = new Runnable() {
        @Override
        public void run() {
            handler.post(finishJumpRunnable);
        }
    };
    /**
     * Used after an undo to a Chapter. It re-posts to the main handler, reloads the bar from the
     * current view only if a bookmark was saved, and passes the undo target to the popup.
     */
    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bookmark != null) {
                        final FBView view = (FBView) ZLApplication.Instance().getCurrentView();
                        if (view != null) {
                            int current = view.getReadContentId();
                            int max = view.getReadContentLength();
                            // Same clamping to the range 0 to max as in updateProgress.
                            if (max < 0)
                                max = 0;
                            if (current > max)
                                current = max;
                            seekBar.setMax(max);
                            seekBar.setProgress(current);
                            setPercent(current);
                        }
                    }
                    if (progressPopup != null) {
                        progressPopup.onNoop(readTarget);
                    }
                }
            });
        }
    };

    /**
     * Runs on the main thread after every jump. A jump made by dragging has tracking set, so only
     * the popup is dismissed and the bar keeps the dragged value. A chapter jump instead reloads
     * the bar from the new position without recapturing the undo target.
     */
    private final Runnable finishJumpRunnable = new Runnable() {
        public void run() {
            jumpPending = true;
            if (tracking) {
                dismissPopup();
            } else {
                updateProgress(false);
            }
        }
    };

    /**
     * Posted one second after a chapter button press to hide the popup that the following progress
     * update may have shown.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissPopup();
        }
    };

    @Override
    public void onClick(View v) {
        // Both branches read the bound book, since its id is reported after the turn is requested.
        switch (v.getId()) {
            case R.id.btn_pre_chapter:
                turnChapter(false);
                handler.postDelayed(dismissRunnable, 1000);
                if (progressListener != null) {
                    progressListener.onPreChapter();
                }

                reportEvent("3604", "1-5", book.getBookId());
                break;
            case R.id.btn_next_chapter:
                turnChapter(true);
                handler.postDelayed(dismissRunnable, 1000);
                if (progressListener != null) {
                    progressListener.onNextChapter();
                }
                reportEvent("3604", "1-6", book.getBookId());
                break;
        }
    }

    /**
     * Does nothing unless a jump has finished. jumpPending is cleared at once, before the queued
     * render-thread work runs, so a second tap in between does nothing.
     */
    @Override
    public void onUndo() {
        if (jumpPending) {
            readerApp.getBookReader().getAnimationManager().postRunnableToRenderThread(new Runnable() {
                @Override
                public void run() {
                    // Copies the fields into locals and stops if release has run since the task
                    // was queued.
                    final FBReaderApp app = readerApp;
                    final Handler h = handler;
                    if (app == null || h == null) {
                        return;
                    }
                    if (readTarget != null) {
                        // A Chapter goes back through the chapter reader with the saved bookmark,
                        // and a TOCTree goes to the start of its referenced paragraph. Anything
                        // else, or a Chapter with no reader, falls back to the bookmark.
                        if (readTarget instanceof Chapter) {
                            final BasicChapterReader reader = ((IChapterReadBook) app.Model.Book).getReader();
                            if (reader != null) {
                                reader.gotoChapter((Chapter) readTarget, bookmark);
                                // Refreshes through updateProgressRunnable rather than
                                // finishJumpRunnable, so jumpPending stays false after this path,
                                // unlike the two paths below.
                                h.postDelayed(updateProgressRunnable, 200);
                                return;
                            }
                        } else if (readTarget instanceof TOCTree) {
                            app.BookTextView.gotoPosition(((TOCTree) readTarget).getReference().ParagraphIndex, 0, 0);
                            app.getViewWidget().repaintForcely();
                            h.postDelayed(finishJumpRunnable, 200);
                            return;
                        }
                    }
                    // Fall back to the bookmark saved when the menu was opened
                    app.BookTextView.gotoPosition(bookmark);
                    app.getViewWidget().repaintForcely();
                    h.post(finishJumpRunnable);
                }
            }, true);
        }
        jumpPending = false;
    }

    /**
     * Chapter-based books turn through their reader, with chapterShiftListener registered first so
     * finishJumpRunnable runs once the shift is reported. EPUB books walk the TOC list, and other
     * types do nothing. When there is no neighbouring chapter, a toast is shown instead.
     */
    private void turnChapter(boolean forward) {
        if (readerApp == null || readerApp.Model == null || readerApp.Model.Book == null) {
            return;
        }
        if (readerApp.Model.Book instanceof IChapterReadBook) {
            final BasicChapterReader tto = ((IChapterReadBook) readerApp.Model.Book).getReader();
            if (forward) {
                if (tto.hasNextChapter()) {
                    ((FBReaderApp) FBReaderApp.Instance()).getTextView().setOnShiftChapterListener(chapterShiftListener);
                    tto.gotoNextChapter(true);
                } else {
                    ToastUtils.showShort(context.getString(R.string.txt_already_last_chapter));
                }
            } else {
                if (tto.hasPreviousChapter()) {
                    ((FBReaderApp) FBReaderApp.Instance()).getTextView().setOnShiftChapterListener(chapterShiftListener);
                    tto.gotoPreChapter(true, true);
                } else {
                    ToastUtils.showShort(context.getString(R.string.txt_already_first_chapter));
                }
            }
        } else {
            if (book.getBookType() == BookType.Type_Epub) {
                turnTocChapter(forward);
            }
        }
    }

    /**
     * Steps to the neighbouring entry of tocTrees relative to the one getNowTocTree matches; if no
     * entry matches, either direction shows the boundary toast. For example, with five entries and
     * the reader at index 4, forward shows the last-chapter toast while backward jumps to entry 3.
     */
    private void turnTocChapter(final boolean forward) {
        final Pair<Integer, TOCTree> pair = getNowTocTree();
        if (pair == null || tocTrees == null || tocTrees.size() == 0) {
            if (forward) {
                ToastUtils.showShort(context.getString(R.string.txt_already_last_chapter));
            } else {
                ToastUtils.showShort(context.getString(R.string.txt_already_first_chapter));
            }
        } else {
            final int index = pair.first;
            if (forward) {
                if (index == tocTrees.size() - 1) {
                    ToastUtils.showShort(context.getString(R.string.txt_already_last_chapter));
                    return;
                }
                // The move runs on the render thread. The index is captured now, but the list is
                // read again there because release may have cleared it.
                readerApp.getBookReader().getAnimationManager().postRunnableToRenderThread(new Runnable() {
                    @Override
                    public void run() {
                        final FBReaderApp app = readerApp;
                        final Handler h = handler;
                        final List<TOCTree> trees = tocTrees;
                        if (app == null || h == null || trees == null) {
                            return;
                        }
                        TOCTree tree = trees.get(index + 1);
                        app.BookTextView.gotoPosition(tree.getDumpReference().ParagraphIndex, 0, 0);
                        app.getViewWidget().repaintForcely();
                        h.postDelayed(finishJumpRunnable, 200);
                    }
                }, true);
            } else {
                if (index == 0) {
                    ToastUtils.showShort(context.getString(R.string.txt_already_first_chapter));
                    return;
                }
                readerApp.getBookReader().getAnimationManager().postRunnableToRenderThread(new Runnable() {
                    @Override
                    public void run() {
                        final FBReaderApp app = readerApp;
                        final Handler h = handler;
                        final List<TOCTree> trees = tocTrees;
                        if (app == null || h == null || trees == null) {
                            return;
                        }
                        TOCTree tree = trees.get(index - 1);
                        app.BookTextView.gotoPosition(tree.getDumpReference().ParagraphIndex, 0, 0);
                        app.getViewWidget().repaintForcely();
                        h.postDelayed(finishJumpRunnable, 200);
                    }
                }, true);
            }
        }
    }

    /**
     * Must be called before the widget is shown or a button is pressed; setVisibility and onClick
     * both read these values.
     */
    public void bind(FBReaderApp readerApp, ShelfItemBook book) {
        this.readerApp = readerApp;
        this.book = book;
    }

    /**
     * Showing is refused, and the current visibility left unchanged, when no book file is loaded,
     * no book is bound, or updateProgress fails. Otherwise the undo target is recaptured, the
     * style reapplied and any popup from the last session closed before the view appears. Hiding
     * passes straight through.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (readerApp == null || readerApp.Model == null || readerApp.Model.Book == null || readerApp.Model.Book.File == null) {
                return;
            }
            if (book == null) {
                return;
            }
            if (!updateProgress(true)) {
                return;
            }
            applyStyle();
            if (progressPopup != null) {
                if (progressPopup.isShowing()) {
                    progressPopup.dismiss();
                }
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * Returns the index and node of the tocTrees entry whose dump reference equals the text view's
     * reading TOC reference. It returns null when the list cannot be built, there is no reading
     * reference, or nothing matches. readerApp is read without a null check, so bind must have
     * supplied it.
     */
    private Pair<Integer, TOCTree> getNowTocTree() {
        if (tocTrees == null) {
            ReadActivity.TocTreeCollector collector = new ReadActivity.TocTreeCollector(readerApp.Model.TOCTree, book);
            tocTrees = collector.getChapters();
        }

        if (tocTrees == null) {
            return null;
        }

        TOCTree.Reference reference = readerApp.getTextView().getReadingTOCTree();
        if (reference == null) {
            return null;
        }

        int size = tocTrees.size();
        for (int i = 0; i < size; i++) {
            TOCTree tree = tocTrees.get(i);
            if (reference.equals(tree.getDumpReference())) {
                return Pair.create(i, tree);
            }
        }
        return null;
    }

    /**
     * Returns the reader's current Chapter for the two text book types and the matching TOCTree
     * for EPUB books. It returns null for any other type or when there is no reader.
     */
    private Object getChapter() {
        if (readerApp == null || readerApp.Model == null || readerApp.Model.Book == null) {
            return null;
        }

        Object chapter = null;
        if (readerApp.Model.Book instanceof M17kPlainTxtBook) {
            final M17kPlainTxtBook tt = (M17kPlainTxtBook) readerApp.Model.Book;
            chapter = tt.getReader() != null ? tt.getReader().getReadingChapter() : null;
        } else if (readerApp.Model.Book instanceof MTxtBook) {
            final MTxtBook tt = (MTxtBook) readerApp.Model.Book;
            if (tt.getReader() != null) {
                chapter = tt.getReader().getReadingChapter();
            }
        } else {
            if (book.getBookType() == BookType.Type_Epub) {
                final Pair<Integer, TOCTree> pair = getNowTocTree();
                if (pair != null) {
                    chapter = pair.second;
                }
            }
        }
        return chapter;
    }

    /**
     * Used whenever the position cannot be shown: closes the popup, clears tracking and leaves a
     * disabled, empty bar.
     */
    private void resetProgress() {
        if (progressPopup != null) {
            if (progressPopup.isShowing()) {
                progressPopup.dismiss();
            }
        }
        tracking = false;
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
    }

    /**
     * Tells the popup the current chapter first, then returns false after resetProgress when there
     * is no text view, no text model or no current view, or when the view reports needPainTips for
     * the current Chapter. Otherwise it enables and loads the bar and returns true. Only force,
     * used when the widget is shown, overwrites readTarget and bookmark, so later refreshes keep
     * the original undo point.
     */
    private boolean updateProgress(boolean force) {
        final Object chapter = getChapter();
        if (progressPopup != null) {
            progressPopup.onNoop(chapter);
        }

        if (readerApp == null || readerApp.BookTextView == null) {
            resetProgress();
            return false;
        } else {
            if (readerApp.BookTextView.getModel() == null) {
                resetProgress();
                return false;
            } else {
                final FBView view = (FBView) ZLApplication.Instance().getCurrentView();
                if (view == null) {
                    resetProgress();
                    return false;
                } else {
                    if (force) {
                        readTarget = chapter;
                        bookmark = readerApp.addBookmark(50, true, "");
                    }

                    if (chapter != null && chapter instanceof Chapter) {
                        if (view.needPainTips((Chapter) chapter)) {
                            resetProgress();
                            return false;
                        }
                    }

                    {
                        seekBar.setEnabled(true);
                        int current = view.getReadContentId();
                        int max = view.getReadContentLength();
                        // Clamps progress to the range 0 to max; for example, an element id of 120
                        // with a content length of 100 gives max 100 and progress 100.
                        if (max < 0)
                            max = 0;
                        if (current > max)
                            current = max;
                        seekBar.setMax(max);
                        seekBar.setProgress(current);
                        setPercent(current);
                    }
                }
                return true;
            }
        }
    }

    /**
     * Formats progress as a share of the bar's max with two decimals, so progress 250 of max 1000
     * gives 25.00%, and creates the popup on first use.
     */
    private void setPercent(int progress) {
        final String text = String.format("%1$.2f%%", 100.0f * progress / seekBar.getMax());
        if (progressPopup == null) {
            progressPopup = new ReadJumpUndoPopupWindow(context, this);
        }
        progressPopup.setMarkText(text);

        // The popup is only shown when the current page has readable content
        boolean showFlag = readerApp != null && readerApp.BookTextView != null;
        if (showFlag) {
            showFlag = readerApp.BookTextView.getModel() != null;
        }

        FBView view = (FBView) ZLApplication.Instance().getCurrentView();
        if (showFlag) {
            final Object chapter = getChapter();
            if (view == null) {
                showFlag = false;
            } else {
                if (chapter != null && chapter instanceof Chapter) {
                    if (view.needPainTips((Chapter) chapter)) {
                        showFlag = false;
                    }
                }
            }
        }

        // For Gravity.BOTTOM the y offset counts up from the bottom. With a screen height of 1920,
        // the widget top at 1700 and 25 dp converted to 75 px, it is 220 + 75 = 295. When the
        // window spans the screen, this puts the popup's bottom 25 dp above this widget.
        if (showFlag && !progressPopup.isShowing() && menuShowing) {
            int[] location = new int[2];
            this.getLocationInWindow(location);
            int h = GlobalApp.getInstance().getScreenHeight();
            progressPopup.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, h - location[1] + (int) NetworkUtils.dpToPx(context, 25.0f));
        }
    }

    /**
     * Also clears tracking, so the next finishJumpRunnable refreshes the bar instead of only
     * dismissing.
     */
    public void dismissPopup() {
        if (progressPopup != null) {
            if (progressPopup.isShowing()) {
                progressPopup.dismiss();
            }
        }
        tracking = false;
    }

    /**
     * Set on the render thread by commitProgress just before finishJumpRunnable is posted, telling
     * it the jump came from the seek bar.
     */
    private boolean tracking = false;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setPercent(progress);
        if (progressPopup != null) {
            progressPopup.onNoop(getChapter());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (progressListener != null) {
            progressListener.onStartTracking();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        commitProgress();
        if (progressListener != null) {
            progressListener.onStopTracking();
        }

        String text = String.format("%1$.2f%%", 100.0f * seekBar.getProgress() / this.seekBar.getMax());
        LogReporter.recordLogWithMsg("3604", "1-7", book.getBookId(), text);
    }

    /**
     * On the render thread, moves the text view to the element id under the thumb, repaints, and
     * marks the jump as undoable. EPUB books wait 200 ms before finishJumpRunnable runs, while
     * others post it at once. The bar value is read when the task runs, not when it is queued.
     */
    private void commitProgress() {
        readerApp.getBookReader().getAnimationManager().postRunnableToRenderThread(new Runnable() {
            @Override
            public void run() {
                final FBReaderApp app = readerApp;
                final Handler h = handler;
                if (app == null || h == null) {
                    return;
                }
                app.BookTextView.gotoPositionByElementId(seekBar.getProgress(), false);
                app.getViewWidget().repaintForcely();
                jumpPending = true;
                long delay = 0;
                if (book != null && book.getBookType() == BookType.Type_Epub) {
                    delay = 200;
                }
                tracking = true;
                h.postDelayed(finishJumpRunnable, delay);
            }
        }, true);
    }

    private void reportEvent(String event, String page, String bookId) {
        LogReporter.recordLogWithDid(event, page, bookId);
    }

    /**
     * Text colors passed to ReadStyleManager.getStyleResId, which picks one for the current read
     * style.
     */
    private static int[] menuTextColors = {
            R.color.menu_item_text_color_night,
            R.color.menu_item_text_color_white,
            R.color.menu_item_text_color_peachblossom_checked,
            R.color.menu_item_text_color_comfort_checked,
            R.color.menu_item_text_color_quiet_checked,
            R.color.menu_item_main_text_color_nostalgia,
            R.color.menu_item_text_color_eyeshield_checked,

    };

    /**
     * Called each time the widget is shown, so the buttons, bar and bottom background follow any
     * style change made while it was hidden.
     */
    public void applyStyle() {
        ReadStyle style = ReadSettings.getCurrentStyle();
        int color = GlobalApp.getInstance().getResources().getColor(ReadStyleManager.getStyleResId(menuTextColors, style));
        nextChapterButton.setTextColor(color);
        preChapterButton.setTextColor(color);
        ReadStyleManager.applyStyle(seekBar, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_SEEKBAR);
        ReadStyleManager.applyStyle(bottomLayout, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BG);
    }
}
