/*
 * Immutable triple of chapter id, title and price, set only by the constructor; BatchDownloadModel
 * puts lists of it into the toPayBatch order JSON.
 */
package com.norvorio.batchdownload.entity;

public class SubChapterInfo {
    public SubChapterInfo(int id, String title, int price) {
        this.id = id;
        this.title = title;
        this.price = price;
    }

    private int id;
    private String title;
    private int price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }
}
