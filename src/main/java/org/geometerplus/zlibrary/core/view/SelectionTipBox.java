/*
 * Draws a round tip near a point on the reading page: a snapshot of the current page clipped to a
 * circle, then the icon bitmap from ReaderIconCache on top. getClipBitmap keeps one static bitmap
 * across calls and has the view widget render the page into it at the given point. draw places the
 * circle above the point, clamps it inside the paint context and clips each layer to a circular
 * path.
 */
package org.geometerplus.zlibrary.core.view;

import android.graphics.Bitmap;
import android.graphics.Path;

import com.ixneren.reader.ui.ReaderIconCache;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public class SelectionTipBox {
	/**
	 * A single shared path, reset before each circle is added.
	 */
	private final static Path mPath = new Path();
	private static Bitmap clipBitmap = null;

	/**
	 * Keeps the cached bitmap unless it is null, recycled or fails the size check. A mismatched
	 * bitmap is recycled before a new ARGB_8888 one is created. The method is synchronized because
	 * the cache is static.
	 */
	private final static synchronized Bitmap getClipBitmap(int x,
			int y, int width, int height) {
		FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
		if (clipBitmap == null || clipBitmap.isRecycled()) {
			clipBitmap = null;
		} else if (clipBitmap.getWidth() != height
				|| clipBitmap.getHeight() != height) {
			clipBitmap.recycle();
			clipBitmap = null;
		}
		if (clipBitmap == null) {
			clipBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
		}
		((ZLAndroidWidget) app.getViewWidget())
				.drawCurrentPageOnBitmap(clipBitmap, x, y);
		return clipBitmap;
	}

	public static void draw(ZLAndroidPaintContext context, int x,
			int y) {
		Bitmap bitmap = ReaderIconCache.getInstance().getIconBitmap();
		if (bitmap != null) {
			Bitmap clipBitmap = getClipBitmap(x, y, bitmap.getWidth(),
					bitmap.getHeight());

			// Centers the box horizontally on x and 80 px above y, then clamps it into the
			// context. For example, a 100x100 icon with x=20 and y=50 gives left -30, clamped to
			// 0, and top -80, clamped to 0.
			int left = x - (bitmap.getWidth() / 2);
			int top = y - 80 - (bitmap.getHeight() / 2);
			if (left < 0) {
				left = 0;
			} else if (left + bitmap.getWidth() > context.getWidth()) {
				left = context.getWidth() - bitmap.getWidth();
			}
			if (top < 0) {
				top = 0;
			} else if (top + bitmap.getHeight() > context.getHeight()) {
				top = context.getHeight() - bitmap.getHeight();
			}
			
			// 绘制截图
			mPath.reset();
			// The snapshot circle's radius is 7 px smaller than the icon's, so the icon drawn next
			// with the full radius overlaps the snapshot's edge.
			mPath.addCircle(left + bitmap.getWidth() / 2, top + bitmap.getHeight() / 2, bitmap.getWidth() / 2 - 7, Path.Direction.CW);
			context.save();
			context.clip(mPath);
			context.drawBitmap(left, top, clipBitmap);
			context.restore();
			
			context.save();
			// 绘制圈圈
			mPath.reset();
			mPath.addCircle(left + bitmap.getWidth() / 2, top + bitmap.getHeight() / 2, bitmap.getWidth() / 2, Path.Direction.CW);
			context.save();
			context.clip(mPath);
			context.drawBitmap(left, top, bitmap);
			context.restore();
		}
	}
}
