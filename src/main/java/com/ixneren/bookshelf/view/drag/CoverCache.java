/*
 * Keeps book and group cover bitmaps in one static in-memory LRU cache keyed by each item's cover
 * string, and fixes the cover size at a quarter of screen width with height 1.4 times that. Group
 * covers are built by loading the covers of up to the first four books, joining them with
 * BitmapMosaic, then storing the result in memory and through ImageCacheHelper on disk. For some
 * book types, per-book covers are also saved as a jpg named by book id in StorageDirs.coverDir,
 * and loadCoverAsync reads that file before falling back to ImageLoader.
 */
package com.ixneren.bookshelf.view.drag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.widget.BitmapMosaic;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfGroup;
import com.ixneren.readerapi.beans.ShelfItem;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.file.FileUtils;
import com.cysanor.common.StorageDirs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cysanor.common.imgutils.ImageCacheHelper;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class CoverCache {
	/**
	 * The budget is one eighth of the maximum heap, measured in bytes, so 256 MB of heap allows 32
	 * MB of covers; sizeOf makes eviction count bytes rather than entries.
	 */
	private static LruCache<String, Bitmap> coverCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Row bytes times height is the pixel memory, e.g. a 270x378 ARGB_8888 bitmap takes
			// 1080 * 378 = 408240 bytes.
			return value.getRowBytes() * value.getHeight();
		}
	};
	
	private static int coverWidth,coverHeight;
	static{
		// With a 1080 px wide screen this gives 270 x 378.
		coverWidth = (int)(GlobalApp.getInstance().getScreenWidth() * 0.25f);
		coverHeight = (int) (coverWidth * 1.4);
	}
	/**
	 * 缓存封面
	 * @param item
	 * @param cover
	 */
	public static void cacheCover(ShelfItem item,Bitmap cover){
		// The cover string is the key, so items without one are skipped; putting a key that is
		// already cached replaces the old bitmap.
		if(item == null || TextUtils.isEmpty(item.getCover()) || cover == null){
			return;
		}
		coverCache.put(item.getCover(), cover);
	}
	/**
	 * 获取缓存的封面
	 * @param item
	 * @return
	 */
	public static Bitmap getCachedCover(ShelfItem item){
		if(item == null || TextUtils.isEmpty(item.getCover())){
			return null;
		}
		return coverCache.get(item.getCover());
	}
	
	/**
	 * 生成书架分组封面拼图
	 * @param group
	 */
	public static void generateGroupCover(ShelfGroup group){
		// Empty groups return before anything is built or cached.
		if(group.isEmptyGroup()){
			return;
		}
		Bitmap book1 = null, book2 = null, book3 = null, book4 = null;
		// cover 1
		if(group.getData().size() >= 1){
			// Each slot is filled only if the group has that many entries, and every entry is cast
			// to ShelfItemBook; entries past the fourth are never used.
			book1 = loadCover((ShelfItemBook) group.getData().get(0), coverWidth, coverHeight);
		}
		// cover 2
		if(group.getData().size() >= 2){
			book2 = loadCover((ShelfItemBook) group.getData().get(1), coverWidth, coverHeight);
		}
		// cover 3
		if(group.getData().size() >= 3){
			book3 = loadCover((ShelfItemBook) group.getData().get(2), coverWidth, coverHeight);
		}
		// cover 4
		if(group.getData().size() >= 4){
			book4 = loadCover((ShelfItemBook) group.getData().get(3), coverWidth, coverHeight);
		}

		Bitmap cover = BitmapMosaic.createMosaic(coverWidth, coverHeight, book1, book2, book3, book4);
		// add to cache
		cacheCover(group, cover);
		// add to disk cache
		if(cover != null){
			// The disk copy is keyed by the group's cover string at the shared cover size.
			ImageCacheHelper.updateCacheToDisk(group.getCover(), cover, coverWidth, coverHeight);
		}
	}
	
	/**
	 * 判断该书是否有封面缓存
	 * @param book
	 * @return
	 */
	public static boolean hasCachedCover(ShelfItemBook book){
		// This checks the ImageCacheHelper cache, not the in-memory LRU.
		return ImageCacheHelper.getCacheBitmap(book.getCover(), coverWidth, coverHeight) != null;
	}

	/**
	 * 获取封面加载显示大小
	 * @return
	 */
	public static ImageSize getCoverSize(){
		return new ImageSize(coverWidth, coverHeight);
	}
	/**
	 * 加载封面
	 * @param book
	 * @param width
	 * @param height
	 */
	private static Bitmap loadCover(final ShelfItemBook book, int width, int height){
		Bitmap bitmap = null;
		// For these types the lookup order is the memory cache, then ImageCacheHelper at the
		// requested size, then the bundled default cover; Epub and Txt always get fixed drawables,
		// and any other type returns null.
		if (book.getBookType() == IBookbase.BookType.Type_IxneRen
				|| book.getBookType() == IBookbase.BookType.Type_Gift
				|| book.getBookType() == IBookbase.BookType.Type_Voice) {
			bitmap = getCachedCover(book);
			if(bitmap == null){
				bitmap = ImageCacheHelper.getCacheBitmap(book.getCover(), width, height);
				if(bitmap == null){
					bitmap = BitmapFactory.decodeResource(GlobalApp.getInstance().getResources(), R.drawable.rv3_default_cover_ixneren);
				}
			}
		} else if (book.getBookType() == IBookbase.BookType.Type_Epub) {
			bitmap = BitmapFactory.decodeResource(GlobalApp.getInstance().getResources(), R.drawable.ic_default_cover);
		} else if (book.getBookType() == IBookbase.BookType.Type_Txt) {
			bitmap = BitmapFactory.decodeResource(GlobalApp.getInstance().getResources(), R.drawable.rv3_default_cover_txt);
		}
		
		return bitmap;
	}
	
	/**
	 * 异步加载封面，优先读取磁盘上已保存的封面
	 * @param book
	 * @param listener
	 */
	public static void loadCoverAsync(final ShelfItemBook book, ImageLoadingListener listener){
		if (book.getBookType() == IBookbase.BookType.Type_IxneRen
				|| book.getBookType() == IBookbase.BookType.Type_Migu
				|| book.getBookType() == IBookbase.BookType.Type_Voice) {
			
			File coverFile = new File(StorageDirs.coverDir, book.getBookId() + ".jpg");
			// If the saved file decodes, the listener is called at once, on the calling thread,
			// with a null view, and ImageLoader is skipped; for other book types the listener is
			// never called.
			if (coverFile.isFile() && coverFile.exists()) {
				Bitmap cover = BitmapFactory.decodeFile(coverFile.getAbsolutePath());
				if(cover != null){
					listener.onLoadingComplete(book.getCover(), null, cover);
					return;
				}
			}
			ImageLoader.getInstance().loadImage(book.getCover(), GlobalApp.getInstance().getCoverImageOptions(), listener);
		}
	}
	
	/**
	 * 保存封面到磁盘
	 * @param book
	 * @param cover
	 */
	public static void saveCoverToDisk(ShelfItemBook book, Bitmap cover){
		if (book.getBookType() == IBookbase.BookType.Type_IxneRen
				|| book.getBookType() == IBookbase.BookType.Type_Migu
				|| book.getBookType() == IBookbase.BookType.Type_Voice) {
			
			File coverFile = new File(StorageDirs.coverDir, book.getBookId() + ".jpg");
			// An existing file is kept, so a cover is written once per book id and never refreshed
			// here.
			if (!coverFile.isFile() || !coverFile.exists()){
				FileUtils.saveBitmap(cover, StorageDirs.coverDir, book.getBookId() + ".jpg");
			}
		}
	} 
	
	/**
	 * 删除磁盘上缓存的封面文件
	 * @param book
	 */
	public static void deleteCoverFile(ShelfItemBook book){
		File coverFile = new File(StorageDirs.coverDir, book.getBookId() + ".jpg");
		FileUtils.deleteFile(coverFile.getAbsolutePath());
	}
	
	/**
	 * 清理缓存
	 */
	public static void clearCache(){
		// Only the memory cache is emptied; files on disk stay.
		coverCache.evictAll();
		System.gc();
		System.gc();
	}
}
