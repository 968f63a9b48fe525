/*
 * Edits the comment on a reading note and saves it, with an optional choice of one share target.
 * bindViews shows the quoted passage and the existing comment, wires the share toggles when
 * CommonParams.useShare is on, and filters the comment as it is typed. Save starts a SaveNoteTask,
 * which writes the text into the note and sends it to the server through BookApi. The task then
 * mirrors the note in the local note tables and broadcasts it through MessageCenter. On success it
 * may share the book to the selected platform, and in both outcomes the dialog dismisses.
 */
package com.ixneren.bookshelf.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.util.BookShareHelper;
import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StringUtils;
import com.ixneren.readerapi.beans.BookInfo;
import com.ixneren.readerapi.beans.BookReadNote;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.file.TextFilter;
import com.ixneren.readerapi.network.BookApi;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.task.LoadingTask;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.sql.SQLException;

public class NoteEditDialog extends BaseDialog {

    private EditText commentEdit;
    private BookReadNote note;
    /**
     * The one share button the user has toggled on, or null. Only this view, not the buttons
     * preselected from AppPrefs, drives sharing after save.
     */
    private View selectedShareView;

    /**
     * Sets the dismiss listener and the note. bindViews reads the note's text fields directly, so
     * the note has to be set here first.
     */
    public static NoteEditDialog newInstance(BookReadNote note, DialogInterface.OnDismissListener onDismissListener) {
        NoteEditDialog dialog = new NoteEditDialog();
        dialog.setOnDismissListener(onDismissListener);
        dialog.setNote(note);
        return dialog;
    }

    private void setNote(BookReadNote note) {
        this.note = note;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rv3_read_note_edit_layout;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {

        TextView bookContent = (TextView) findView(R.id.book_content);
        bookContent.setText(StringUtils.removeWhitespace(note.bookContent));
        if (CommonParams.useShare) {
            // Makes the share buttons act as a single choice: tapping another button clears the
            // recorded one, and tapping the recorded one turns it off. A button selected from
            // prefs but never tapped is not recorded, so its first tap turns it off.
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedShareView != null && v != selectedShareView) {
                        selectedShareView.setSelected(false);
                    }
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        selectedShareView = v;
                    } else {
                        selectedShareView = null;
                    }
                }
            };

            // Each button carries its SHARE_MEDIA as a tag, which onSuccess reads back. The first
            // five take their starting selection from AppPrefs, while SMS and QQ are not set from
            // prefs.
            View wxView = findView(R.id.iv_wechat);
            wxView.setTag(SHARE_MEDIA.WEIXIN);
            wxView.setOnClickListener(onClick);
            wxView.setSelected(AppPrefs.getInstance().isShareEnabled(SHARE_MEDIA.WEIXIN.name()));

            View wxcircleView = findView(R.id.iv_cicle);
            wxcircleView.setTag(SHARE_MEDIA.WEIXIN_CIRCLE);
            wxcircleView.setOnClickListener(onClick);
            wxcircleView.setSelected(AppPrefs.getInstance().isShareEnabled(SHARE_MEDIA.WEIXIN_CIRCLE.name()));

            View qqView = findView(R.id.iv_qzone);
            qqView.setTag(SHARE_MEDIA.QZONE);
            qqView.setOnClickListener(onClick);
            qqView.setSelected(AppPrefs.getInstance().isShareEnabled(SHARE_MEDIA.QZONE.name()));

            View sinaView = findView(R.id.iv_sina);
            sinaView.setTag(SHARE_MEDIA.SINA);
            sinaView.setOnClickListener(onClick);
            sinaView.setSelected(AppPrefs.getInstance().isShareEnabled(SHARE_MEDIA.SINA.name()));

            View qqwView = findView(R.id.iv_qweibo);
            qqwView.setTag(SHARE_MEDIA.TENCENT);
            qqwView.setOnClickListener(onClick);
            qqwView.setSelected(AppPrefs.getInstance().isShareEnabled(SHARE_MEDIA.TENCENT.name()));

            View smsView = findView(R.id.iv_sms);
            smsView.setTag(SHARE_MEDIA.SMS);
            smsView.setOnClickListener(onClick);

            View qqqView = findView(R.id.iv_qq);
            qqqView.setTag(SHARE_MEDIA.QQ);
            qqqView.setOnClickListener(onClick);
        } else {
            View sharePanel = findView(R.id.read_note_edit_share_panel);
            sharePanel.setVisibility(View.GONE);
        }

        View saveBtn = findView(R.id.btn_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and written into the note by the task's
                // constructor. commentEdit is assigned further down, before any click can reach
                // this listener.
                new SaveNoteTask(commentEdit.getText().toString()).execute("");
            }
        });
        View cancel = findView(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        commentEdit = (EditText) findView(R.id.txt_comment_edit);
        // The watcher is attached before setText, so the loaded note text passes through the same
        // filter.
        commentEdit.addTextChangedListener(commentWatcher);
        commentEdit.setText(note.noteContent);
        View close = findView(R.id.v_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // If TextFilter changes the text, writing it back fires this watcher again; the cycle
            // stops once a pass leaves the text unchanged. The cursor is then put at the end of
            // the filtered text.
            String old = commentEdit.getText().toString();
            String content = TextFilter.filter(old);
            if (!old.equals(content)) {
                commentEdit.setText(content);
                commentEdit.setSelection(content.length());
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        note = null;
    }

    private class SaveNoteTask extends LoadingTask {

        private String shareTitle;

        /**
         * Runs when Save is tapped and writes the new text and a timestamp into the caller's note
         * object before anything is sent, so that object keeps the change even if saving fails.
         */
        public SaveNoteTask(String content) {
            super(getActivity(), "正在保存..");
            note.noteContent = content;
            note.lastUpateDate = System.currentTimeMillis();
        }

        @Override
        protected boolean execute2(Object... params)
                throws ErrorMsgException {
            // Refreshes the timestamp to the moment of the actual save.
            note.lastUpateDate = System.currentTimeMillis();
            // The book info's chapter id becomes the share title. It is fetched only when a share
            // target is selected, and the title stays null if the lookup returns null.
            if (selectedShareView != null && CommonParams.useShare) {
                BookInfo bookInfo = BookApi.getBookInfo(note.getBookId());
                if (bookInfo != null) {
                    shareTitle = bookInfo.getChapterId();
                }
            }
            boolean ret = false;
            // A cancelled task skips both branches and returns false.
            if (!cancelled) {
                // A note id starting with "l" is local only. The server creates the note and
                // returns its id, then the pending and read rows under the local id are deleted,
                // and the note is stored again under the server id and broadcast as 4212.
                if (note.note_Id.startsWith("l")) {  //本地
                    final String localId = note.note_Id;
                    String note_id = BookApi.createNote(note);
                    try {
                        GlobalApp.getInstance().getDataHelper().getPendingNoteDao().deleteById(localId);
                        GlobalApp.getInstance().getDataHelper().getReadNoteDao().deleteById(localId);
                        note.note_Id = note_id;
                        GlobalApp.getInstance().getDataHelper().getReadNoteDao().createOrUpdate(note);
                        Message msg = Message.obtain();
                        msg.what = 4212;
                        msg.obj = note;
                        MessageCenter.sendMessage(msg);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    ret = true;
                } else {
                    // Existing notes are updated on the server first; the local row and the 4214
                    // broadcast follow only if that call returns true.
                    ret = BookApi.updateNote(note);
                    if (ret) {
                        try {
                            GlobalApp.getInstance().getDataHelper().getReadNoteDao().createOrUpdate(note);
                            Message msg = Message.obtain();
                            msg.what = 4214;
                            msg.obj = note;
                            MessageCenter.sendMessage(msg);
                        } catch (SQLException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            return ret;
        }

        @Override
        protected void onSuccess() {
            // Sharing and the toast need a live activity, but the dialog is dismissed even when
            // the activity is finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (selectedShareView != null && CommonParams.useShare) {
                    BookShareHelper helper = new BookShareHelper(getActivity(), false);
                    // The share payload is a throwaway IxneRen book built from the note's id and
                    // name, with its cover URL from UrlManager; the completion callback does
                    // nothing.
                    ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                    book.setBookId(note.bookId);
                    book.setName(note.bookName);
                    book.setCover(UrlManager.getBookCoverImg(null, note.bookId));
                    SHARE_MEDIA mediaType = (SHARE_MEDIA) selectedShareView.getTag();
                    helper.share(book, shareTitle, mediaType, new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                ToastUtils.showShort("保存成功");
            }
            dismiss();
        }

        @Override
        protected void onFailure(String s) {
            // Dismisses first, then shows the error message, falling back to a default text when
            // the message is null or empty.
            dismiss();
            if (getActivity() != null && !getActivity().isFinishing()) {
                ToastUtils.showShort(s == null || s.equals("") ? "保存失败！" : s);
            }
        }
    }

}
