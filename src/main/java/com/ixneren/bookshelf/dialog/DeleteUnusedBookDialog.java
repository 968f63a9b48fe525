/*
 * Confirms removal of one shelf book and, optionally, of text books whose files are gone. OK
 * dismisses the dialog, fills the list in collectUnusedBooks and hands it to
 * BookshelfManager.deleteBooks with true; the toggle view's selected state decides whether the
 * whole shelf is scanned. Cancel only dismisses.
 */
package com.ixneren.bookshelf.dialog;

import android.os.Bundle;
import android.view.View;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.file.FileUtils;
import com.cysanor.common.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class DeleteUnusedBookDialog extends BaseDialog implements View.OnClickListener {

    private View cacheCheckBox;
    private ShelfItemBook book;

    public static DeleteUnusedBookDialog newInstance(ShelfItemBook book) {
        DeleteUnusedBookDialog deleteBookDialog = new DeleteUnusedBookDialog();
        deleteBookDialog.setBook(book);
        return deleteBookDialog;
    }

    public DeleteUnusedBookDialog() {
        // Field initializers run before this constructor body, so the null initializer on
        // unusedBooks is overwritten here and the list is not null after construction.
        unusedBooks = new ArrayList<ShelfItemBook>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rv3_shelf_delete_native_unused_book_dialog_layout;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        cacheCheckBox = findView(R.id.rv3_cb_delete_cache);
        cacheCheckBox.setOnClickListener(this);
        findView(R.id.rv3_ok).setOnClickListener(this);
        findView(R.id.rv3_cancel).setOnClickListener(this);

    }

    /**
     * This null initializer runs first and is replaced by the constructor.
     */
    private List<ShelfItemBook> unusedBooks = null;

    private void setBook(ShelfItemBook book) {
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv3_ok:
                dismiss();
                // collectUnusedBooks must run before deleteBooks, since it fills the list that
                // gets deleted.
                collectUnusedBooks();
                BookshelfManager.getInstance().deleteBooks(unusedBooks, true);
                break;

            case R.id.rv3_cancel:
                dismiss();
                break;

            case R.id.rv3_cb_delete_cache:
                cacheCheckBox.setSelected(!cacheCheckBox.isSelected());
                break;
        }
    }

    private void collectUnusedBooks() {

        // With the toggle selected, every Txt book whose bookId fails FileUtils.exists2 is added;
        // Epub books are never checked. For a shelf of Txt A with its file gone, Txt B with its
        // file present and Epub C, only A is added before the dialog's own book.
        if (cacheCheckBox.isSelected()) {
            List<ShelfItemBook> books = BookshelfManager.getInstance().getBooks();

            if (books != null) {
                for (ShelfItemBook shelfBook : books) {
                    if (shelfBook.getBookType() == IBookbase.BookType.Type_Txt) {
                        if (!FileUtils.exists2(shelfBook.getBookId()))
                            unusedBooks.add(shelfBook);
                    }
                }
            }
        }

        // The contains check, based on ShelfItemBook equality, keeps the dialog's own book from
        // being added twice when the scan already found it.
        if (!unusedBooks.contains(book)) {
            unusedBooks.add(book);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is emptied and book is dropped so nothing from this dialog is held after it is
        // destroyed.
        unusedBooks.clear();
        book = null;
    }

}
