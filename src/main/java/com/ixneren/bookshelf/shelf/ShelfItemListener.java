/*
 * Callbacks through which the bookshelf grid reports taps and long presses on shelf entries.
 */
package com.ixneren.bookshelf.shelf;

import com.ixneren.bookshelf.view.drag.BookshelfItemView;
import com.ixneren.readerapi.beans.ShelfItem;

public interface ShelfItemListener {

    void onItemLongClick(ShelfItem shelfItem);

    void onItemClick(ShelfItem item, BookshelfItemView view);
}
