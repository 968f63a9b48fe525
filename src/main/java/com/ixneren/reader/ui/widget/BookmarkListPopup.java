/*
 * Shows the current book's bookmarks in a popup list styled to the current reading theme. A tap
 * jumps to a bookmark and a long press deletes one after confirmation. On the first attach,
 * onAttach starts a background load; on later attaches it restores the scroll offset that onDetach
 * saved. The loader finds the book's record by book type, reads its bookmarks from the database
 * and sorts them newest first. On the UI thread it then appends them to the shared bookmarks list
 * that the adapter reads. Once onReset sets that list to null, the loader's result is dropped.
 */
package com.ixneren.reader.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;
import com.ixneren.reader.ui.view.readmenu.ReadStyleManager;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.activity.LoadingDisplay;
import com.cysanor.common.dialog.ConfirmDialog;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.task.TaskExecutor;
import com.cysanor.common.utils.TimeFormatter;
import com.cysanor.common.view.BaseHintView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.geometerplus.android.fbreader.SQLiteBooksDatabase;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.ReadBook;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.filesystem.ZL17KPlainTxtFile;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.filesystem.ZLTxtFile;

public class BookmarkListPopup extends BaseHintView {

	private Activity activity;
	private View rootView;
	private ListView listView;
	private BookmarkAdapter adapter;
	/**
	 * Shared between the adapter and the loader. The adapter reads it directly, so every change
	 * must be followed by notifyDataSetChanged for the list to stay in step.
	 */
	private List<Bookmark> bookmarks = new ArrayList<Bookmark>();
	private TextView emptyView;
	/**
	 * Saved in onDetach and restored in onAttach, but only after the data has loaded once.
	 */
	private int scrollPosition;
	private ShelfItemBook book;
	/**
	 * Set only in a successful loader result. It keeps onAttach from loading again and appending
	 * the same bookmarks a second time.
	 */
	private boolean dataLoaded = false;

	private ReadStyle readStyle;

	/**
	 * These four style arrays are parallel, seven entries each. pickStyleValue picks from each of
	 * them with the same ReadStyle, so an index must mean the same style in every array.
	 */
	private int[] titleColors = new int[]{R.color.bookmark_text1_color_night, R.color.bookmark_text1_color,
			R.color.bookmark_text1_color_peachblossom, R.color.bookmark_text1_color_comfort,
			R.color.bookmark_text1_color_quiet, R.color.bookmark_text1_color_nostalgia,
			R.color.bookmark_text1_color_eyeshield};
	private int[] contentColors = new int[]{R.color.bookmark_text2_color_night, R.color.bookmark_text2_color,
			R.color.bookmark_text2_color_peachblossom, R.color.bookmark_text2_color_comfort,
			R.color.bookmark_text2_color_quiet, R.color.bookmark_text2_color_nostalgia,
			R.color.bookmark_text2_color_eyeshield};
	/**
	 * Unlike the other arrays, these are ARGB colour values rather than resource ids, so they go
	 * straight to setTextColor without getColor.
	 */
	private int[] emptyTextColors = new int[]{0xff666666,0xff999999,0xffc26868,0xff6ead96,0xff597fb9,0xffb47b45,0xff6ead96};
	private int[] emptyIcons = new int[]{R.drawable.icon_no_bookmark_night, R.drawable.icon_no_bookmark,
			R.drawable.icon_no_bookmark_peachblossom, R.drawable.icon_no_bookmark_comfort,
			R.drawable.icon_no_bookmark_quiet, R.drawable.icon_no_bookmark_nostalgia,
			R.drawable.icon_no_bookmark_comfort};

	public BookmarkListPopup(Activity activity, ShelfItemBook book) {
		super(activity.getString(R.string.txt_mark));
		this.book = book;
		this.activity = activity;
		readStyle = ReadSettings.getCurrentStyle();
		rootView = LayoutInflater.from(this.activity).inflate(R.layout.rv3_bookmark_list_content_view, null);
		setupViews();
	}
	
	private void setupViews() {
		listView = (ListView) rootView.findViewById(R.id.content_view);
		adapter = new BookmarkAdapter();
		listView.setAdapter(adapter);
		emptyView = (TextView)rootView.findViewById(R.id.txt_empty_view);

		Drawable drawable = activity.getResources().getDrawable(ReadStyleManager.pickStyleValue(emptyIcons, readStyle));
		emptyView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
		emptyView.setTextColor( ReadStyleManager.pickStyleValue(emptyTextColors, readStyle));

		// The list shows emptyView whenever the adapter count is zero, including while the first
		// load is still running.
		listView.setEmptyView(emptyView);
		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Epub books jump in place inside the running FBReaderApp. Other types open
				// ReadActivity through an intent built for the bookmark.
				if (book.getBookType() == IBookbase.BookType.Type_Epub) {
					FBReaderApp app = (FBReaderApp) ZLApplication.Instance();
					app.BookTextView.gotoPosition(adapter.getBookmark(position));
					app.showBookTextView();
					app.getViewWidget().repaintForcely();

					// When hosted outside the reader, finishing the activity returns to the
					// reader. Inside it, only the drawer is closed.
					if (!(activity instanceof ReadActivity)) {
						activity.finish();
					} else {
						((ReadActivity) activity).closeVolumeDrawer();
					}
				} else {
					Intent intent = ReadActivity.buildBookmarkIntent(activity, book, adapter.getBookmark(position));
					// If no intent can be built, nothing happens and the popup stays open.
					if (intent != null) {
						activity.startActivity(intent);
						if (!(activity instanceof ReadActivity)) {
							activity.finish();
						} else {
							((ReadActivity) activity).closeVolumeDrawer();
						}
					}
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				ConfirmDialog.create(new ConfirmDialog.ClickListener() {

					@Override
					public void onClicked(ConfirmDialog.ConfirmDialogClickedBtn hope) {
						// LEFT is the confirm button. The bookmark is deleted from storage first,
						// then removed from the in-memory list. The null check covers a position
						// that is no longer in range.
						if (hope == ConfirmDialog.ConfirmDialogClickedBtn.LEFT) {
							Bookmark bookmark = adapter.getBookmark(position);
							if (bookmark!=null) {
								bookmark.delete();
								bookmarks.remove(bookmark);
							}

							adapter.notifyDataSetChanged();
						}
					}
				}, activity.getString(R.string.txt_delete_mark_title), null, null, activity.getString(R.string.txt_delete_mark_tip), ConfirmDialog.HopeBtn.NONE).showIfAlive(activity);

				// Returning true consumes the long press, so the same gesture does not also
				// trigger onItemClick.
				return true;
			}
		});
		
		applyReadStyle();
	}

	@Override
	public View createView() {
		return rootView ;
	}

	@Override
	public void handleMessage2(Message message) {
		;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void onAttach() {
		if (!dataLoaded) {
			// The string argument is not read by doInBackground.
			TaskExecutor.getInstance().execute(new LoadBookmarksTask(), new String[]{""});
		} else {
			listView.setSelection(scrollPosition);
		}
	}
	
	@Override
	protected void onDetach() {
		scrollPosition = listView.getFirstVisiblePosition();
	}
	
	@Override
	public void onUpdate() {
		// Logs an event tagged with the book id on each update.
		LogReporter.recordLogWithDid("3624", "2-1", book.getBookId());
	}
	
	@Override
	public void onReset() {
		bookmarks = null;
	}
	
	private class BookmarkAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return bookmarks.size();
		}

		public Bookmark getBookmark(int position) {
			// An out-of-range position yields null instead of throwing.
			return position >= 0 && position < bookmarks.size() ? bookmarks.get(position) : null;
		}

		@Override
		public Object getItem(int position) {
			return getBookmark(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.rv3_book_mark_list_item, null);
				// The holder is cached in the tag, so view lookups and theme colours run only when
				// a row is first inflated and not when it is recycled.
				convertView.setTag(new ViewHolder(convertView));
			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.bind(getBookmark(position));
		
			return convertView;
		}
		
		class ViewHolder {
			TextView contentView;
			TextView chapterTitleView;
			TextView dateView;
			
			ViewHolder(View contentView) {
				this.contentView = (TextView)contentView.findViewById(R.id.mark_content);
				this.chapterTitleView = (TextView)contentView.findViewById(R.id.mark_chapter_title);
				this.dateView = (TextView)contentView.findViewById(R.id.mark_date);
				// Colours use the readStyle captured in the constructor, so they do not follow a
				// style change made while the popup exists.
				this.contentView.setTextColor(activity.getResources().getColor(ReadStyleManager.pickStyleValue(contentColors, readStyle)));
				this.chapterTitleView.setTextColor(activity.getResources().getColor(ReadStyleManager.pickStyleValue(titleColors, readStyle)));
				this.dateView.setTextColor(activity.getResources().getColor(ReadStyleManager.pickStyleValue(titleColors, readStyle)));
			}
			
			void bind(Bookmark bookmark) {
				// Removes every space and appends an ellipsis, for example "a b c" becomes
				// "abc...".
				String markText = bookmark.getText().replace(" ", "");
				this.contentView.setText(markText + "...");
				this.chapterTitleView.setText(bookmark.getBookTitle());
				this.dateView.setText(TimeFormatter.format(bookmark.getTime().getTime(), null));

			}
		}
	}

	private class LoadBookmarksTask extends AsyncTask<String, String, Boolean> {

		/**
		 * Filled on the background thread and handed to the shared list only in onPostExecute, on
		 * the UI thread.
		 */
		private List<Bookmark> loadedBookmarks = new ArrayList<Bookmark>();

		@Override
		protected Boolean doInBackground(String... paramss) {

			// The book record is looked up by type. IxneRen books use a ZL17KPlainTxtFile built
			// from id and name, Txt books use a ZLTxtFile, and any other type treats the book id
			// as a file path. If no record is found, the task returns true with an empty list,
			// which counts as a successful load with no bookmarks.
			if (book.getBookType() == IBookbase.BookType.Type_IxneRen) {
				ReadBook readBook = ReadBook.getByFile(new ZL17KPlainTxtFile(book.getBookId(), book.getName(), null, null));
				if (readBook == null) {
					return true;
				}

				long bookId = readBook.getId();
				loadedBookmarks.addAll(SQLiteBooksDatabase.Instance().loadBookmarks(bookId, true));
			} else if (book.getBookType() == IBookbase.BookType.Type_Txt){
				ReadBook readBook = ReadBook.getByFile(new ZLTxtFile(book.getBookId(), book.getName(), null, null));
				if (readBook == null) {
					return true;
				}

				long bookId = readBook.getId();
				loadedBookmarks.addAll(SQLiteBooksDatabase.Instance().loadBookmarks(bookId, true));

			}
			else {
				ReadBook readBook = ReadBook.getByFile(ZLFile.createFileByPath(book.getBookId()));
				if (readBook == null) {
					return true;
				}
				long bookId = readBook.getId();

				loadedBookmarks.addAll(SQLiteBooksDatabase.Instance().loadBookmarks(bookId, true));
			}

			// newest bookmarks first
			Collections.sort(loadedBookmarks, new Comparator<Bookmark>() {
				@Override
				public int compare(Bookmark bookmark, Bookmark other) {
					return compareByTimeDesc(bookmark, other);
				}

				// A later time sorts first. For example, t1 at 10:00 and t2 at 09:00 gives -1, so
				// t1 comes before t2. Equal times keep their order, because Collections.sort is
				// stable.
				private int compareByTimeDesc(Bookmark bookmark1, Bookmark bookmark2) {
					Date t1 = bookmark1.getTime();
					Date t2 = bookmark2.getTime();

					if (t1.after(t2)) return -1;
					else if (t1.before(t2)) return 1;
					else return 0;
				}
			});

			return true;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// A loading indicator appears only when the activity implements LoadingDisplay, and
			// showResult dismisses it under the same check.
			if (activity instanceof LoadingDisplay) {
				((LoadingDisplay) activity).showLoading(activity.getString(R.string.txt_mark_loading));
			}
		};

		@Override
		protected void onPostExecute(Boolean result) {
			showResult(result);
		};

		protected void showResult(Boolean success) {

			if (activity instanceof LoadingDisplay)
				((LoadingDisplay) activity).dismissLoading();

			try {
				// A null list means onReset has already run, so the loaded bookmarks are
				// discarded. On success the results are appended rather than replacing the list,
				// which is why dataLoaded must prevent a second load.
				if (bookmarks != null) {
					if (success) {
						dataLoaded = true;
						if (!loadedBookmarks.isEmpty()) {
							bookmarks.addAll(loadedBookmarks);
						}

						adapter.notifyDataSetChanged();
					} else {
						bookmarks.clear();
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void applyReadStyle(){
		ReadStyle style = ReadSettings.getCurrentStyle();
		ReadStyleManager.applyStyle(rootView, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BG);
		ReadStyleManager.applyStyle(listView, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BG);

		// The divider comes from the style's drawable table, with a light grey colour as the
		// fallback when no drawable is found.
		Drawable drawable = activity.getResources().getDrawable(ReadStyleManager.pickStyleValue(ReadStyleManager.dividerDrawables, style));
		if(drawable!=null)
			listView.setDivider(drawable);
		else
			listView.setDivider(new ColorDrawable(Color.parseColor("#EEEEEE")));
		// Whichever divider is chosen is drawn one pixel high.
		listView.setDividerHeight(1);
		listView.setSelector(ReadStyleManager.pickStyleValue(ReadStyleManager.selectorDrawables, style));
	}
}
