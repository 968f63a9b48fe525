/*
 * Draws a vertical slide page turn from two cached bitmaps offset by mOffsetY. A negative offset
 * slides the current page up and fills the strip below it from the next bitmap. A positive offset
 * slides the previous page down over the top. Each draw method rebuilds missing bitmaps through
 * preparePaintInfo and paints two clipped regions. It then calls drawEdge to shade the seam while
 * the offset is non-zero in its direction.
 */
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.cysanor.common.utils.LogUtils;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

class VerticalAnimationProvider extends BaseVerticalnimationProvider{

	private ZLAndroidWidget mWidget;

	VerticalAnimationProvider(ZLAndroidWidget widget,
			AnimationManager animationManager) {
		super(widget, animationManager);
		mWidget = widget;
	}

	@Override
	boolean drawForward(Canvas canvas) {
		LogUtils.logInfoWithThread("READER_LOG","VerticalAnimationProvider onDraw  drawForward");
		LogUtils.logErrorTag("LOYY","VerticalAnimationProvider drawForward start");
		if (myNextPageBitmap == null || myCurrentPageBitmap == null) {
			LogUtils.logInfoWithThread("READER_LOG","VerticalAnimationProvider drawForward  nextBmp == null || curBmp == null");
			preparePaintInfo();
		}
	 
		// Forward drawing only uses a non-positive offset; a positive one is clamped to 0.
		int curBackTop = mOffsetY > 0 ? 0 : mOffsetY;
		
		canvas.save();
		// With height 2000 and offset -300, the current page is drawn at y = -300 and fills rows 0
		// to 1700.
		canvas.clipRect(0, curBackTop,  canvas.getWidth(),  canvas.getHeight()  + curBackTop);
		canvas.drawBitmap(myCurrentPageBitmap, 0, curBackTop, myPaint);
		canvas.restore();
		// Errors while drawing the next page are printed and swallowed, so the shadow and the
		// return still happen.
		try{
		canvas.save();
		// The remaining strip, rows 1700 to 2000, shows the next bitmap unshifted, that is, its
		// own bottom rows.
		canvas.clipRect(0, curBackTop + canvas.getHeight(), canvas.getWidth(), canvas.getHeight());
		
		
		canvas.drawBitmap(myNextPageBitmap, 0, 0, myPaint);

		
		canvas.restore();

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mOffsetY < 0) {
			drawEdge(canvas);
		}
		LogUtils.logErrorTag("LOYY","VerticalAnimationProvider drawForward end");
		return true;
	}

	@Override
	boolean drawBackward(Canvas canvas) {
		LogUtils.logInfoWithThread("READER_LOG","VerticalAnimationProvider onDraw  drawBackward");
		LogUtils.logErrorTag("LOYY","VerticalAnimationProvider drawBackward start");
		// Recycled bitmaps also count as missing here, and each bitmap is checked again before it
		// is drawn.
		if (myPrevPageBitmap == null || myPrevPageBitmap.isRecycled()
				|| myCurrentPageBitmap == null || myCurrentPageBitmap.isRecycled()) {
			LogUtils.logInfoWithThread("READER_LOG","VerticalAnimationProvider drawBackward  nextBmp == null || curBmp == null");
			preparePaintInfo();
		}
		
		int curBackTop = mOffsetY < 0 ? 0 : mOffsetY ;
		if (myPrevPageBitmap != null && !myPrevPageBitmap.isRecycled()) {
			canvas.save();
			canvas.clipRect(0, 0,  canvas.getWidth(), curBackTop );
			// The previous page is raised so its bottom edge sits at the seam: offset 500 on
			// height 2000 draws it at -1500, showing its last 500 rows in rows 0 to 500.
			canvas.drawBitmap(myPrevPageBitmap, 0, curBackTop - canvas.getHeight(), myPaint);
			canvas.restore();
		}
		
		
		if (myCurrentPageBitmap != null && !myCurrentPageBitmap.isRecycled()) {
			canvas.save();
			// The current page stays unshifted and shows only below the seam.
			canvas.clipRect(0, mOffsetY ,  canvas.getWidth(), canvas.getHeight());
	 
			canvas.drawBitmap(myCurrentPageBitmap, 0, 0, myPaint);
	
			canvas.restore();
		}
		
		
		if (mOffsetY > 0) {
			drawEdge(canvas);
		}
		LogUtils.logErrorTag("LOYY","VerticalAnimationProvider drawBackward end");
		return true;
	}
	
	/**
	 * A stronger gradient, 45 px tall, fades downward from the seam.
	 */
	private static final GradientDrawable mEdgeLRShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x44000000, 0x00000000 });
	/**
	 * A lighter gradient, 15 px tall, fades upward from the seam.
	 */
	private static final GradientDrawable mEdgeRLShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0x11000000, 0x00000000 });

	private void drawEdge(Canvas canvas) {
		canvas.save();
		// Seam position is height plus offset for forward drawing (offset -300 on height 2000
		// gives 1700) and the offset itself for backward drawing.
		int curBackTop = mOffsetY < 0 ? canvas.getHeight() + mOffsetY : mOffsetY;
		mEdgeLRShadowDrawable.setBounds(0, curBackTop, canvas.getWidth(), curBackTop + 45);
		mEdgeLRShadowDrawable.draw(canvas);
		canvas.restore();
		canvas.save();
		mEdgeRLShadowDrawable.setBounds(0, curBackTop - 15, canvas.getWidth(), curBackTop);
		mEdgeRLShadowDrawable.draw(canvas);
		canvas.restore();
	}
}
