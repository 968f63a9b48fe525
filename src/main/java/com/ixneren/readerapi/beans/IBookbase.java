/*
 * Shelf item contract for books, with a BookType enum carrying codes 0 through 5.
 */
package com.ixneren.readerapi.beans;

public interface IBookbase extends ShelfItem {
    public enum BookType {
        Type_IxneRen(0), Type_Epub(1), Type_Txt(2), Type_Gift(3), Type_Migu(4), Type_Voice(5);

        BookType(int type) {
            this.mType = type;
        }

        private int mType;
    }
}
