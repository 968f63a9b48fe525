/*
 * Holds one book image string, readable only through its getter.
 */
package com.ixneren.generalize.beans;

public class RankBookInfo {
    private String bookImg;

    public String getBookImg() {
        return bookImg;
    }
}
