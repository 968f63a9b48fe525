/*
 * Declares one refresh operation, with no arguments or result, for implementers.
 */
package com.ixneren.bookshelf.view.header;

public interface Refreshable {
    void refresh();
}
