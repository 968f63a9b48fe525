/*
 * ORMLite row in table t_bookinfotion holding a message about one book, keyed by bookId. It stores
 * display timing, book details, a dialog title, an ad switch, a stay mode and a Type that tells a
 * launch-screen entry from a bookshelf entry. Equality follows the primary key, so two loaded rows
 * for the same book compare equal.
 */
package com.ixneren.readerapi.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;

@DatabaseTable(tableName = "t_bookinfotion")
public class BookInfoMesg {
    @DatabaseField
    public String id; // id

    @DatabaseField
    public boolean isClicked; // 是否点过

    //时间戳
    @DatabaseField
    public String timeStamp;

    /**
     * Static and not annotated, so ORMLite does not store it; the pattern gives a two-digit year,
     * month and day joined by hyphens.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
    //启动时间
    @DatabaseField
    public String startTime;
    //结束时间
    @DatabaseField
    public String endTime;

    //书名
    @DatabaseField
    public String book_name;
    //图片路径
    @DatabaseField
    public String img_url;
    //作者
    @DatabaseField
    public String author_penname;
    public void setCopyRightTime(String copyRightTime) {
		this.copyRightTime = copyRightTime;
	}

	/**
	 * Primary key of the table; it starts as an empty string rather than null, so equals compares
	 * by key even before setBookId is called.
	 */
	@DatabaseField(id=true)
    public String bookId="";
    
	@DatabaseField
    public String copyRightTime;
	
    @DatabaseField
    public String newBookName;
    
    @DatabaseField
    public String title;//弹出框标题
    
    @DatabaseField
    public int adaction; //是否开启广告
    
    @DatabaseField
    public int staytime;//弹出框停留方式

    @DatabaseField
    public Type type;

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    /*
     * 两个对象中的Book_id相等
	 */
    @Override
    public boolean equals(final Object data) {
        // Checks for the same instance first. With a non-null bookId, another BookInfoMesg is
        // equal exactly when its bookId matches. A null bookId or a different type falls through
        // to Object identity.
        if (data == this) return true;
        if (data != null && data instanceof BookInfoMesg) {
            if (bookId != null) return bookId.equals(((BookInfoMesg) data).bookId);
        }
        return super.equals(data);
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }


	public static enum Type {
        /**
         * 开屏
         */
        lanch_type(0),
        /**
         * 书架
         */
        bookshelf_type(1);

        private final int t;

        Type(final int type) {
            this.t = type;
        }
    }

    @Override
    public String toString() {
        return "BookInfoMesg [id=" + id + ", isClicked=" + isClicked
                + ", startTime=" + startTime + ", endTime=" + endTime
                + ", book_name=" + book_name + ", img_url=" + img_url
                + ", author_penname=" + author_penname + ", bookId=" + bookId
                + ", copyRightTime=" + copyRightTime + ", newBookName="
                + newBookName + ", title=" + title + ", adaction=" + adaction
                + ", staytime=" + staytime + ", timeStamp=" + timeStamp + ", type="
                + type + "]";
    }
    
    
}
