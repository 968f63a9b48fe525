/*
 * A FrameLayout overlay shows one shelf group's books in a scrollable grid, with an editable group
 * name. It fades in when showGroup is called and fades out when close is called. showGroup stores
 * the group, fills the adapter through updateItems, resets the scroll and starts a 200 ms alpha
 * animation. close first saves an edited name through BookshelfManager, then fades out, hides the
 * view and calls GroupListener.onGroupClosed. The remaining methods expose grid, panel and
 * scroll-view geometry to a drag controller and pass listeners on to the grid. onFinishInflate
 * must have run before any of them, because it looks up the child views and creates the adapter.
 */
package com.ixneren.bookshelf.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.bookshelf.view.drag.BookshelfAdapter;
import com.ixneren.bookshelf.view.drag.BookshelfGridView;
import com.ixneren.bookshelf.view.drag.BookshelfItemDragListener;
import com.ixneren.bookshelf.view.drag.BookshelfItemDragModel;
import com.ixneren.bookshelf.view.drag.BookshelfItemView;
import com.ixneren.readerapi.beans.ShelfGroup;
import com.ixneren.readerapi.beans.ShelfItem;
import com.ixneren.readerapi.beans.ShelfItemBook;

import java.util.ArrayList;
import java.util.List;

public class ShelfGroupLayout extends FrameLayout {

    /**
     * Callbacks to the host: onGroupClosed runs after the closing fade ends, and onGroupChanged
     * runs after a rename is saved or notifyDataChanged is called.
     */
    public interface GroupListener {
        void onGroupClosed();

        void onGroupChanged();
    }

    /**
     * Fade length in milliseconds, used for both opening and closing.
     */
    private static final int ANIM_DURATION = 200;

    private View mPanel;
    private EditText mNameView;
    private ScrollView mScrollView;
    private BookshelfGridView mGridView;
    private BookshelfAdapter mAdapter;
    private ShelfGroup mShelfGroup;
    private GroupListener mListener;
    /**
     * Becomes true when showGroup starts and false when close starts, so it changes before the
     * fade finishes rather than after.
     */
    private boolean mOpened;
    /**
     * Kept so that refresh can rebuild the items in the same mode.
     */
    private boolean mSelectMode;
    /**
     * True from the start of either fade until that animation's end callback clears it; callers
     * can poll it through isAnimating.
     */
    private boolean mAnimating;

    public ShelfGroupLayout(Context context) {
        super(context);
    }

    public ShelfGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain these ids: findViewById returns null for a missing id, and the
        // later calls on that view would then fail.
        mPanel = findViewById(R.id.shelf_group_panel);
        mNameView = (EditText) findViewById(R.id.shelf_group_name);
        mScrollView = (ScrollView) findViewById(R.id.shelf_group_scroll);
        mGridView = (BookshelfGridView) findViewById(R.id.shelf_group_grid);
        mAdapter = new BookshelfAdapter(getContext());
        mGridView.setAdapter(mAdapter);
        // A clickable panel consumes its own taps, so only taps outside the panel reach the outer
        // listener below and close the group.
        mPanel.setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void showGroup(ShelfGroup group, boolean selectMode) {
        mShelfGroup = group;
        mNameView.setText(group.getName());
        // Items are loaded before the fade starts, so the grid is already filled when it becomes
        // visible.
        updateItems(group.getData(), selectMode);
        // Each opening starts at the top, whatever scroll position the previous group was left at.
        mScrollView.scrollTo(0, 0);
        mOpened = true;
        mAnimating = true;
        // Alpha is set to zero before the view becomes visible, so the first frame does not show
        // at full opacity.
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
            }
        }).start();
    }

    public void close() {
        // Any further call, such as a tap on the background while the fade-out runs, does nothing
        // after the first.
        if (!mOpened) {
            return;
        }
        mOpened = false;
        // The name is saved before the fade begins, so onGroupChanged reaches the listener before
        // onGroupClosed.
        saveName();
        mAnimating = true;
        animate().alpha(0f).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                // Visibility switches to GONE only after the fade, so the content stays on screen
                // while it fades out.
                setVisibility(GONE);
                if (mListener != null) {
                    mListener.onGroupClosed();
                }
            }
        }).start();
    }

    /**
     * Renames only when the trimmed text is non-empty, differs from the current name and is not
     * already a group name according to BookshelfManager; otherwise the edit is dropped without
     * notice. For example, "  Fiction " is trimmed to "Fiction", and if the group is already
     * called "Fiction" nothing is saved.
     */
    private void saveName() {
        String name = mNameView.getText().toString().trim();
        if (mShelfGroup != null && !TextUtils.isEmpty(name) && !name.equals(mShelfGroup.getName())
                && !BookshelfManager.getInstance().groupNameExists(name)) {
            // The group object in memory is changed first and then passed to the manager.
            mShelfGroup.setName(name);
            BookshelfManager.getInstance().renameGroup(mShelfGroup);
            if (mListener != null) {
                mListener.onGroupChanged();
            }
        }
    }

    public boolean isOpened() {
        return mOpened;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public ShelfGroup getShelfGroup() {
        return mShelfGroup;
    }

    /**
     * The books are copied into a new list of ShelfItem before the adapter gets them; a null books
     * list gives an empty grid.
     */
    public void updateItems(List<ShelfItemBook> books, boolean selectMode) {
        List<ShelfItem> items = new ArrayList<>();
        if (books != null) {
            items.addAll(books);
        }
        mSelectMode = selectMode;
        mAdapter.setItems(items, selectMode);
    }

    /**
     * Switches the mode without reloading the items, unlike updateItems.
     */
    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        mAdapter.setSelectMode(selectMode);
    }

    /** the selection itself lives in BookshelfDragHelper; the item view only has to show it */
    public void setBookSelected(ShelfItemBook book, boolean selected) {
        // Only this book's item view is redrawn, and nothing happens when getItemView returns
        // null.
        BookshelfItemView view = getItemView(book);
        if (view != null) {
            view.refresh();
        }
    }

    public BookshelfItemView getItemView(ShelfItem item) {
        return mGridView.getChildView(item);
    }

    public BookshelfItemView getItemViewAt(int position) {
        // The grid holds children only for visible rows, so the adapter position is shifted by the
        // first visible position. For example, position 7 with first visible position 4 reads
        // child 3. An index out of range, or a child that is not an item view, gives null.
        View view = mGridView.getChildAt(position - mGridView.getFirstVisiblePosition());
        return view instanceof BookshelfItemView ? (BookshelfItemView) view : null;
    }

    public BookshelfGridView getGridView() {
        return mGridView;
    }

    public int getGridViewHeight() {
        // This is the height of the scroll view, the visible part of the grid, not the full height
        // of the grid's content.
        return mScrollView.getHeight();
    }

    public int getGroupLayoutTop() {
        int[] location = new int[2];
        // Y coordinate of the panel's top edge, in window coordinates.
        mPanel.getLocationInWindow(location);
        return location[1];
    }

    public int[] getLocationInWindow() {
        int[] location = new int[2];
        // Returns a new two-element array holding the scroll view's window x and y.
        mScrollView.getLocationInWindow(location);
        return location;
    }

    public BookshelfItemDragModel getDragModel(ShelfItem item, int x, int y) {
        return mGridView.moveTo(item, x, y);
    }

    public void smoothScrollBy(int dy, int duration) {
        mScrollView.smoothScrollBy(0, dy);
    }

    public void endDrag() {
        // Ends a drag by clearing the grid's pending callbacks and rebinding every item; unlike
        // notifyDataChanged, it does not notify the listener.
        mGridView.removeCallbacksAndMessages();
        mAdapter.notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        // Rebinds the items and then tells the listener that the group changed, so the host can
        // update its own display of the group.
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onGroupChanged();
        }
    }

    public void refresh() {
        // Reloads from the group's current data and keeps the last selection mode; once release
        // has cleared the group, this does nothing.
        if (mShelfGroup != null) {
            updateItems(mShelfGroup.getData(), mSelectMode);
        }
    }

    public void release() {
        // After release, close still fades the view out, but saveName and both listener calls are
        // skipped because the group and the listener are null.
        mGridView.removeCallbacksAndMessages();
        mAdapter.clear();
        mListener = null;
        mShelfGroup = null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGridView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mGridView.setOnItemLongClickListener(listener);
    }

    public void setBookshelfItemDragListener(BookshelfItemDragListener listener) {
        mGridView.setBookshelfItemDragListener(listener);
    }

    public void setShelfGroupLayoutListener(GroupListener listener) {
        mListener = listener;
    }
}
