/*
 * A browse-history row model: the server fields are read-only, while select and type have setters
 * for list state kept on the client.
 */
package com.ixneren.browse_history.bean;

// A browse-history entry (bookType 0 book, else audiobook); select and type (1 loading, 2 no more, 3 error) are client-side
public class BHBookInfo {
    private String id;
    private String bookId;
    private String bookName;
    private String author;
    private String img;
    private int bookType;
    private boolean select;
    private int type;

    public BHBookInfo() {
    }

    /**
     * Builds a placeholder row that carries only a type and leaves every book field null, for
     * example new BHBookInfo(1) for the loading row.
     */
    public BHBookInfo(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getImg() {
        return img;
    }

    public int getBookType() {
        return bookType;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Selection lives only on this object; changing it has no effect beyond this instance.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
