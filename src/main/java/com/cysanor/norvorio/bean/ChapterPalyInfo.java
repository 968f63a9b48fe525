/*
 * A data holder for one chapter entry: book and chapter ids, title, audio url, and integer status,
 * pay status and price.
 */
package com.cysanor.norvorio.bean;

public class ChapterPalyInfo {
    private String bookId;
    private String id;
    private String title;
    private String audioUrl;
    private int status;
    private int payStatus;
    private int price;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * status and price can be read but not set through this class's methods.
     */
    public int getStatus() {
        return status;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPrice() {
        return price;
    }
}
