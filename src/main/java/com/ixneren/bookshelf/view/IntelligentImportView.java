/*
 * Scans external storage recursively for files, merges each batch of results on a background
 * HandlerThread into one list sorted by initial, then posts a refresh that copies that list into a
 * ListView with a letter header per group. Tapping a row adds the file to the shelf or removes it,
 * keyed by path and book type. Messages with what 4197 or 4199 dismiss the loading indicator and
 * rebind the rows, which updates their on-shelf tags. onAttach must run first to create the sort
 * thread and start the scan; onUpdate stops the scan, drops a pending refresh and shuts the thread
 * down. fileList is shared by the scan callback, the sort thread and the refresh task, and each of
 * them synchronizes on it.
 */
package com.ixneren.bookshelf.view;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.bookshelf.util.FileUtils;
import com.ixneren.file.FileEntry;
import com.ixneren.file.FileScanHelper;
import com.ixneren.file.FileScanHelper.FileScanListener;
import com.ixneren.file.FileType;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.activity.LoadingDisplay;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.view.BaseHintView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IntelligentImportView extends BaseHintView implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, FileScanListener {

	private LayoutInflater inflater;
	private View contentView;
	private ListView listView;
	private TextView charView;

	private FileListAdapter adapter;
	/**
	 * Holds every scanned entry, deduplicated and sorted by initial; it is also the lock object
	 * for all access, and the adapter only ever receives copies of it.
	 */
	private List<FileEntry> fileList;

	/**
	 * Lets onAttach start the scan and the sort thread once, however often the view is attached.
	 */
	private boolean initialized;
	private SortThread sortThread;
	private FileScanHelper fileLoader;
	private InitialComparator comparator;

	private BookshelfManager shelfManager;
	/**
	 * Reused for every isOnShelf lookup, so binding a row needs no new book object.
	 */
	private ShelfItemBook tempBook;
	private Activity activity;

	public IntelligentImportView(Activity activity) {
		super("智能导入");

		this.activity = activity;
		shelfManager = BookshelfManager.getInstance();

		this.inflater = LayoutInflater.from(this.activity);

		this.contentView = this.inflater.inflate(
				R.layout.wgt_intelligent_import_layout, null);
		this.listView = (ListView)this.contentView
				.findViewById(R.id.intelligent_listview);
		this.listView.setOnItemClickListener(this);
		this.charView = (TextView)this.contentView
				.findViewById(R.id.intelligent_char_view);
		this.listView.setOnScrollListener(this);
		this.adapter = new FileListAdapter();
		this.listView.setAdapter(this.adapter);
		this.fileList = new ArrayList<FileEntry>();

		tempBook = new ShelfItemBook();
		comparator = new InitialComparator();
		
		LogReporter.recordLog("3406", "1-2");
	}

	@Override
	public View createView() {
		return contentView;
	}

	@Override
	public void onAttach() {
		if (!initialized) {
			initialized = true;
			// The thread is created before the scan starts because onFilesScanned drops any batch
			// while sortThread is null.
			sortThread = new SortThread();
			File sdcard = Environment.getExternalStorageDirectory();
			if (sdcard != null) {
				if (fileLoader == null) {
					fileLoader = new FileScanHelper(this);
				}
				// The scan starts at the storage root, wrapped in an entry with a null first
				// argument.
				fileLoader.requestRecursiveScan(new FileEntry(null, sdcard));
			}
		}
	}

	@Override
	protected void onDetach() {
	}

	@Override
	public void onFilesScanned(List<FileEntry> files, FileEntry dir) {
		// The batch list is handed over by reference; mergeAndSort later clears it after copying
		// its entries.
		synchronized (fileList) {
			if (files != null && !files.isEmpty() && sortThread != null) {
				sortThread.submit(files);
			}
		}
	}

	private void updateCharView(FileEntry file) {
		if (file != null) {
			// When the list is empty the header falls back to '#'.
			charView.setText(Character.toString(file.getInitial()));
		} else {
			charView.setText(Character.toString('#'));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		updateCharView(adapter != null
				&& adapter.getCount() > 0 ? adapter.getFile(firstVisibleItem)
				: null);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The book is keyed by path and type, the same key isOnShelf builds, so the toggle below
		// always matches the row's added tag.
		FileEntry entry = adapter.getFile(position);

		ShelfItemBook book = new ShelfItemBook();
		book.setBookId(entry.getPath());
		book.setBookType(toBookType(entry));
		book.setName(entry.getDisplayName());
		book.setAuthorName(entry.getTag());

		if (isOnShelf(entry)) {
			if (activity instanceof LoadingDisplay) {
				((LoadingDisplay)activity).showLoading("正在从书架中删除…");
			}
			shelfManager.deleteBook(book, false);
		} else {
			if (activity instanceof LoadingDisplay) {
				((LoadingDisplay)activity).showLoading("正在添加到书架…");
			}
			shelfManager.addBook(book);
		}
	}

	private IBookbase.BookType toBookType(FileEntry entry) {
		// EPUB maps to Type_Epub and CHINESE_ALL to Type_IxneRen; every other file type, TXT
		// included, maps to Type_Txt.
		return FileType.EPUB.equals(entry.getType()) ? IBookbase.BookType.Type_Epub
				: FileType.CHINESE_ALL.equals(entry.getType()) ? IBookbase.BookType.Type_IxneRen
						: IBookbase.BookType.Type_Txt;
	}

	private class ItemHolder {
		public TextView charView;
		public TextView nameView;
		public TextView sizeView;
		public ImageView typeIcon;
		public View addedTag;
		public View dividerView;

		public void bind(FileEntry preBean, FileEntry current) {
			// the initial header is shown only on the first entry of each group
			if (preBean == null
					|| preBean.getInitial() != current
							.getInitial()) {
				this.charView.setVisibility(View.VISIBLE);
				dividerView.setVisibility(View.VISIBLE);
				this.charView.setText(Character.toString(current
						.getInitial()));
			} else {
				this.charView.setVisibility(View.GONE);
				dividerView.setVisibility(View.GONE);
			}
			// TXT files get their own icon, and all other types share the second one.
			if (current.getType() == FileType.TXT) {
				typeIcon.setBackgroundResource(R.drawable.ic_file_type_txt);
			} else {
				typeIcon.setBackgroundResource(R.drawable.ic_file_type_zwsc);
			}
			this.nameView.setText(current.getName());
			// The size is read from disk on every bind, so it reflects the file's current length.
			this.sizeView.setText(FileUtils.formatSize(current.getFile().length()));

			// The shelf is queried on each bind, which is why notifyDataSetChanged after an add or
			// delete is enough to refresh the tags.
			boolean added = isOnShelf(current);

			this.addedTag.setVisibility(added ? View.VISIBLE : View.GONE);
		}
	}

	private class FileListAdapter extends BaseAdapter {

		private List<FileEntry> files;

		public FileListAdapter() {
			this.files = new ArrayList<FileEntry>();
		}

		/**
		 * The adapter copies into its own list so it never holds the shared fileList that the sort
		 * thread keeps changing.
		 */
		public void setFiles(List<FileEntry> files) {
			this.files.clear();
			if (files != null && !files.isEmpty()) {
				this.files.addAll(files);
			}
			// notifyDataSetChanged runs even for a null or empty input, so the list visibly
			// clears.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return getFile(position);
		}

		public FileEntry getFile(int position) {
			return this.files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ItemHolder holder = null;
			// Inflation and view lookups happen only for new rows; recycled rows reuse the holder
			// stored in the tag.
			if (view == null) {
				view = inflater.inflate(
						R.layout.item_intelligent_import_layout, null);
				holder = new ItemHolder();
				holder.charView = (TextView) view
						.findViewById(R.id.item_intelligent_char_view);
				holder.nameView = (TextView) view
						.findViewById(R.id.item_intelligent_filename_view);
				holder.sizeView = (TextView) view.findViewById(R.id.tv_item_intelligent_file_size);
				holder.typeIcon = (ImageView) view.findViewById(R.id.iv_item_intelligent_file_type);
				holder.addedTag = view
						.findViewById(R.id.item_intelligent_added_tag);
				holder.dividerView = view
						.findViewById(R.id.item_intelligent_char_line_view);
				view.setTag(holder);
			} else {
				holder = (ItemHolder) view.getTag();
			}
			// The previous entry decides whether this row starts a new initial group; row 0 always
			// shows the header.
			FileEntry preBean = null;
			if (position != 0) {
				preBean = files.get(position - 1);
			}
			holder.bind(preBean, files.get(position));

			return view;
		}
	}

	private class InitialComparator implements Comparator<FileEntry> {

		@Override
		public int compare(FileEntry x, FileEntry y) {
			return compareFiles(x, y);
		}

		// orders by initial, entries with '#' go last
		public int compareFiles(FileEntry x, FileEntry y) {
			// Trace: x='B', y='A' gives 1 because 'B' <= 'A' fails; x='A', y='#' gives -1; x='#',
			// y='A' gives 1; equal initials give 0.
			int dest = 1;
			if (x.getInitial() == y.getInitial()) {
				dest = 0;
			} else if (x.getInitial() != '#') {
				if (y.getInitial() == '#') {
					dest = -1;
				} else if (x.getInitial() <= y.getInitial()) {
					dest = -1;
				}
			}

			return dest;
		}
	}

	private static class SortHandler extends Handler {
		/**
		 * The weak reference lets the handler forward messages without keeping the thread
		 * reachable; once the thread is collected, messages are ignored.
		 */
		private WeakReference<SortThread> handler;

		public SortHandler(SortThread handler, Looper looper) {
			super(looper);
			this.handler = new WeakReference<IntelligentImportView.SortThread>(
					handler);
		}

		@Override
		public void handleMessage(Message msg) {
			SortThread delegate = this.handler.get();
			if (delegate != null) {
				delegate.dispatchMessage(msg);
			}
		}
	}

	private class SortThread extends HandlerThread {

		private SortHandler handler;
		private boolean running = false;

		public SortThread() {
			// The second argument is the thread priority passed to HandlerThread.
			super("FileSortTask_Thread", 5);
			// start must come before getLooper, which waits for the new thread's looper to be
			// ready.
			start();
			running = true;
			handler = new SortHandler(this, getLooper());
		}

		public void submit(List<FileEntry> files) {
			// After shutdown, or for a null or empty list, nothing is queued.
			if (running && files != null && !files.isEmpty()) {
				Message msg = Message.obtain(handler);
				// Code 1 is the only message code that dispatchMessage acts on.
				msg.what = 1;
				msg.obj = files;
				handler.sendMessage(msg);
			}
		}

		private void mergeAndSort(List<FileEntry> files) {
			synchronized (fileList) {
				if (running && files != null && !files.isEmpty()) {
					for (FileEntry file : files) {
						// contains relies on FileEntry equality, so an entry reported twice across
						// batches is kept once.
						if (!fileList.contains(file)) {
							fileList.add(file);
						}
					}
					files.clear();
					// The whole list is re-sorted after each batch, and only then is a refresh
					// posted, so the adapter never receives a half-merged list.
					Collections.sort(fileList, comparator);
					postTask(refreshTask);
				}
			}
		}

		@SuppressWarnings("unchecked")
		public void dispatchMessage(Message msg) {
			// A message already being dispatched when shutdown clears running does nothing.
			if (running) {
				switch (msg.what) {
				case 1:
					mergeAndSort((List<FileEntry>) msg.obj);
					break;
				}
			}
		}

		public void shutdown() {
			// Pending messages are removed first, then the flag is cleared, and then the looper is
			// told to quit.
			handler.removeCallbacksAndMessages(null);
			running = false;
			quit();
		}
	}

	private Runnable refreshTask = new Runnable() {

		@Override
		public void run() {
			// Holding the lock while copying keeps mergeAndSort from changing the list mid-copy.
			synchronized (fileList) {
				adapter.setFiles(fileList);
			}
		}
	};

	@Override
	protected void onReset() {
	}

	private boolean isOnShelf(FileEntry file) {
		// Only the path and book type are set on the shared probe before the shelf lookup.
		tempBook.setBookId(file.getPath());
		tempBook.setBookType(toBookType(file));
		return shelfManager.containsBook(tempBook);
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public void onUpdate() {
		// Stopping the scan before the thread shuts down limits how many new batches arrive, and
		// the refresh is removed so no stale copy is posted afterwards.
		if (fileLoader != null) {
			fileLoader.stopScan();
		}
		removeTask(refreshTask);
		if (sortThread != null) {
			sortThread.shutdown();
		}
	}

	@Override
	public void handleMessage2(Message message) {
		switch (message.what) {
		// Both codes end the loading indicator that onItemClick shows and rebind all rows.
		case 4197:
		case 4199:
			if (activity instanceof LoadingDisplay) {
				((LoadingDisplay)activity).dismissLoading();
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
