/*
 * A book contract with four getters; getLastReadTime returns a boxed Long, so an implementation
 * may return null.
 */
package com.ixneren.boutique.entity;

public interface IBook {

    Long getLastReadTime();

    String getPinYinHeadChar();

    int getSort();

    String getBookImg();
}
