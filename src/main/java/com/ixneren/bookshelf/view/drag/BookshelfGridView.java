/*
 * Finds where a dragged shelf item should land in a header-aware grid and animates the cells into
 * their new places. moveTo compares the drag point with the window position of each visible item.
 * A tight box around an item means Overlap. A hit elsewhere in the item's row band means Push,
 * which posts a ReorderRunnable to the main-thread handler with a 200 ms delay. Every moveTo
 * cancels the pending runnable first, so a reorder only happens if the pointer rests long enough.
 * The runnable reports adapter-relative positions to the listener, then animates on the next
 * pre-draw. moveToFarword and moveToRetreat reuse the same shift animation for other callers.
 */
package com.ixneren.bookshelf.view.drag;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ixneren.reader.ui.widget.HeaderGridView;
import com.ixneren.readerapi.beans.NameOnlyShelfItem;
import com.ixneren.readerapi.beans.ShelfItem;
import com.cysanor.common.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unused")
public class BookshelfGridView extends HeaderGridView
{
	private static final String TAG = BookshelfGridView.class.getSimpleName();
	/**
	 * Duration in milliseconds shared by every reorder and shift animation.
	 */
	private static final int MOVE_DURATION = 300; //持续时常

	/**
	 * Cached from the first dragged cell and never refreshed, so all cells are assumed to share
	 * one size.
	 */
	private int mItemWidth = 0;
	private int mItemHeight = 0;

	private BookshelfItemDragListener mListener;

	private Handler mHandler;

	/**
	 * A single instance is created lazily and refilled on each hit, so every caller receives the
	 * same object back.
	 */
	private BookshelfItemDragModel mModel;

	public BookshelfGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public BookshelfGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public BookshelfGridView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		// Bound to the main looper so delayed reorders run on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public void setBookshelfItemDragListener(BookshelfItemDragListener listener)
	{
		mListener = listener;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Integer.MAX_VALUE >> 2 fits MeasureSpec's 30-bit size field. With AT_MOST it lets the
		// grid take the full height of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void removeCallbacksAndMessages()
	{
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 移动到
	 */
	public BookshelfItemDragModel moveTo(final ShelfItem fromItem, final int x, final int y)
	{
		// Drops any reorder still pending from an earlier move, so only the latest target can take
		// effect.
		removeCallbacksAndMessages();

		ShelfItem overlapItem = null;
		boolean isOverlap = false;

		// Column and row of the dragged item, used to tell whether each candidate lies after or
		// before it.
		Point mobileColumnAndRow = getColumnAndRowForItem(fromItem);

		if (mItemHeight == 0 || mItemWidth == 0)
		{
			View view = getChildView(fromItem);
			mItemWidth = view.getWidth();
			mItemHeight = view.getHeight();
		}

		// Example: a 180x240 cell gives a row band of ±80 px, an overlap band of ±30 px vertically
		// and ±30 px horizontally.
		int deltaYList = mItemHeight / 3;
		int deltaY2 = mItemHeight / 8;
		int deltaXList = mItemWidth / 6;

		// Starts the scan no earlier than the last header cell. Example: 1 header and 3 columns
		// give index 2. Positions of view type -2 are skipped below.
		int idx = getFirstVisiblePosition();
		if (idx < getHeaderViewCount() * getNumColumns())
		{
			idx = getHeaderViewCount() * getNumColumns() - 1;
		}

		for (int i = idx; i <= getLastVisiblePosition(); ++i)
		{
			if (getAdapter().getItemViewType(i) == -2)
			{
				continue;
			}
			ShelfItem item = (ShelfItem) getItemAtPosition(i);
			// The dragged item and name-only entries can never be targets.
			if (fromItem != item && !(item instanceof NameOnlyShelfItem))
			{
				View view = getChildAt(i - getFirstVisiblePosition());

				int[] locationInWindow = new int[2];
				// Uses the cell's top-left corner in window coordinates, so x and y must be given
				// in the same window coordinates.
				view.getLocationInWindow(locationInWindow);
				int itemY = locationInWindow[1];
				int itemX = locationInWindow[0];

				Point reference = getColumnAndRowForItem(item);

				if (y <= itemY + deltaYList && y >= itemY - deltaYList)
				{
					// Near the corner on both axes counts as Overlap and ends the search at once.
					if (y <= itemY + deltaY2 && y >= itemY - deltaY2
							&& x <= itemX + deltaXList && x >= itemX - deltaXList)
					{
						overlapItem = item;
						isOverlap = true;
						break;
					}
					else
					{
						// Target comes later than the dragged item. x must pass itemX +
						// deltaXList. A last-column target then wins directly; otherwise x must
						// also be under itemX + width. Example: itemX 200, width 180 accepts x in
						// (230, 380).
						if (right(reference, mobileColumnAndRow) || below(reference, mobileColumnAndRow) ||
								belowLeft(reference, mobileColumnAndRow) || belowRight(reference, mobileColumnAndRow))
						{
							if (x <= itemX + deltaXList)
							{
								continue;
							}

							if (i % getNumColumns() == getNumColumns() - 1)
							{
								overlapItem = item;
							}
							else if (x < mItemWidth + itemX)
							{
								overlapItem = item;
							}
							if (overlapItem != null)
							{
								break;
							}
						}
						else if (left(reference, mobileColumnAndRow) || aboveLeft(reference, mobileColumnAndRow) ||
								aboveRight(reference, mobileColumnAndRow) || above(reference, mobileColumnAndRow))
						{
							// Target comes earlier. The skip test reduces to x >= itemX -
							// deltaXList. A first-column target then wins; otherwise x must be at
							// least itemX - width. Example: itemX 200, width 180 accepts x in [20,
							// 170).
							if (mItemWidth + x >= (mItemWidth + itemX - deltaXList))
							{
								continue;
							}

							if (i % getNumColumns() == 0)
							{
								overlapItem = item;
							}
							else if (mItemWidth + x >= itemX)
							{
								overlapItem = item;
							}
							if (overlapItem != null)
							{
								break;
							}
						}
					}
				}
			}
		}

		if (overlapItem != null)
		{
			if(mModel == null)
			{
				mModel = new BookshelfItemDragModel();
			}

			if(!isOverlap)
			{
				// Push does not reorder at once. The 200 ms delay lets a following moveTo cancel
				// it.
				mHandler.postDelayed(new ReorderRunnable(fromItem, overlapItem), 200);
				mModel.setStatus(BookshelfItemDragModel.BookshelfItemDragStatus.Push);
				mModel.setItem(overlapItem);
			}
			else
			{
				mModel.setStatus(BookshelfItemDragModel.BookshelfItemDragStatus.Overlap);
				mModel.setItem(overlapItem);
			}

			return mModel;
		}
		// Nothing was hit. mModel is left unchanged and still holds its last status.
		return null;
	}

	class ReorderRunnable implements Runnable
	{
		private ViewTreeObserver observer;
		private int fromPosition;
		private int toPosition;

		private ShelfItem fromItem;
		private ShelfItem toItem;

		public ReorderRunnable(ShelfItem fromItem, ShelfItem toItem)
		{
			this.fromItem = fromItem;
			this.toItem = toItem;
		}

		@Override
		public void run()
		{
			// Positions are looked up when the runnable runs, not when it was posted, so they
			// reflect the adapter at that moment.
			fromPosition = getPosition(fromItem);
			toPosition = getPosition(toItem);

			if (toPosition == -1)
			{
				return;
			}
			// The one-shot pre-draw listener fires on a later frame, after the moveItemTo call
			// below has run. The animation therefore measures against the layout that follows that
			// call.
			observer = getViewTreeObserver();
			if (isPostHoneycomb() && observer != null)
			{
				observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
				{
					public boolean onPreDraw()
					{
						observer.removeOnPreDrawListener(this);
						animateReorder(fromPosition, toPosition);
						return true;
					}
				});
			}
			// Converts grid positions to list positions by removing header cells. Example: 3
			// columns and 1 header map position 5 to 2.
			mListener.moveItemTo(fromPosition - getNumColumns() * getHeaderViewCount(),
					toPosition - getNumColumns() * getHeaderViewCount());
		}
	}

	/**
	 * SDK版本是否不低于11
	 */
	private boolean isPostHoneycomb()
	{
		// Property animators such as ObjectAnimator need API level 11.
		return Build.VERSION.SDK_INT >= 11;
	}

	/**
	 * 获取item在gridview上的列和行
	 */
	private Point getColumnAndRowForItem(ShelfItem item)
	{
		// A null item maps to column 0, row 0.
		if (item != null)
		{
			int position = getPosition(item);
			int columnCount = getNumColumns();
			int column = position % columnCount;
			int row = position / columnCount;
			return new Point(column, row);
		}
		else
		{
			return new Point();
		}
	}

	/**
	 * Linear search from the first non-header cell that needs both the same simple class name and
	 * equals. It returns 0 for a null or unfound item.
	 */
	public int getPosition(ShelfItem item)
	{
		int position = 0;
		if (item != null)
		{
			int count = getAdapter().getCount();
			for (int i = getHeaderViewCount() * getNumColumns(); i < count; i++)
			{
				Object itemTemp = getAdapter().getItem(i);
				if (itemTemp != null
						&& itemTemp.getClass().getSimpleName()
						.equals(item.getClass().getSimpleName())
						&& itemTemp.equals(item))
				{
					return i;
				}
			}
			position = 0;
		}

		return position;
	}

	/**
	 * 移动的item是否在下面的左边偏移
	 *
	 * @param reference          被覆盖的位置的坐标点
	 * @param mobileColumnAndRow 当前移动位置的坐标点
	 */
	private boolean belowLeft(Point reference, Point mobileColumnAndRow)
	{
		return reference.y > mobileColumnAndRow.y && reference.x < mobileColumnAndRow.x;
	}

	/**
	 * 移动的item是否在下面的右边偏移
	 *
	 * @param reference          被覆盖的位置的坐标点
	 * @param mobileColumnAndRow 当前移动位置的坐标点
	 */
	private boolean belowRight(Point reference, Point mobileColumnAndRow)
	{
		return reference.y > mobileColumnAndRow.y && reference.x > mobileColumnAndRow.x;
	}

	/**
	 * 移动的item是否在上面的左边偏移
	 *
	 * @param reference          被覆盖的位置的坐标点
	 * @param mobileColumnAndRow 当前移动位置的坐标点
	 */
	private boolean aboveLeft(Point reference, Point mobileColumnAndRow)
	{
		return reference.y < mobileColumnAndRow.y && reference.x < mobileColumnAndRow.x;
	}

	/**
	 * 移动的item是否在上面的右边偏移
	 *
	 * @param reference          被覆盖的位置的坐标点
	 * @param mobileColumnAndRow 当前移动位置的坐标点
	 */
	private boolean aboveRight(Point reference, Point mobileColumnAndRow)
	{
		return reference.y < mobileColumnAndRow.y && reference.x > mobileColumnAndRow.x;
	}

	/**
	 * 移动的item是否在上面
	 *
	 * @param reference          被覆盖的位置的坐标点
	 * @param mobileColumnAndRow 当前移动位置的坐标点
	 */
	private boolean above(Point reference, Point mobileColumnAndRow)
	{
		return reference.y < mobileColumnAndRow.y && reference.x == mobileColumnAndRow.x;
	}

	/**
	 * 移动的item是否在下面
	 *
	 * @param reference          被覆盖的位置的坐标点
	 * @param mobileColumnAndRow 当前移动位置的坐标点
	 */
	private boolean below(Point reference, Point mobileColumnAndRow)
	{
		return reference.y > mobileColumnAndRow.y && reference.x == mobileColumnAndRow.x;
	}

	/**
	 * Point x is the column and y is the row, as built by getColumnAndRowForItem. This checks for
	 * the same row with the reference further right.
	 */
	private boolean right(Point reference, Point mobileColumnAndRow)
	{
		return reference.y == mobileColumnAndRow.y && reference.x > mobileColumnAndRow.x;
	}

	/**
	 * Same row, with the reference further left.
	 */
	private boolean left(Point reference, Point mobileColumnAndRow)
	{
		return reference.y == mobileColumnAndRow.y && reference.x < mobileColumnAndRow.x;
	}

	/**
	 * 生成一个动画属性
	 */
	@TargetApi(11)
	private AnimatorSet createTranslationAnimations(View view, float xFrom, float xTo, float yFrom, float yTo)
	{
		LogUtils.logWarn(TAG, "createTranslationAnimations startX:" + xFrom + ", endX:" + xTo
				+ ", startY:" + yFrom + ", endY:" + yTo);
		// Animates translation from an offset back to 0, so a view starts where it used to be
		// drawn and slides into its new layout slot.
		ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", xFrom, xTo);
		ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", yFrom, yTo);
		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.playTogether(animX, animY);
		return animSetXY;
	}

	@TargetApi(11)
	private void animateReorder(int o, int t)
	{
		LogUtils.logError(TAG, "animateReorder o:" + o + ", t:" + t + ", f:" + getFirstVisiblePosition());
		int start;
		int end;
		// Forward means the item moved to a later position, so the cells in between each shift one
		// slot earlier.
		boolean isForward = t > o;

		List<Animator> resultList = new LinkedList<Animator>();

		if (isForward)
		{ // >>>>>>>
			// Limited to the visible range, since only attached child views can be animated.
			start = Math.max(o, getFirstVisiblePosition());
			end = Math.min(t, getLastVisiblePosition());
			for (int i = start; i <= end; i++)
			{
				View view = getChildAt(i - getFirstVisiblePosition());
				if (view != null)
				{
					// A last-column cell came from column 0 of the next row. Example: with 3
					// columns it starts 2 widths left and 1 height down; other cells start 1 width
					// right.
					if ((i + 1) % getNumColumns() == 0)
					{
						resultList.add(createTranslationAnimations(view, -view.getWidth() * (getNumColumns() - 1), 0, view.getHeight(), 0));
					}
					else
					{
						resultList.add(createTranslationAnimations(view, view.getWidth(), 0, 0, 0));
					}
				}
			}
		}
		else
		{ // <<<<<<<
			start = Math.max(t, getFirstVisiblePosition());
			end = Math.min(o, getLastVisiblePosition());
			// Backward mirror: a column-0 cell came from the end of the previous row, and other
			// cells came from the left. (i + cols) % cols equals i % cols for non-negative i.
			for (int i = end; i >= start; i--)
			{
				View view = getChildAt(i - getFirstVisiblePosition());

				if (view != null)
				{
					if ((i + getNumColumns()) % getNumColumns() == 0)
					{
						resultList.add(createTranslationAnimations(view, view.getWidth() * (getNumColumns() - 1), 0, -view.getHeight(), 0));
					}
					else
					{
						resultList.add(createTranslationAnimations(view, -view.getWidth(), 0, 0, 0));
					}
				}
			}
		}

		// All cell animations play together with one duration and easing.
		AnimatorSet resultSet = new AnimatorSet();
		resultSet.playTogether(resultList);
		resultSet.setDuration(MOVE_DURATION);
		resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
		resultSet.start();
	}

	/**
	 * Returns null when the item is outside the visible range or its child is not a
	 * BookshelfItemView.
	 */
	public BookshelfItemView getChildView(ShelfItem item)
	{
		int position = getPosition(item);
		if (position >= getFirstVisiblePosition() && position <= getLastVisiblePosition())
		{
			View view = getChildAt(position - getFirstVisiblePosition());
			if (view == null || !(view instanceof BookshelfItemView))
			{
				return null;
			}

			return (BookshelfItemView) view;
		}
		return null;
	}

	/**
	 * Matches the adapter id of grid position first + i against id over the attached children
	 * only.
	 */
	public BookshelfItemView getViewForId(long id)
	{
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++)
		{
			View view = getChildAt(i);
			if (view == null || !(view instanceof BookshelfItemView))
			{
				continue;
			}
			BookshelfItemView bookshelfItemView = (BookshelfItemView) view;
			if (getAdapter().getItemId(first + i) == id)
			{
				return bookshelfItemView;
			}
		}
		return null;
	}

	/**
	 * On the next pre-draw, animates every visible cell from position onward as though each one
	 * shifted one slot earlier. It uses the same offsets as a forward reorder.
	 */
	public void moveToFarword(final int position)
	{
		final ViewTreeObserver observer = getViewTreeObserver();
		if (isPostHoneycomb() && observer != null)
		{
			observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{
				public boolean onPreDraw()
				{
					observer.removeOnPreDrawListener(this);

					int idx = getFirstVisiblePosition();
					if (idx < getHeaderViewCount() * getNumColumns())
					{
						idx = getHeaderViewCount() * getNumColumns() - 1;
					}

					// Does nothing when position is off screen or inside the header rows.
					// Returning true still lets the frame draw.
					if (position < idx || position > getLastVisiblePosition())
					{
						return true;
					}

					List<Animator> resultList = new LinkedList<>();
					for (int i = position; i <= getLastVisiblePosition(); ++i)
					{
						View view = getChildAt(i - getFirstVisiblePosition());

						LogUtils.logError(TAG, "moveToFarword pos:" + i + ", view:" + view);

						if (view != null)
						{
							if ((i + 1) % getNumColumns() == 0)
							{
								resultList.add(createTranslationAnimations(view, -view.getWidth() * (getNumColumns() - 1), 0, view.getHeight(), 0));
							}
							else
							{
								resultList.add(createTranslationAnimations(view, view.getWidth(), 0, 0, 0));
							}
						}
					}
					AnimatorSet resultSet = new AnimatorSet();
					resultSet.playTogether(resultList);
					resultSet.setDuration(MOVE_DURATION);
					resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
					resultSet.start();

					return true;
				}
			});
		}
	}

	/**
	 * Mirror of moveToFarword: visible cells from position onward slide as though each one shifted
	 * one slot later, iterating from the last visible cell down.
	 */
	public void moveToRetreat(final int position)
	{
		final ViewTreeObserver observer = getViewTreeObserver();
		if (isPostHoneycomb() && observer != null)
		{
			observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{
				public boolean onPreDraw()
				{
					observer.removeOnPreDrawListener(this);

					int idx = getFirstVisiblePosition();
					if (idx < getHeaderViewCount() * getNumColumns())
					{
						idx = getHeaderViewCount() * getNumColumns() - 1;
					}

					if (position < idx || position > getLastVisiblePosition())
					{
						return true;
					}

					List<Animator> resultList = new LinkedList<>();
					for (int i = getLastVisiblePosition(); i >= position; --i)
					{
						View view = getChildAt(i - getFirstVisiblePosition());

						LogUtils.logError(TAG, "moveToFarword pos:" + i + ", view:" + view);
						if (view != null)
						{
							if ((i + getNumColumns()) % getNumColumns() == 0)
							{
								resultList.add(createTranslationAnimations(view, view.getWidth() * (getNumColumns() - 1), 0, -view.getHeight(), 0));
							}
							else
							{
								resultList.add(createTranslationAnimations(view, -view.getWidth(), 0, 0, 0));
							}
						}
					}
					AnimatorSet resultSet = new AnimatorSet();
					resultSet.playTogether(resultList);
					resultSet.setDuration(MOVE_DURATION);
					resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
					resultSet.start();

					return true;
				}
			});
		}
	}

	/**
	 * The grid's own window position, in the same coordinate space that moveTo expects for x and
	 * y.
	 */
	public int[] getLocationInWindow()
	{
		int[] locations = new int[2];
		getLocationInWindow(locations);
		return locations;
	}

	/**
	 * Cancels pending reorders and drops references. moveTo and removeCallbacksAndMessages
	 * dereference mHandler, so they must not be called afterwards.
	 */
	public void onDestroy()
	{
		if (mHandler != null)
		{
			mHandler.removeCallbacksAndMessages(null);
		}
		mHandler = null;
		mListener = null;
		mModel = null;
	}
}
