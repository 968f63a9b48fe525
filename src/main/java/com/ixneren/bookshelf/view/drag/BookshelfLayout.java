/*
 * Drag-and-drop layer for bookshelf items. startDrag snapshots a BookshelfItemView into an
 * enlarged floating ImageView, adds it to this layout and hides the original item. ViewDragHelper
 * then moves that copy under the finger. While the copy moves, the listener is asked to reset,
 * scroll or hit-test, and the result sets the highlight. On release the copy either settles onto a
 * swappable target or goes back to its origin, and finishDrag swaps items, removes the copy and
 * clears the shared drag state.
 */
package com.ixneren.bookshelf.view.drag;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixneren.bookshelf.view.drag.BookshelfItemDragModel.BookshelfItemDragStatus;
import com.ixneren.reader.ui.BookshelfDragHelper;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.ShelfItem;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;

public class BookshelfLayout extends FrameLayout {
	private static final String TAG = BookshelfLayout.class.getSimpleName();
	private Context context;
	private BookshelfItemDragListener dragListener;
	private ViewDragHelper dragHelper;
	private ImageView dragView;
	private ShelfItem dragItem;
	private Bitmap dragBitmap;
	/**
	 * dragWidth and dragHeight are the bitmap size enlarged by 8 percent; the settle and cancel
	 * offsets use the same factor.
	 */
	private int bitmapWidth, bitmapHeight;
	private int dragWidth, dragHeight;
	private int verticalDragRange, horizontalDragRange;
	private int statusBarHeight;
	private Point downPoint;
	/**
	 * Top-left of the item in this layout's coordinates, which is the window y minus
	 * statusBarHeight; the copy returns here when no swap happens.
	 */
	private Point originPoint;
	private Point dragPosition;
	private BookshelfItemDragModel dragModel;
	/**
	 * 标记拖动状态是否改变过
	 */
	private boolean positionChanged;
	private float touchRawX, touchRawY;
	/**
	 * 标记拖动的模块是否处于高亮
	 */
	private boolean highlighted;
	private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the floating copy can be captured, so the real item views are never dragged
			// directly.
			return dragView != null && child == dragView;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			positionChanged = true;
			// Hit-testing runs only during an active drag; movement from settling after release is
			// ignored here.
			if(dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
				dragPosition.set(left, top);
				dragModel = null;
				LogUtils.logErrorTag("拖动距离", "top==="+top+",,,mStatusBarHeight=="+statusBarHeight
						+",,mDragHeight=="+dragHeight
						+",,mDragListener.getPreciseBoundaryTop()=="+dragListener.getPreciseBoundaryTop());
				// If the copy's bottom edge is at or above the precise boundary, the item position
				// is reset and dragModel stays null, so nothing is highlighted.
				if(dragHeight + top <= dragListener.getPreciseBoundaryTop())
					dragListener.resetItemPosition(dragItem);
				else {
					// Converts the layout top back to a window y so it can be compared with the
					// listener's scroll bounds.
					int tempTop = top + statusBarHeight;
					if(tempTop <= dragListener.getUpperScrollBound()) {
						// Scrolling happens only when the finger moves toward the edge it is near:
						// up near the top, down near the bottom.
						if(dy < 0)
							dragListener.scrollUp(dy);
					}
					else if(dragHeight + tempTop >= dragListener.getLowerScrollBound()) {
						if(dy > 0)
							dragListener.scrollDown(dy);
					}
					dragModel = dragListener.hitTest(dragItem, left, tempTop);
				}
				boolean highlightFlag = false;
				if(dragModel != null && BookshelfItemDragStatus.Overlap.equals(dragModel.getStatus())) {
					highlightFlag = true;
				}
				setHighlight(highlightFlag);
			}
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return verticalDragRange;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return horizontalDragRange;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// Moves top so the copy's vertical centre follows the raw finger y. For example, with
			// dragHeight 162, top 100, statusBarHeight 50 and touchRawY 300, the centre is 231, so
			// 169 is returned.
			if(dragHeight / 2 + top + statusBarHeight != touchRawY) // ViewDragHelper的抓取位置是基于view中心的，需要计算偏差
				return (int) (top + (touchRawY - (dragHeight / 2 + top + statusBarHeight)));
			return top;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if(dragWidth / 2 + left != touchRawX) // ViewDragHelper的抓取位置是基于view中心的，需要计算偏差
				return (int) (left + (touchRawX - (dragWidth / 2 + left)));
			return left;
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			dragListener.onDragReleased();
			if(dragView != null) {
				float finalScale = 0;
				if(dragModel != null && BookshelfItemDragStatus.Overlap.equals(dragModel.getStatus())
						&& dragModel.getItem() != null) {
					// If the target overlaps but cannot be swapped, originPoint is left as is and
					// the copy returns to where the drag began.
					if(dragListener.canSwapItems(dragItem, dragModel.getItem())) {
						Point point = dragListener.getItemPosition(dragModel.getItem());
						originPoint.set(point.x, point.y - statusBarHeight);
						finalScale = 0.5f;
					}
				} else if(dragItem != null){
					Point point = dragListener.getItemPosition(dragItem);
					originPoint.set(point.x, point.y - statusBarHeight);
				}
				// Shifts by half the 8 percent enlargement so that the copy, once shrunk about its
				// centre, lands near originPoint. For example, dragWidth 200 gives originPoint.x -
				// 8.
				int finalViewX = (int) (originPoint.x - dragWidth * 0.08000004f / 2);
				int finalViewY = (int) (originPoint.y - dragHeight * 0.08000004f / 2);
				ObjectAnimator scaleXAnim;
				ObjectAnimator scaleYAnim;
				if(finalScale > 0) {
					scaleXAnim = ObjectAnimator.ofFloat(dragView, "scaleX", 1f, finalScale / 1.08f);
					scaleYAnim = ObjectAnimator.ofFloat(dragView, "scaleY", 1f, finalScale / 1.08f);
				} else {
					scaleXAnim = ObjectAnimator.ofFloat(dragView, "scaleX", 1f, 1 / 1.08f);
					scaleYAnim = ObjectAnimator.ofFloat(dragView, "scaleY", 1f, 1 / 1.08f);
				}
				AnimatorSet anim = new AnimatorSet();
				anim.playTogether(scaleXAnim, scaleYAnim);
				anim.setDuration(180);
				anim.start();
				// The settle continues frame by frame through computeScroll. When it reaches
				// STATE_IDLE, onViewDragStateChanged calls finishDrag.
				dragHelper.settleCapturedViewAt(finalViewX, finalViewY);
				invalidate();
			}
		}

		@Override
		public void onViewDragStateChanged(int state) {
			super.onViewDragStateChanged(state);
			if(state == ViewDragHelper.STATE_IDLE)
				finishDrag();
		}
	};
	/**
	 * Attached only to the cancelDrag animation, so a drag that never moved is finished when its
	 * return animation ends.
	 */
	private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			finishDrag();
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	};
	
	public BookshelfLayout(Context context) {
		super(context);
		init(context);
	}

	public BookshelfLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BookshelfLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		statusBarHeight = NetworkUtils.getStatusBarHeight(context);
		// Screen size is used as the drag range on both axes and is reported to ViewDragHelper
		// through the callback range methods.
		verticalDragRange = GlobalApp.getInstance().getScreenHeight();
		horizontalDragRange = GlobalApp.getInstance().getScreenWidth();
		dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
		downPoint = new Point(0, 0);
		originPoint = new Point(0, 0);
		dragPosition = new Point(0, 0);
		positionChanged = false;
	}

	public void setBookshelfItemDragListener(BookshelfItemDragListener dragListener) {
		this.dragListener = dragListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN) {
			// The raw down point is kept because createDragView centres the new copy on it.
			downPoint.set((int) event.getRawX(), (int) event.getRawY());
		}
		if(dragView != null) {
			// With a copy present and a single pointer still down, the event is relabelled
			// ACTION_DOWN so the helper captures the copy straight away, even though the real down
			// went to a child. Returning true routes later events to onTouchEvent.
			if(MotionEventCompat.getPointerCount(event) == 1 && action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
				event.setAction(MotionEvent.ACTION_DOWN);
				dragHelper.shouldInterceptTouchEvent(event);
				return true;
			} else {
				// Lifting or cancelling before any movement sends the copy back with cancelDrag.
				if(!positionChanged)
					cancelDrag();
				return super.onInterceptTouchEvent(event);
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		// Advances the helper's settle each frame and keeps redrawing until it finishes.
		if(dragHelper.continueSettling(true))
			invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if(dragView != null) {
			// A second pointer turns the event into a cancel, so the helper stops the drag.
			if(MotionEventCompat.getPointerCount(event) != 1)
				event.setAction(MotionEvent.ACTION_CANCEL);
			// The raw position is stored before processTouchEvent because the clamp methods read
			// it during that call.
			touchRawY = event.getRawY();
			touchRawX = event.getRawX();
			try {
				dragHelper.processTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
				// If the helper throws, a cancel is fed to it so that it resets its state.
				event.setAction(MotionEvent.ACTION_CANCEL);
				dragHelper.processTouchEvent(event);
			}
			// A moved drag ends through onViewReleased. Only an unmoved one is cancelled here.
			if((action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) && !positionChanged)
				cancelDrag();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Expects the down point from onInterceptTouchEvent to be recorded already, because
	 * createDragView positions the copy from it.
	 */
	public void startDrag(BookshelfItemView item) {
		highlighted = false;
		if(item != null) {
			dragItem = item.getShelfItem();
			BookshelfDragHelper.setCurrentShelfEntry(dragItem);
			createDragView(item);
		}
	}

	private void recycleDragBitmap() {
		if(dragBitmap != null && !dragBitmap.isRecycled()) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}
	
	/**
	 * Animates only when the state flips, scaling between 1.0 and 0.9 over 100 ms, so repeated
	 * calls with the same flag do nothing.
	 */
	private void setHighlight(boolean flag) {
		if(flag) {
			if(highlighted)
				return;
			highlighted = true;
		} else {
			if(!highlighted)
				return;
			highlighted = false;
		}
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(dragView, "scaleX", flag ? 1.0f : 0.9f, flag ? 0.9f : 1.0f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(dragView, "scaleY", flag ? 1.0f : 0.9f, flag ? 0.9f : 1.0f);
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(scaleXAnim, scaleYAnim);
		anim.setDuration(100);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.start();
	}

	public boolean isDragging() {
		return dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING;
	}

	/**
	 * Refreshes originPoint from the item's current window location. It also copies the last
	 * dragged left/top into the copy's margins so its layout position matches where the helper
	 * last put it.
	 */
	public void setDragView(BookshelfItemView item) {
		if(item != null) {
			int[] location = new int[2];
			item.getLocationInWindow(location);
			originPoint.set(location[0], location[1] - statusBarHeight);
		}
		if(dragView != null) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dragView.getLayoutParams();
			if(layoutParams != null) {
				layoutParams.topMargin = dragPosition.y;
				layoutParams.leftMargin = dragPosition.x;
				dragView.setLayoutParams(layoutParams);
			}
		}
	}

	private Bitmap captureView(View view) {
		Bitmap bitmap = null;
		if(view != null) {
			view.setDrawingCacheEnabled(true);
			// The drawing cache is copied into a new bitmap because the cache is destroyed right
			// after.
			bitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.destroyDrawingCache();
		}
		return bitmap;
	}

	private void createDragView(BookshelfItemView item) {
		dragView = null;
		dragView = new ImageView(context);
		dragView.setBackgroundColor(Color.TRANSPARENT);
		Bitmap bitmap = captureView(item);
		dragView.setImageBitmap(bitmap);
		// The previous bitmap is recycled only after the new one has been assigned to the view.
		recycleDragBitmap();
		dragBitmap = bitmap;
		dragView.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		// Rounds the 8 percent enlarged size. For example, a width of 100 gives (int)(108.0 + 0.5)
		// = 108.
		dragWidth = (int) ((bitmapWidth) * (1 + 0.08f) + 0.5);
		dragHeight = (int) ((bitmapHeight) * (1 + 0.08f) + 0.5);
		// 在BookshelfLayout内创建弹起的封面，使其根据手指移动
		int[] location = new int[2];
		item.getLocationInWindow(location);
		LogUtils.logDebugTag(TAG, "createDragView subject left:" + location[0] + ", top:" + location[1]);
		// The location terms cancel, leaving the copy centred on the down point. For example, down
		// (300, 500), size 108x162 and statusBarHeight 50 give margins (246, 369).
		int viewX = location[0] + downPoint.x - (location[0] + dragWidth / 2);
		int viewY = location[1] - statusBarHeight + downPoint.y - (location[1] + dragHeight / 2);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dragWidth, dragHeight);
		lp.leftMargin = viewX;
		lp.topMargin = viewY;
		addView(dragView, lp);
		LogUtils.logDebugTag(TAG, "createDragView subject x:" + location[0] + ", y:" + location[1]);
		originPoint.set(location[0], location[1] - statusBarHeight);
		
		// The real item is hidden while its copy is dragged; finishDrag makes it visible again.
		item.setVisibility(View.INVISIBLE);
	}

	private void cancelDrag() {
		if(dragView != null) {
			// Uses the same 8 percent offset as onViewReleased, so a cancelled copy lands where a
			// released one would.
			float destX = originPoint.x - dragWidth * 0.08000004f / 2;
			LogUtils.logDebugTag(TAG, "cancelDrag-->>fromX:" + dragView.getX() + ", toX:" + destX);
			float destY = originPoint.y - dragHeight * 0.08000004f / 2;
			LogUtils.logDebugTag(TAG, "cancelDrag-->>fromY:" + dragView.getY() + ", toY:" + destY);
			ObjectAnimator transXAnim = ObjectAnimator.ofFloat(dragView, "x", destX);
			ObjectAnimator transYAnim = ObjectAnimator.ofFloat(dragView, "y", destY);
			ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(dragView, "scaleX", 1f, 1 / 1.08f);
			ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(dragView, "scaleY", 1f, 1 / 1.08f);
			AnimatorSet anim = new AnimatorSet();

			anim.playTogether(transXAnim, transYAnim, scaleXAnim, scaleYAnim);
			// Takes 300 ms per 100 px of horizontal distance, clamped to 100..500 ms. For example,
			// 50 px gives 150 ms and 10 px gives 30 ms, which is raised to 100 ms.
			long moveDuration = (long) (300 * (Math.abs(originPoint.x - dragView.getX()) * 1.0f / 100));
			LogUtils.logDebugTag(TAG, "cancelDrag-->>duration:" + moveDuration);
			if(moveDuration < 100)
				moveDuration = 100;
			else if(moveDuration > 500)
				moveDuration = 500;
			anim.setDuration(moveDuration);
			anim.addListener(animatorListener);
			anim.start();
		} else
			finishDrag();
	}
	/**
	 * Shows the item again and swaps it with the overlapped target if the listener allows. It then
	 * removes the copy, notifies the listener and clears the per-drag fields, so the next
	 * startDrag begins from a clean state.
	 */
	private void finishDrag() {
		// show shelf item
		if(dragItem != null) {
			View view = dragListener.findItemView(dragItem);
			if(view != null)
				view.setVisibility(View.VISIBLE);
			if(dragModel != null && dragModel.getItem() != null) {
				// canSwapItems is checked again here because this path is also reached from
				// cancelDrag and from idle settling.
				if(BookshelfItemDragStatus.Overlap.equals(dragModel.getStatus()) && dragListener.canSwapItems(dragItem, dragModel.getItem()))
					dragListener.swapItems(dragItem, dragModel.getItem());
			}
		}
		try{
			// A failure while removing the view is caught, so the listener is still notified and
			// the fields are still reset.
			removeView(dragView);
		}catch (Exception e){
			e.printStackTrace();
		}

		dragListener.onDragEnd(dragItem);
		dragView = null;
		dragItem = null;
		positionChanged = false;
		dragModel = null;
	}
}
