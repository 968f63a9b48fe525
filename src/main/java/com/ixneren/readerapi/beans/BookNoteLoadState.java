/*
 * ORMLite row keyed by book ID that records whether the notes for that book have been loaded.
 */
package com.ixneren.readerapi.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_book_note_load_state")
public class BookNoteLoadState {
    @DatabaseField(id = true, canBeNull = false)
    public String bookId;
    @DatabaseField
    public boolean isLoaded;
}
