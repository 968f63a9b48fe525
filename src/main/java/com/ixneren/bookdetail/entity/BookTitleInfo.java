package com.ixneren.bookdetail.entity;

// A section title row of the book detail list (type 0 author's books, 1 others also read)
public class BookTitleInfo {
    private int type;
    private String name;

    public BookTitleInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
