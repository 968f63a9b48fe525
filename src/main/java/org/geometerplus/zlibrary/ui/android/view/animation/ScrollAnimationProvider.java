/*
 * Implements the continuous scroll page mode: two cached page bitmaps are joined at a horizontal
 * seam, mOffsetY. Auto-reading moves the seam up a fixed step each frame, and touch drags move it
 * by the finger's travel. doUpdate advances the seam, onDraw paints the joined frame and onMove
 * handles manual drags. Both doUpdate and onMove turn the page through the widget when the seam
 * passes a margin, and both stamp mLastTurnPageTime, which onMove uses to throttle turns.
 * Releasing a touch always hands control back to auto mode.
 */
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixneren.reader.ui.util.ReadSettings;
import com.cysanor.common.utils.LogUtils;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

class ScrollAnimationProvider extends BaseAnimationProvider {

	private final Paint myPaint = new Paint();

	/**
	 * Screen y of the seam: the current page's text ends here and the next page's text starts
	 * here. It normally stays between the top margin and the context height minus the bottom
	 * margin.
	 */
	private int mOffsetY = 0;

	/**
	 * Last touch y used for drag deltas; -1 means no press has been recorded.
	 */
	private int mLastPressedY = -1;

	/**
	 * Time of the last page turn, from either auto scroll or a drag; the initial -1 lets the first
	 * drag turn at once.
	 */
	private long mLastTurnPageTime = -1;

	ScrollAnimationProvider(ZLAndroidWidget widget, AnimationManager animationManager) {
		super(widget, animationManager);
		myPaint.setDither(true);
	}

	@Override
	protected boolean preparePaintInfo() {
		// Bitmaps are built only when missing, so repeated per-frame calls reuse the cached pages.
		if (myCurrentPageBitmap == null) {
			LogUtils.logInfoWithThread("READER_LOG","ScrollAnimationProvider preparePaintInfo prepareCurrentPagePaintInfo");
			prepareCurrentPagePaintInfo();
			myCurrentPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.current);
		}
		if (myNextPageBitmap == null) {
			LogUtils.logInfoWithThread("READER_LOG","ScrollAnimationProvider preparePaintInfo prepareNextPagePaintInfo");
			prepareNextPagePaintInfo();
			myNextPageBitmap = getPagePaintedBitmap(ZLViewEnums.PageIndex.next);
		}
		return true;
	}

	@Override
	protected boolean doUpdate() {
		// The step is negative, so the seam rises each frame.
		mOffsetY += getScrollSpeed();
		boolean canUpdate = true;

		final ZLTextView view = (ZLTextView) ZLApplication.Instance()
				.getCurrentView();
		int bottomLimit = view.getContextHeight() - view.getBottomMargin();
		// Once the seam reaches the top margin, the next page fills the text area: the seam jumps
		// back to the bottom limit, the page is turned, and false is returned for this step.
		if ( mOffsetY <= view.getTopMargin() ) {
			mOffsetY = view.getContextHeight() - view.getBottomMargin();
			mWidget.turnPageForwardDirectly();
			canUpdate = false;
			mLastTurnPageTime = System.currentTimeMillis();
		}

		return canUpdate;
	}

	@Override
	protected int getScrollSpeed() {
		/***
		 * 向上滚动
		 */
		final ZLTextView view = (ZLTextView) ZLApplication.Instance()
				.getCurrentView();
		// Per-frame step in pixels is text height × 100000 / (60000 × rate × 25 frames). With text
		// height 1500 and rate 10 that is 150000000 / 15000000 = 10 px per frame.
		int speed = (int) (view
				.getTextAreaHeight() * 100L
				* 1000L / (60 * 1000 * getAutoReadScrollSpeedRate() * (getMaxFrameRate())));
		// Integer division can round a small step to 0, which would stall scrolling, so it is
		// raised to 1.
		speed = speed == 0 ? 1 : speed;
		return -speed;
	}

	@Override
	protected int getMaxFrameRate() {
		return 25;
	}

	@Override
	public boolean onDraw(Canvas canvas) {
		preparePaintInfo();
		final ZLTextView view = (ZLTextView) ZLApplication.Instance()
				.getCurrentView();
		int bottomLimit = view.getContextHeight() - view.getBottomMargin();
		LogUtils.logErrorTag("ZLLogger", "mOffsetY:");
		long startTime = System.currentTimeMillis();
		final Bitmap curBmp = myCurrentPageBitmap;
		final Bitmap nextBmp = myNextPageBitmap;
		myPaint.setAntiAlias(false);
		myPaint.setDither(false);
		myPaint.setFilterBitmap(false);

		long t1 = System.currentTimeMillis();
		LogUtils.logErrorTag("ReadingRender", "frame draw 1 t:" + (t1 - startTime));

		// top margin area of the next page
		canvas.save();
		canvas.clipRect(0, 0, nextBmp.getWidth(), view.getTopMargin());
		canvas.drawBitmap(nextBmp, 0, 0, myPaint);
		canvas.restore();
		long t2 = System.currentTimeMillis();
		LogUtils.logErrorTag("ReadingRender", "frame draw 2 t:" + (t2 - t1));

		// bottom margin area of the next page
		canvas.save();
		canvas.clipRect(0, canvas.getHeight() - view.getBottomMargin(), nextBmp.getWidth(), canvas.getHeight());
		canvas.drawBitmap(nextBmp, 0, 0, myPaint);
		canvas.restore();
		long t3 = System.currentTimeMillis();
		LogUtils.logErrorTag("ReadingRender", "frame draw 3 t:" + (t3 - t2));

		// The current page is shifted so its bottom-margin edge lands on the seam. With bitmap
		// height 2000, bottom margin 60 and seam 1200 it is drawn at y = -740, and only the band
		// from the top margin down to the seam is kept.
		canvas.save();
		canvas.clipRect(0, view.getTopMargin(), canvas.getWidth(), mOffsetY);
		canvas.drawBitmap(curBmp, 0, (mOffsetY - curBmp.getHeight() + view.getBottomMargin()), myPaint);
		canvas.restore();
		long t4 = System.currentTimeMillis();
		LogUtils.logErrorTag("ReadingRender", "frame draw 4 t:" + (t4 - t3));
		canvas.save();
		// The next page is shifted down by the seam's distance from the top margin, so its text
		// starts right at the seam; it is clipped above the bottom margin.
		canvas.clipRect(0, mOffsetY, canvas.getWidth(), canvas.getHeight() - view.getBottomMargin());
		
		canvas.drawBitmap(nextBmp, 0, (mOffsetY - view.getTopMargin()), myPaint);
		canvas.restore();
		LogUtils.logErrorTag("ReadingRender", "frame draw 5 t:" + (System.currentTimeMillis() - t4));
		
		return true;
	}

	@Override
	protected void setSize(int w, int h) {
		final ZLTextView view = (ZLTextView) ZLApplication.Instance()
				.getCurrentView();
		// The width and height are ignored; the seam is reset to the bottom limit, so the current
		// page fills the text area.
		mOffsetY = view.getContextHeight() - view.getBottomMargin();
	}

	@Override
	public boolean onPressDown(int x, int y) {
		mLastPressedY = y;
		return super.onPressDown(x, y);
	}

	@Override
	public boolean onRelease(AnimationFling type, int x, int y) {
		// Any release, whatever the fling type, resumes auto scrolling.
		myAnimationMgr.startAuto();
		return true;
	}

	@Override
	public boolean onMove(int x, int y) {
		LogUtils.logErrorTag("ZLLogger", "onMove:{x:"+x+",y"+y+"}");
		// Moves of 5 px or less are ignored without updating mLastPressedY, so small moves add up
		// until they pass the threshold.
		if (Math.abs(mLastPressedY - y) > 5) {
			// The prior values are saved so that a throttled turn can roll the drag back.
			int memOffset = mOffsetY;
			int memLastPressedY = mLastPressedY;
			// A finger moving up (y falling) pushes the seam down by the same distance.
			mOffsetY += (mLastPressedY - y) ;
			mLastPressedY = y;
			final ZLTextView view = (ZLTextView) ZLApplication.Instance()
					.getCurrentView();
			int bottomLimit = view.getContextHeight() - view.getBottomMargin();
			// page turns are throttled to one per 900 ms; otherwise the move is undone
			if (mOffsetY >= bottomLimit) {
				if (mLastTurnPageTime + 900 < System.currentTimeMillis()) {
					// The seam is placed 15 px inside the limit that triggered the turn, so it is
					// back within the range.
					mOffsetY = bottomLimit - 15;
					mLastTurnPageTime = System.currentTimeMillis();
					mWidget.turnPageForwardDirectly();
				} else {
					mOffsetY = memOffset;
					mLastPressedY = memLastPressedY;
				}
			} else if (mOffsetY <= view.getTopMargin()) {
				if (mLastTurnPageTime + 900 < System.currentTimeMillis()) {
					mOffsetY = view.getTopMargin() + 15;
					mLastTurnPageTime = System.currentTimeMillis();
					mWidget.turnPageBackwardDirectly(null);
				} else {
					mOffsetY = memOffset;
					mLastPressedY = memLastPressedY;
				}
			} else {
				LogUtils.logInfoWithThread("READER_LOG","ScrollAnimationProvider  onMove");
				// The seam is still inside the text area, so only a repaint is needed.
				mWidget.repaint();
			}
		}

		return true;
	}

	@Override
	public void close() {
		super.close();
		mLastPressedY = -1;
	}

	@Override
	protected void startAutoMode(boolean isFaster, int width, int height) {
		// The speed flag and size are not used here; the animation is started and a repaint is
		// forced.
		start(false);
		myAnimationMgr.forceRepaintly();
	}

	@Override
	protected void stopAutoMode() {
		close();
		
		LogUtils.logErrorTag("ZWSC", "stopAutoMode mState:" + mState);
		mLastPressedY = -1;

		// Switches the manager back to the animation stored in the reading settings.
		myAnimationMgr.setAnimation(ReadSettings.getAnimation());

		myAnimationMgr.forceRepaintly();
	}

}
