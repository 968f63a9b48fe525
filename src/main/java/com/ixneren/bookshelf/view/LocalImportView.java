/*
 * A browser for files under external storage, which adds book files to the bookshelf or removes
 * them. Opening a directory records it as current, shows its path and asks the scan helper, which
 * has this view as its listener, to list it; onFilesScanned then fills the adapter and may restore
 * a saved scroll position. Tapping a directory descends into it. Tapping a file adds it to the
 * shelf or deletes it through BookshelfManager, and handleMessage2 refreshes the list afterwards.
 */
package com.ixneren.bookshelf.view;

import android.app.Activity;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 本机文件导入视图
 * </p>
 */
public class LocalImportView extends BaseHintView implements AdapterView.OnItemClickListener,
		FileScanListener {

	private FileScanHelper fileLoader;
	/**
	 * Set on the first attach, so later attaches do not restart the listing at the storage root.
	 */
	private boolean loading = false;
	
	private Activity activity;
	private BookshelfManager shelfManager;
	/**
	 * Reused by isOnShelf for every lookup, so it always holds the id and type of the last file
	 * checked.
	 */
	private ShelfItemBook tempBook;
	
	private FileEntry currentDir;
	private LayoutInflater inflater;
	private View contentView;
	private ListView listView;
	private TextView tipView;
	private FileAdapter adapter;
	/**
	 * Maps a directory path to the first visible row when the user left that directory by
	 * descending.
	 */
	private HashMap<String, Integer> scrollPositions;

	public LocalImportView(Activity activity) {
		super("本机文件");
		this.activity = activity;
		shelfManager = BookshelfManager.getInstance();
		this.inflater = LayoutInflater.from(this.activity);
		tempBook = new ShelfItemBook();

		contentView = inflater.inflate(R.layout.wgt_local_import_layout, null);
		listView = (ListView) contentView.findViewById(R.id.v_content_list);
		tipView = (TextView) contentView.findViewById(R.id.txt_tip);

		contentView.findViewById(R.id.v_goto_pre_dir).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LocalImportView.this.activity.onBackPressed();
					}
				});

		adapter = new FileAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		scrollPositions = new HashMap<String, Integer>();
		
		LogReporter.recordLog("3406", "1-3");
	}

	@Override
	public View createView() {
		return contentView;
	}

	@Override
	protected void onDetach() {

	}

	@Override
	public void onAttach() {
		if (!loading) {
			this.loading = true;
			// The root entry has a null parent, which is what makes isReady stop going up at the
			// storage root.
			File dir = Environment.getExternalStorageDirectory();
			if (dir != null) {
				// The helper is created only here, so openDirectory called before the first attach
				// updates the tip text but starts no scan.
				if (fileLoader == null) {
					fileLoader = new FileScanHelper(this);
				}
				openDirectory(new FileEntry(null, dir));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileEntry file = adapter.getFile(position);
		if (file.isDirectory()) {
			// The clicked entry's parent is the directory now shown, so its current scroll is
			// saved under that directory's path.
			if (file.getParent() != null) {
				scrollPositions.put(file.getParent().getPath(),
						listView.getFirstVisiblePosition());
			}
			openDirectory(file);
		} else {
			// The id and type are built exactly as in isOnShelf, so the containment check and the
			// add or delete refer to the same shelf entry.
			ShelfItemBook book = new ShelfItemBook();
			book.setBookId(file.getPath());
			book.setBookType(toBookType(file));
			book.setName(file.getDisplayName());
			if (isOnShelf(file)) {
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
	}

	private boolean isOnShelf(FileEntry file) {
		tempBook.setBookId(file.getPath());
		tempBook.setBookType(toBookType(file));
		return shelfManager.containsBook(tempBook);
	}

	@Override
	public void onFilesScanned(List<FileEntry> files, FileEntry dir) {
		adapter.setFiles(files);
		// A position is restored only for a path saved earlier. For example, if the user leaves
		// /sdcard at row 12 and later goes back up, the scan of /sdcard calls setSelection(12).
		// Entries are never removed here, so going back a second time reuses the same row.
		if (dir != null && scrollPositions.containsKey(dir.getPath())) {
			listView.setSelection(scrollPositions.get(dir.getPath()));
		}
	}

	private void openDirectory(FileEntry dir) {
		// currentDir is set before the scan is requested because isReady goes up from it.
		this.currentDir = dir;
		if (fileLoader != null) {
			fileLoader.requestScan(this.currentDir);
		}
		tipView.setText(dir.getPath());
	}

	private IBookbase.BookType toBookType(FileEntry file) {
		// EPUB maps to Type_Epub and CHINESE_ALL to Type_IxneRen. Every other type, TXT included,
		// maps to Type_Txt.
		return FileType.EPUB.equals(file.getType()) ? IBookbase.BookType.Type_Epub
				: FileType.CHINESE_ALL.equals(file.getType()) ? IBookbase.BookType.Type_IxneRen
						: IBookbase.BookType.Type_Txt;
	}

	class FileViewHolder {

		TextView nameView;
		ImageView iconView;
		TextView infoView;
		View addedTag;
		FileEntry file;

		public FileViewHolder(View view) {
			iconView = (ImageView) view.findViewById(R.id.rv3_item_icon);
			addedTag = view.findViewById(R.id.rv3_added_tag);
			infoView = (TextView) view.findViewById(R.id.tv_item_local_value);
			nameView = (TextView) view.findViewById(R.id.rv3_info);
		}

		public void bind(FileEntry item) {
			this.file = item;
			this.nameView.setText(file.getName());
			if (file.isDirectory()) {
				iconView.setImageResource(R.drawable.ic_file_type_dir);
				// The book files are counted again on every bind, so each row shown touches the
				// file system.
				this.infoView.setText(FileUtils.countBookFiles(file.getFile()) + "个文件");
			} else {
				// Only TXT files get the txt icon; every other non-directory gets the other icon.
				if (file.getType() == FileType.TXT) {
					iconView.setImageResource(R.drawable.ic_file_type_txt);
				} else {
					iconView.setImageResource(R.drawable.ic_file_type_zwsc);
				}
				this.infoView.setText(FileUtils.formatSize(file.getFile().length()));
			}
			if (file.isDirectory()) {
				addedTag.setVisibility(View.GONE);
			} else {
				// The added tag is recomputed on each bind, so notifyDataSetChanged after a shelf
				// change updates it.
				if (isOnShelf(file)) {
					addedTag.setVisibility(View.VISIBLE);
				} else {
					addedTag.setVisibility(View.GONE);
				}
			}

		}
	}

	class FileAdapter extends BaseAdapter {

		private List<FileEntry> files;

		public FileAdapter() {
			this.files = new ArrayList<FileEntry>();
		}

		public void setFiles(List<FileEntry> files) {
			// The adapter keeps its own list, so a null or empty result just clears it.
			this.files.clear();
			if (files != null && !files.isEmpty()) {
				this.files.addAll(files);
			}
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

			FileViewHolder holder = null;
			// New rows are inflated and given a holder as their tag; recycled rows reuse that
			// holder.
			if (view == null) {
				view = inflater
						.inflate(R.layout.rv3_import_local_item_layout, null);
				holder = new FileViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (FileViewHolder) view.getTag();
			}
			holder.bind(getFile(position));

			return view;
		}
	}

	@Override
	protected void onReset() {

	}

	@Override
	public void handleMessage2(Message message) {

		switch (message.what) {
		// Either message closes the loading indicator and rebinds the rows, so the added tags
		// reflect the shelf change.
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

	// goes up to the parent directory if there is one
	@Override
	public boolean isReady() {
		boolean processed = false;
		// Returns false at the root, where the parent is null, and leaves the event to the caller.
		if (currentDir != null && currentDir.getParent() != null) {
			openDirectory(currentDir.getParent());
			processed = true;
		}
		return processed;
	}

	@Override
	public void onUpdate() {
		// Stops any scan still running and discards the saved scroll positions.
		if (fileLoader != null) {
			fileLoader.stopScan();
		}
		scrollPositions.clear();
		scrollPositions = null;
	}
}
