// An entry of the bookshelf: a single book or a group of books.
package com.ixneren.boutique.entity;

public interface IBook {

    Long getLastReadTime();

    String getPinYinHeadChar();

    int getSort();

    String getBookImg();
}
