/*
 * Shows the shelf entries from BookshelfManager in a drag-capable grid under an index header, and
 * handles editing, selection, grouping and reordering of those entries. The fragment keeps one
 * list, shelfItems, which every load, merge and move rewrites before passing it to the adapter
 * with the current edit mode. Messages posted through MessageCenter reach ShelfHandler on the main
 * thread and trigger reloads or end the refresh spinner. The root view is inflated and wired once
 * in onCreate, so onCreateView only detaches and reloads it, while taps and long presses go out
 * through ShelfItemListener.
 */
package com.ixneren.bookshelf.shelf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.service.BookSyncManager;
import com.ixneren.bookshelf.util.BookUpdateUtils;
import com.ixneren.bookshelf.util.ViewAnimationHelper;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.bookshelf.view.drag.BookshelfAdapter;
import com.ixneren.bookshelf.view.drag.BookshelfGridView;
import com.ixneren.bookshelf.view.drag.BookshelfItemDragListener;
import com.ixneren.bookshelf.view.drag.BookshelfItemDragModel;
import com.ixneren.bookshelf.view.drag.BookshelfItemView;
import com.ixneren.bookshelf.view.drag.CoverCache;
import com.ixneren.bookshelf.view.header.IndexHeaderView;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.reader.ui.IndexActivity;
import com.ixneren.reader.ui.BookshelfDragHelper;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfGroup;
import com.ixneren.readerapi.beans.ShelfItem;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBookShelfGridView;
import com.cysanor.common.activity.LoadingDisplay;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.ToastUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BookshelfFragment extends Fragment {

    /**
     * Single backing list for the adapter; each change to it is followed by setItems so the grid
     * shows the new contents.
     */
    private final List<ShelfItem> shelfItems = new ArrayList<>();
    public VpSwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    private PullToRefreshBookShelfGridView pullToRefreshGrid;
    private BookshelfAdapter shelfAdapter;
    /**
     * 编辑模式
     */
    private boolean editMode;
    private BookshelfGridView gridView;
    private ShelfItemListener shelfListener;
    /**
     * True until the first loadData of this instance, which starts one sync and the update
     * service.
     */
    private boolean firstLoad;
    private ScrollView scrollView;
    private IndexHeaderView indexHeader;
    private BookshelfItemDragListener dragListener;
    private BookshelfManager shelfDataManager;
    private ShelfHandler shelfHandler;
    /**
     * Host activity, set in onAttach, which runs before onCreate, so initViews can already bind it
     * to the header.
     */
    private IndexActivity indexActivity;

    /**
     * Main-thread handler registered with MessageCenter; it holds the fragment through a
     * SoftReference and drops any message once the fragment is collected or its activity is gone
     * or finishing.
     */
    static class ShelfHandler extends Handler {
        private SoftReference<BookshelfFragment> fragmentRef;

        public ShelfHandler(BookshelfFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BookshelfFragment fragment = fragmentRef == null ? null : fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // A book entry arrives in obj. The toast appears only for a non-null book that is
                // not a gift and has arg1 of 0, but the shelf reloads in every case.
                case 4197: {
                    ShelfItemBook book = (ShelfItemBook) msg.obj;
                    if (book != null && book.getBookType() != IBookbase.BookType.Type_Gift && msg.arg1 == 0) {
                        ToastUtils.showShort(fragment.getActivity().getString(R.string.add_to_shelf_succ, book.getName()));
                        if (fragment.indexHeader != null && fragment.indexHeader.getVisibility() == View.VISIBLE) {
                            LogUtils.logDebugTag("bookshelf", "doLoadedShelfDatas: update>>> bitmap");
                            fragment.indexHeader.resetState();
                        }
                    }
                    fragment.loadData();
                }
                break;
                // Refreshes the list from the manager without the first-load sync and without
                // dismissing the loading display.
                case 4199: {
                    fragment.loadShelfItems();
                }
                break;
                // Both codes end the loading display and the pull spinner and redraw the grid;
                // 4203 and 4204 below do the same without the redraw.
                case 4202:
                case 4210: {
                    if (fragment.getActivity() instanceof LoadingDisplay) {
                        ((LoadingDisplay) fragment.getActivity()).dismissLoading();
                    }
                    if (fragment.swipeRefreshLayout.isRefreshing()) {
                        fragment.swipeRefreshLayout.setRefreshing(false);
                    }
                    fragment.shelfAdapter.notifyDataSetChanged();
                }
                break;
                case 4203:
                case 4204: {
                    if (fragment.getActivity() instanceof LoadingDisplay) {
                        ((LoadingDisplay) fragment.getActivity()).dismissLoading();
                    }
                    if (fragment.swipeRefreshLayout.isRefreshing()) {
                        fragment.swipeRefreshLayout.setRefreshing(false);
                    }
                }
                break;
                // Runs the full reload, including dismissing the loading display.
                case 4217: {
                    fragment.loadData();
                }
            }
        }
    }

    /**
     * Call before onCreate. The drag listener is handed to the grid only once, in initViews, while
     * the item listener is read on each click.
     */
    public void setShelfListener(ShelfItemListener shelfListener, BookshelfItemDragListener dragListener) {
        this.shelfListener = shelfListener;
        this.dragListener = dragListener;
    }

    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignored while refreshing and for header rows, whose positions come before
            // getHeaderViewCount; returning true in all cases consumes the long press.
            if (!pullToRefreshGrid.isRefreshing() && gridView.getHeaderViewCount() <= position) {
                ShelfItem item = (ShelfItem) parent.getAdapter().getItem(position);
                if (shelfListener != null) {
                    shelfListener.onItemLongClick(item);
                }
            }
            return true;
        }
    };

    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ShelfItem item = (ShelfItem) parent.getAdapter().getItem(position);
            if (shelfListener != null) {
                // Only item views are forwarded, since onItemClick takes the BookshelfItemView
                // along with the item.
                if (view instanceof BookshelfItemView) {
                    shelfListener.onItemClick(item, ((BookshelfItemView) view));
                }
            }
        }
    };

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once without a parent and kept for the fragment's lifetime, so later
        // onCreateView calls reuse the same views.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.frag_bookshelf_layout, null);
        editMode = false;
        firstLoad = true;
        shelfDataManager = BookshelfManager.getInstance();
        shelfHandler = new ShelfHandler(this);
        MessageCenter.addHandler(shelfHandler);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and unregisters, so no later broadcast reaches this destroyed
        // fragment.
        shelfHandler.removeCallbacksAndMessages(null);
        MessageCenter.removeHandler(shelfHandler);
        shelfListener = null;
        gridView = null;
        // With the adapter cleared and nulled, later loadShelfItems, mergeItems, setEditMode and
        // refresh calls return without effect.
        if (shelfAdapter != null) {
            shelfAdapter.clear();
            shelfAdapter = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The reused root may still sit in the previous container; it must be detached before
        // being returned, because a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // Reloads on every view creation so the grid reflects the manager's current entries.
        loadData();
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        pullToRefreshGrid = (PullToRefreshBookShelfGridView) findView(R.id.bookshelf_pull_gridview);
        scrollView = (ScrollView) findView(R.id.m_scroll);
        pullToRefreshGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (indexHeader != null) {
                    indexHeader.requestLayout();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        pullToRefreshGrid.setShowIndicator(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual pull starts a sync and reloads the header; the spinner is stopped later
                // by the handler messages that end refreshing.
                BookSyncManager.triggerSync(0);
                if (indexHeader != null) {
                    indexHeader.refresh();
                    indexHeader.requestLayout();
                }
            }
        });
        gridView = (BookshelfGridView) pullToRefreshGrid.getRefreshableView();
        gridView.setPadding(gridView.getPaddingLeft(), gridView.getPaddingTop(), gridView.getPaddingRight(), gridView.getPaddingBottom());
        gridView.setOnItemLongClickListener(longClickListener);
        gridView.setOnItemClickListener(clickListener);
        gridView.setBookshelfItemDragListener(dragListener);

        // The header is built in code and added to the layout container below; each header update
        // redraws the grid.
        indexHeader = new IndexHeaderView(getActivity());
        setupFirstPositionListener();
        indexHeader.setOnIndexHeaderListener(new IndexHeaderView.HeaderUpdateListener() {
            @Override
            public void onUpdated() {
                if (shelfAdapter != null) {
                    shelfAdapter.notifyDataSetChanged();
                }
            }
        });
        LinearLayout headerLayout = (LinearLayout) findView(R.id.view_pager_layout);
        headerLayout.addView(indexHeader);
        // Pull stays off until setEditMode(false) enables it.
        pullToRefreshGrid.setMode(PullToRefreshBase.Mode.DISABLED);
        shelfAdapter = new BookshelfAdapter(getActivity());
        shelfAdapter.setSelectMode(editMode);
        gridView.setAdapter(shelfAdapter);

        if (indexHeader != null) {
            indexHeader.bindRecentClick(indexActivity);
        }
    }

    /**
     * Editing hides the header and disables pull; leaving edit mode shows the header and allows
     * pulling from the start. The adapter's select mode follows either way, but nothing changes
     * while the adapter is absent.
     */
    public void setEditMode(boolean show) {
        this.editMode = show;
        if (shelfAdapter != null) {
            if (null != indexHeader) {
                if (editMode) {
                    ViewAnimationHelper.hideView(indexHeader, scrollView);
                    pullToRefreshGrid.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    ViewAnimationHelper.showView(indexHeader, scrollView);
                    pullToRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
            shelfAdapter.setSelectMode(editMode);
        }
    }

    public void refresh() {
        if (shelfAdapter != null) {
            shelfAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only top-level book entries count and groups are skipped, so an empty shelf, or one holding
     * only groups, reports true.
     */
    public boolean allBooksChecked() {
        synchronized (shelfItems) {
            for (ShelfItem item : shelfItems) {
                if (item instanceof ShelfItemBook && !BookshelfDragHelper.isSelected(((ShelfItemBook) item))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Selects every unselected top-level book and redraws; group entries are left alone.
     */
    public void checkAllBooks() {
        synchronized (shelfItems) {
            for (ShelfItem item : shelfItems) {
                if (item instanceof ShelfItemBook && !BookshelfDragHelper.isSelected(((ShelfItemBook) item))) {
                    BookshelfDragHelper.addSelected(((ShelfItemBook) item));
                }
            }
            refresh();
        }
    }

    /**
     * Clears the selection of every top-level book; the redraw happens after the lock is released.
     */
    public void uncheckAllBooks() {
        synchronized (shelfItems) {
            for (ShelfItem item : shelfItems) {
                if (item instanceof ShelfItemBook && BookshelfDragHelper.isSelected(((ShelfItemBook) item))) {
                    BookshelfDragHelper.removeSelected(((ShelfItemBook) item));
                }
            }
        }
        refresh();
    }

    /**
     * Unlike loadData, this needs the adapter and skips the loading display and the first-load
     * sync.
     */
    private void loadShelfItems() {
        if (shelfAdapter != null) {
            shelfItems.clear();
            shelfItems.addAll(BookshelfManager.getInstance().getEntries());
            shelfAdapter.setItems(shelfItems, editMode);
            updateGridHeight();
        }
    }

    public int[] getScrollLocation() {
        // Returns the scroll view's window position as [x, y], or null when it was not found.
        return scrollView != null ? getScrollLocationInWindow() : null;
    }

    public int[] getScrollLocationInWindow() {
        int[] location = new int[2];
        scrollView.getLocationInWindow(location);
        return location;
    }

    public int getScrollHeight() {
        return scrollView != null ? scrollView.getMeasuredHeight() : 0;
    }

    public void smoothScrollBy(final int offsetY, int duration) {
        if (gridView != null) {
            // Posted so the scroll runs after pending layout. The target is relative: with scrollY
            // 200 and offsetY 50 it scrolls to 250.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, scrollView.getScrollY() + offsetY);
                }
            });
        }
    }

    /**
     * Takes a book out of its group both in memory and through the manager, puts it back on the
     * shelf at the first visible grid position, and drops the group entry once it is empty.
     */
    public void removeBookFromGroup(ShelfGroup group, ShelfItem item) {
        if (gridView != null && shelfAdapter != null) {
            group.removeBook((ShelfItemBook) item);
            BookshelfManager.getInstance().removeBookFromGroup(((ShelfItemBook) item), group);
            int firstVisiblePosition = gridView.getFirstVisiblePosition();
            shelfItems.add(firstVisiblePosition, item);
            boolean atEnd = firstVisiblePosition == gridView.getFirstVisiblePosition() ? false : true;
            int mode = atEnd ? 1 : 0;
            gridView.moveToRetreat(mode);
            if (group.isEmptyGroup()) {
                shelfItems.remove(group);
            }
            shelfAdapter.setItems(shelfItems, editMode);
        }
    }

    /**
     * Stops pending grid callbacks left from a drag and redraws; with refresh true the current
     * order of shelfItems is saved.
     */
    public void endDrag(boolean refresh) {
        if (gridView != null) {
            //停止正在进行的滚动
            gridView.removeCallbacksAndMessages();
            shelfAdapter.notifyDataSetChanged();
            if (refresh) {
                BookshelfManager.getInstance().saveOrder(shelfItems);
            }
        }
    }

    /**
     * 移动item
     */
    public BookshelfItemDragModel getDragModel(ShelfItem item, int x, int y) {
        // Returns null once the grid has been released in onDestroy.
        return gridView != null ? gridView.moveTo(item, x, y) : null;
    }

    public void cancelPendingCallbacks() {
        if (gridView != null) {
            gridView.removeCallbacksAndMessages();
        }
    }

    /**
     * Dropping a book on a group adds it at the front of that group and removes it from the shelf;
     * dropping it on another book creates a new group holding both in its place. Other
     * combinations, such as a dragged group, do nothing.
     */
    public void mergeItems(ShelfItem fromItem, ShelfItem toItem) {
        if (gridView != null && shelfAdapter != null) {
            if (fromItem instanceof ShelfItemBook) {
                int index = shelfAdapter.getItemIndex(fromItem);
                if (toItem instanceof ShelfGroup) {
                    // Carries only the book's current group id and serves as the move source.
                    ShelfGroup group1 = new ShelfGroup();
                    group1.setId(((ShelfItemBook) fromItem).getGroupId());
                    ShelfGroup group2 = ((ShelfGroup) shelfItems.get(shelfItems.indexOf(toItem)));
                    group2.addData(((ShelfItemBook) fromItem), 0);
                    CoverCache.generateGroupCover(group2);
                    // The move is persisted only when the book comes from a different group.
                    if (group1.getId() != group2.getId()) {
                        shelfDataManager.moveBook(((ShelfItemBook) fromItem), group1, group2, false);
                    }
                    shelfItems.remove(fromItem);
                    shelfAdapter.setItems(shelfItems, editMode);
                    // index is the position the book held before it was removed.
                    gridView.moveToFarword(index);
                } else if (toItem instanceof ShelfItemBook) {
                    ShelfItemBook book1 = ((ShelfItemBook) fromItem);
                    ShelfGroup group1 = new ShelfGroup();
                    group1.setId(book1.getGroupId());

                    ShelfItemBook book2 = ((ShelfItemBook) toItem);
                    ShelfGroup group2 = null;
                    if (book2.getGroupId() != book1.getGroupId()) {
                        group2 = new ShelfGroup();
                        group2.setId(book2.getGroupId());
                    }

                    ShelfGroup newGroup = shelfDataManager.createGroup(new ShelfItemBook[]{});
                    newGroup.addData(book1);
                    newGroup.addData(book2);
                    CoverCache.generateGroupCover(newGroup);
                    // Inserting before removing keeps the new group at the target's place. For [A,
                    // B, C] with A dropped on C, inserting at 2 gives [A, B, G, C], and removing C
                    // and then A leaves [B, G].
                    int index2 = shelfAdapter.getItemIndex(toItem);
                    shelfItems.add(index2, newGroup);
                    shelfItems.remove(toItem);
                    shelfItems.remove(fromItem);
                    shelfAdapter.setItems(shelfItems, editMode);
                    gridView.moveToFarword(index);
                    // Books from the same group move together in one call; otherwise each move
                    // names its own source group.
                    if (group2 == null) {
                        List<ShelfItemBook> books = new ArrayList<>(2);
                        books.add(((ShelfItemBook) fromItem));
                        books.add(((ShelfItemBook) toItem));
                        shelfDataManager.moveBooks(books, group1, newGroup, false);
                    } else {
                        shelfDataManager.moveBook(book1, group1, newGroup, false);
                        shelfDataManager.moveBook(book2, group2, newGroup, false);
                    }
                }
            }
        }
    }

    /**
     * Both positions must be valid, or null is returned. Moving 4 to 1 removes the item at 4 and
     * inserts it at 1, shifting items 1 to 3 one place right. Returns the grid view now bound to
     * position to.
     */
    public BookshelfItemView moveItem(int from, int to) {
        BookshelfItemView view = null;
        synchronized (shelfItems) {
            if (from >= 0 && from < shelfItems.size() && to >= 0 && to < shelfItems.size()) {
                ShelfItem item = shelfItems.remove(from);
                shelfItems.add(to, item);
                shelfAdapter.setItems(shelfItems, editMode);
                view = gridView.getViewForId(shelfAdapter.getItemId(to));
            }
        }
        return view;
    }

    /**
     * Replaces the list with the manager's entries, with a null or empty result giving an empty
     * shelf, and on this instance's first load starts one sync and the update service. Only the
     * height update runs without an activity.
     */
    private void loadData() {
        if (getActivity() != null) {
            if (getActivity() != null && getActivity() instanceof LoadingDisplay) {
                ((LoadingDisplay) getActivity()).dismissLoading();
            }
            List<ShelfItem> localBooks = shelfDataManager.getEntries();
            shelfItems.clear();
            if (localBooks != null && !localBooks.isEmpty()) {
                shelfItems.addAll(localBooks);
            }
            shelfAdapter.setItems(shelfItems, editMode);
            if (firstLoad) {
                //书架第一次加载，自动同步一次
                BookSyncManager.startSync(0);
                firstLoad = false;
                //启动更新检测
                BookUpdateUtils.startUpdateService(getActivity());
            }
        }
        updateGridHeight();
    }

    /**
     * Sets the grid wrapper's height to the summed height of its rows. Rows are three wide, so
     * only items 0, 3, 6 and so on are measured, and seven items give three rows. measure(0, 0)
     * passes unspecified specs, so each item reports its natural height.
     */
    public void updateGridHeight() {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter != null) {
            int height = 0;
            // sum the height of the first item of every row of three
            for (int i = 0; i < adapter.getCount(); i++) {
                if (i % 3 == 0) {
                    View temp = adapter.getView(i, null, gridView);
                    temp.measure(0, 0);
                    height += temp.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams lp = pullToRefreshGrid.getLayoutParams();
            lp.height = height;
            // The cast requires margin-capable layout params from the wrapper's parent; the
            // margins are 10 pixels on each side.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
            marginLayoutParams.setMargins(10, 10, 10, 10);
            pullToRefreshGrid.setLayoutParams(lp);
        }
    }

    public BookshelfItemView getItemView(ShelfItem shelfItem) {
        return gridView != null ? gridView.getChildView(shelfItem) : null;
    }

    public BookshelfGridView getGridView() {
        return gridView;
    }

    public void resetScroll() {
        scrollToTop();
    }

    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts without a check, so the host must be an IndexActivity.
        indexActivity = (IndexActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = null;
        // This overload stores the host only when it is an IndexActivity.
        if (context instanceof IndexActivity) {
            activity = (IndexActivity) context;
        }
        if (activity != null) {
            indexActivity = (IndexActivity) activity;
        }
    }

    /**
     * Forwards each first-position change from the header to the host's logShelfEnabled.
     */
    public void setupFirstPositionListener() {
        if (indexHeader != null) {
            indexHeader.setOnFirstPositionListener(new IndexHeaderView.FirstPositionListener() {
                @Override
                public void onFirstPosition(final boolean firstPosition) {
                    if (firstPosition) {
                        indexActivity.logShelfEnabled(true);
                    } else {
                        indexActivity.logShelfEnabled(false);
                    }
                }
            });
        }
    }

    public boolean isIndexHeaderAtFirst() {
        // With no header, the shelf counts as being on the first page.
        return indexHeader != null ? indexHeader.isOnFirstPage() : true;
    }
}
