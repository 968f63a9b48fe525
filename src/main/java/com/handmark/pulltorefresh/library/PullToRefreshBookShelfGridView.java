/*
 * Wraps a BookshelfGridView in the pull-to-refresh base view and pulls vertically.
 * createRefreshableView picks an inner grid subclass by SDK level and gives it a fixed id. Both
 * subclasses redirect setEmptyView to the outer view and expose setEmptyViewInternal to reach the
 * grid's own implementation. On API 9 and later, the grid also reports each over-scroll to
 * OverscrollHelper along with the outer view.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.drag.BookshelfGridView;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * 自定义PullToRefreshGridview
 */
public class PullToRefreshBookShelfGridView extends PullToRefreshAdapterViewBase<BookshelfGridView> {

    public PullToRefreshBookShelfGridView(Context context) {
        super(context);
    }

    public PullToRefreshBookShelfGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshBookShelfGridView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    public PullToRefreshBookShelfGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected final BookshelfGridView createRefreshableView(Context context, AttributeSet attrs) {
        BookshelfGridView gv;
        // GINGERBREAD is API 9, the level where View.overScrollBy exists, so older devices get the
        // subclass without that override.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            gv = new InternalGridViewSDK9(context, attrs);
        } else {
            gv = new InternalGridView(context, attrs);
        }

        gv.setId(R.id.gridview);
        return gv;
    }

    /**
     * This is a non-static inner class so it can reach the enclosing wrapper through
     * PullToRefreshBookShelfGridView.this.
     */
    class InternalGridView extends BookshelfGridView implements EmptyViewMethodAccessor {

        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Any empty view set on the grid is sent to the outer view's setEmptyView rather than
            // being applied to the grid directly.
            PullToRefreshBookShelfGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Calling super here reaches the grid's own setEmptyView and skips the redirect above.
            super.setEmptyView(emptyView);
        }
    }

    @TargetApi(9)
    final class InternalGridViewSDK9 extends InternalGridView {

        public InternalGridViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                int maxOverScrollY, boolean isTouchEvent) {

            // The result from the grid's own over-scroll handling is returned unchanged, so the
            // helper call only adds to it.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                    maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshBookShelfGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }
}
