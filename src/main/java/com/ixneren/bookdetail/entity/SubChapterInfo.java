/*
 * Id-and-price pair for a chapter in a purchase. It is Serializable, so it can be put into a
 * Bundle or an Intent extra. The no-argument constructor and the setters let it be built field by
 * field.
 */
package com.ixneren.bookdetail.entity;

import java.io.Serializable;

// A chapter sent in a purchase (SubBatchInfo.chapter): id and price
public class SubChapterInfo implements Serializable {
    private int id;
    private int price;

    public SubChapterInfo() {
    }

    public SubChapterInfo(int id, int price) {
        this.id = id;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
