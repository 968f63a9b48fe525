/*
 * Shows the reading notes stored locally for one shelf book, newest update first, and lets the
 * user open, edit, delete or share each one. createIntent packs the book under "book_data", and
 * onCreate reads it back, builds the list, registers ActivityHandler with MessageCenter and starts
 * LoadNotesTask, which queries the note DAO by book id and then fills and sorts the shared notes
 * list. That single list backs NoteListAdapter and is changed by the load task, by edit messages
 * (via resortNote) and by deletion (via removeNote). Deletion goes through a confirm dialog, then
 * DeleteNoteTask, then removal from the list and a 4213 broadcast. The handler must stay
 * registered until onDestroy removes it.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.detail.NoteEditDialog;
import com.ixneren.bookshelf.util.BookShareHelper;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.BookReadNote;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.network.BookApi;
import com.cysanor.common.activity.AnalyticsSupportedActivity;
import com.cysanor.common.dialog.ConfirmDialog;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.task.LoadingTask;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.TimeFormatter;
import com.cysanor.common.utils.ToastUtils;

import java.lang.ref.SoftReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyReadNotesActivity extends AnalyticsSupportedActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ShelfItemBook book;
	private ListView notesListView;
	private NoteListAdapter adapter;
	private List<BookReadNote> notes = new ArrayList<BookReadNote>();
	private Handler handler;
	
	/**
	 * onCreate reads the book back with getSerializableExtra under the same "book_data" key, so
	 * the two must stay in step.
	 */
	public static Intent createIntent(Context context, ShelfItemBook book) {
		Intent intent = new Intent(context, MyReadNotesActivity.class);
		intent.putExtra("book_data", book);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rv3_my_notes_act);
		this.setTitle(R.string.my_notes);
		// The book is kept for the whole screen: LoadNotesTask filters notes by its id, and the
		// open and share actions pass it on.
		book = (ShelfItemBook) getIntent().getSerializableExtra("book_data");
		initViews();
		
		// 注册handler监听MessageCenter发出来的消息
		handler = new ActivityHandler(this);
		// Paired with removeHandler in onDestroy; until then MessageCenter messages reach
		// ActivityHandler on the main looper.
		MessageCenter.addHandler(handler);
		
		showLoading("正在加载数据…");
		// The "" argument is not read by execute2.
		new LoadNotesTask().execute("");
	}
	
	/**
	 * Holds the activity only through a SoftReference so a queued message does not keep it alive,
	 * and drops messages once it is gone or finishing.
	 */
	static class ActivityHandler extends Handler {
		SoftReference<MyReadNotesActivity> activityRef;
		
		public ActivityHandler(MyReadNotesActivity activity) {
			super(Looper.getMainLooper());
			activityRef = new SoftReference<MyReadNotesActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			MyReadNotesActivity activity = activityRef == null ?
					null : activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}

			switch (msg.what)
			{
				case 4214: // 完成笔记编辑
					BookReadNote note = (BookReadNote) msg.obj;
					// The edited note must be equal to one already in notes for resortNote to move
					// it; either way the list is re-sorted and redrawn.
					activity.resortNote(note);
					break;
			}
		}
	}
	
	private void initViews() {
		notesListView = (ListView) findViewById(R.id.content_view);
		adapter = new NoteListAdapter();
		notesListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		notesListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 进入笔记
		Intent intent = ReadActivity.buildNoteIntent(
				this, book, (BookReadNote) adapter.getNoteAt(position));
		if (intent != null) {
			startActivity(intent);
		}
	}

	private BookShareHelper shareHelper = null;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消监听
		MessageCenter.removeHandler(handler);
	}
	
	public void removeNote(BookReadNote note) {
		if (note != null) {
			// 从列表中删除笔记
			notes.remove(note);
			// Setting the adapter again before notifyDataSetChanged makes the ListView rebuild its
			// rows from notes.
			notesListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	public void resortNote(BookReadNote note) {
		if (note != null) {
			// 更新笔记顺序
			if (notes.remove(note)) {
				notes.add(note);
			}
			Collections.sort(notes, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					// 按最后更新时间从新到旧排序
					BookReadNote lna = (BookReadNote) lhs;
					BookReadNote rna = (BookReadNote) rhs;
					// Sorts newest first: for dates 100 and 200, compare returns 1 for the 100
					// note, putting the 200 note ahead; equal dates give 0 and Collections.sort
					// keeps their current order.
					return lna.lastUpateDate > rna.lastUpateDate ? -1 :
						lna.lastUpateDate < rna.lastUpateDate ? 1 : 0;
				}
			});
			notesListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void editNote(BookReadNote note) {
		// 编辑笔记
		NoteEditDialog.newInstance(note, null).showIfAlive(this);
	}
	
	public void confirmDeleteNote(final BookReadNote note) {
		// 删除笔记,弹出确认对话框..
		ConfirmDialog.create(new ConfirmDialog.ClickListener() {
			@Override
			public void onClicked(ConfirmDialog.ConfirmDialogClickedBtn clickedBtn) {
				// Only the LEFT button starts the deletion; any other button leaves the note
				// untouched.
				switch (clickedBtn) {
					case LEFT:
						new DeleteNoteTask(note).execute("");
						break;
				}
			}
		}, getString(R.string.txt_delete_note_title), null, null,
		getString(R.string.txt_delete_note_msg), ConfirmDialog.HopeBtn.RIGHT).showIfAlive(this);
	}
	
	public void shareNote(BookReadNote note) {
		// 分享笔记..
		if (shareHelper == null) {
			// The share helper is created on first use and reused for later shares.
			shareHelper = new BookShareHelper(this);
		}
		shareHelper.shareBook(book);
	}
	
	private class DeleteNoteTask extends LoadingTask {
	private BookReadNote note;
	
	public DeleteNoteTask(BookReadNote note) {
		super(MyReadNotesActivity.this, "正在删除..");
		this.note = note;
	}
	
	@Override
	protected boolean execute2(Object... params) throws ErrorMsgException {
		LogUtils.logErrorTag("Note", "noteData.note_id:" + note.note_Id);
		// id以"l"开头的笔记不请求网络
		final boolean opSuccess = note.note_Id.startsWith("l")
				|| BookApi.deleteNote(note.note_Id);
		if (opSuccess) {
			try {
				GlobalApp.getInstance().getDataHelper().getReadNoteDao()
						.delete(note);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return opSuccess;
	}
	
	@Override
	protected void onSuccess() {
		// 删除成功..
		ToastUtils.showShort("删除成功");
		// 从列表中删除笔记
		removeNote(note);
		// 发送笔记删除成功的消息
		Message msg = Message.obtain();
		// Sent after the list is updated, with the deleted note as obj, so other MessageCenter
		// handlers can react to it.
		msg.what = 4213;
		msg.obj = note;
		MessageCenter.sendMessage(msg);
	}
	
	@Override
	protected void onFailure(String message) {
		// An empty message falls back to the generic failure text.
		ToastUtils.showShort(TextUtils.isEmpty(message) ? "操作失败！" : message);
	}
}
	
	// 读取本书保存在本地的笔记，按最后更新时间排列
	private class LoadNotesTask extends LoadingTask {
		private List<BookReadNote> loaded;

		public LoadNotesTask() {
			super(MyReadNotesActivity.this, "正在加载数据…");
		}

		@Override
		protected boolean execute2(Object... params) throws ErrorMsgException {
			try {
				// Loads only rows whose "bookId" column equals this book's id.
				loaded = GlobalApp.getInstance().getDataHelper().getReadNoteDao().queryForEq("bookId", book.getBookId());
			} catch (SQLException e) {
				// A database failure becomes an ErrorMsgException carrying the user-facing text.
				throw new ErrorMsgException("操作失败！");
			}
			return true;
		}

		@Override
		protected void onSuccess() {
			// Appended to whatever notes already holds; the task is started once, from onCreate.
			notes.addAll(loaded);
			if (!notes.isEmpty()) {
				// Any note would do here: resortNote re-appends it, sorts the whole list and
				// redraws, so this call serves to order the freshly loaded notes.
				resortNote(notes.get(0));
			}
		}

		@Override
		protected void onFailure(String message) {
			ToastUtils.showShort(message);
		}
	}

	private class NoteListAdapter extends BaseAdapter {
		
		@Override
		public Object getItem(int position) {
			return getNoteAt(position);
		}
		
		@Override
		public int getCount() {
			return notes.size();
		}
		
		public BookReadNote getNoteAt(int position) {
			// Out-of-range positions yield null instead of throwing.
			return position >= 0 && position < notes.size() ? notes.get(position) : null;
		}
		
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks are resolved by position instead.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Each row is inflated once and recycled; its holder's listeners read the holder's
				// note field, which bind replaces, so a recycled row always acts on the note it
				// currently shows.
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.rv3_book_note_list_item, null);
				convertView.setTag(new NoteViewHolder(convertView));
			}
			((NoteViewHolder) convertView.getTag()).bind(getNoteAt(position));
			return convertView;
		}
		
		class NoteViewHolder {
			BookReadNote note;
			TextView chapterTitleView;
			TextView dateView;
			TextView contentView;
			TextView userNoteView;
			
			NoteViewHolder(View itemView) {
				contentView = (TextView) itemView.findViewById(R.id.txt_content);
				chapterTitleView = (TextView) itemView.findViewById(R.id.note_chapter_title);
				dateView = (TextView) itemView.findViewById(R.id.note_date);
				userNoteView = (TextView) itemView.findViewById(R.id.txt_user_note);
				// 进入笔记
				itemView.findViewById(R.id.v_note_container).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 进入笔记
						Intent intent = ReadActivity.buildNoteIntent(
								MyReadNotesActivity.this, book, note);
						if (intent != null) {
							startActivity(intent);
							// Unlike onItemClick, this path also closes the notes screen after
							// opening the reader.
							finish();
						}
					}
				});
				// 编辑笔记
				itemView.findViewById(R.id.v_edit).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editNote(note);
					}
				});
				// 删除笔记
				itemView.findViewById(R.id.v_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDeleteNote(note);
					}
				});
				// 分享笔记
				if (CommonParams.useShare) {
					itemView.findViewById(R.id.v_share).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							shareNote(note);
						}
					});
				}
				else {
					itemView.findViewById(R.id.note_share_line).setVisibility(View.GONE);
					itemView.findViewById(R.id.v_share).setVisibility(View.GONE);
				}
			}
			
			void bind(BookReadNote noteData) {
				this.note = noteData;
				chapterTitleView.setText(noteData.title);
				// The last-update time is formatted with TimeFormatter using a null second
				// argument.
				dateView.setText(TimeFormatter.format(noteData.lastUpateDate, null));
				contentView.setText(noteData.bookContent);
				userNoteView.setText(noteData.noteContent);
			}
		}
	}
}
