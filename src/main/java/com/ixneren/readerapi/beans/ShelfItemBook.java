/*
 * Bookshelf book stored by ORMLite in t_shelf_books with the book ID as primary key, and exposed
 * as a ShelfItem for sorting and display. Migu books keep their ID with a "MIGU_" prefix:
 * setBookId and setBookType add it when the type is Migu, and getRealBookId and the static
 * paresBookId strip it. Because setBookId checks the current type, set the type first, or call
 * setBookType afterwards so the prefix is added. Getters supply fallbacks for missing values: a
 * built cover URL, "未知" when there is no author, and "0" when there is no last chapter.
 */
package com.ixneren.readerapi.beans;

import android.text.TextUtils;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.util.ChineseUtil;
import com.ixneren.readerapi.network.UrlManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 书架中的书对象
 * 
 */
@DatabaseTable(tableName = "t_shelf_books")
public class ShelfItemBook implements IBookbase, Serializable {
    private static final long serialVersionUID = -2987034679391174265L;
	
    /**
     * Values for autoBuyNextFlag; the setter stores whatever int it is given without checking it
     * against these.
     */
    public static final int AUTO_BUY_NEXT_NO = 0;//下一章-不购买
    public static final int AUTO_BUY_NEXT_YES = 1;//下一章-自动购买
    public static final int AUTO_BUY_NEXT_DISABLE = 2;//下一章-禁止购买

    /**
     * Starts at -1 until setGroupId assigns a group.
     */
    @DatabaseField
    protected long mGroupId = -1;

    /**
     * Defaults to Type_IxneRen, so an ID set on a new book gets no Migu prefix until the type
     * becomes Type_Migu.
     */
    @DatabaseField
    protected BookType mType = BookType.Type_IxneRen;

    @DatabaseField
    private String mBookName;

    /**
     * 阅读百分比，表示范围 0~10000
     */
    @DatabaseField
    private int mReadPercent = 0;

    @DatabaseField
    private String mAuthorId;
    @DatabaseField
    private String mAuthorName;
    @DatabaseField
    private String mCoverUrl;
    /**新章节数*/
    @DatabaseField
    private int mNewChapterCnt;
    /** 最后阅读时间*/
    @DatabaseField
    private long mLastReadTime = System.currentTimeMillis();

    /**
     * Primary key; for Migu books it holds the prefixed form, so the same raw ID stored under Migu
     * and under another type gives two different keys.
     */
    @DatabaseField(id = true)
    private String mBookId = "";
    
    @DatabaseField
    private String ntime;
    
    /**更新到的最后一章节的ID*/
    @DatabaseField
    private String mLastUpdateChapterId;
    
    /**排序号*/
    @DatabaseField
    private int sort;
    /** 是否为包月作品*/
    @DatabaseField
    private boolean mBaoyueFlag;
    /**自动购买下一章的标记*/
    @DatabaseField
    private int autoBuyNextFlag;
    
    /**书名拼音首字母*/
    private String mNameHeadChar = null;
    
    

    /**
     * 自动购买下一章标志<br/>
     * 0 不自动购买<br/>
     * 1 自动购买<br/>
     * 2 禁止自动购买<br/>
     * @param autoBuyNextFlag
     */
    public void setAutoBuyNextFlag(int autoBuyNextFlag){
    	this.autoBuyNextFlag=autoBuyNextFlag;
    }
    
    public int getAutoBuyNextFlag(){
    	return this.autoBuyNextFlag;
    }
    
    /**
     * 设置包月标识
     * @param bl
     */
    public void setBaoyueFlag(boolean bl){
    	mBaoyueFlag=bl;
    }
    
    /**
     * 判断是否为包月作品
     */
    public boolean isBaoYueBook(){
    	return mBaoyueFlag;
    }

    /**
     * 设置图片路径
     * 
     * @param bg
     */
    public void setCover(String bg) {
        this.mCoverUrl = bg;
    }

    /**
     * 设置类型，咪咕类型的书籍ID会加上前缀
     * 
     * @param type
     */
    public void setBookType(BookType type) {
        this.mType = type;
        // Adds the prefix to an ID that was set while the type was still different; the startsWith
        // check stops repeated calls from prefixing twice, and an empty ID is left alone.
        if (BookType.Type_Migu == this.mType && !TextUtils.isEmpty(mBookId) && !mBookId.startsWith("MIGU_")){
        	this.mBookId = "MIGU_"+this.mBookId;
        }
    }

    public void setGroupId(long groupId) {
        this.mGroupId = groupId;
    }

    public long getGroupId() {
        return mGroupId;
    }

    @Override
    public String getName() {
        return this.mBookName;
    }

    public void setName(String n) {
        this.mBookName = n;
    }

    public String getNtime() {
        return ntime;
    }

    public void setNtime(String ntime) {
        this.ntime = ntime;
    }

    public int getReadPercent() {
        return mReadPercent;
    }

    public void setReadPercent(int percent) {
        this.mReadPercent = percent;
    }

    @Override
    public String getCover() {
        //如果已经是完整的地址，直接返回，否则拼出完整的地址
        return (mCoverUrl != null
                && (mCoverUrl.startsWith("http://")
                    || mCoverUrl.startsWith("assets://")
                    || mCoverUrl.startsWith("https://"))) ? mCoverUrl : UrlManager.getBookCoverImg(mCoverUrl, getBookId());
    }
    
    /**
     * Returns the stored value unchanged, unlike getCover, which may build a URL.
     */
    public String getFullCover() {
    	return mCoverUrl;
    }

    /**
     * Epub and Txt books get a bundled default drawable; every other type returns 0, which is not
     * a valid resource ID.
     */
    public int getCoverResourceId() {
        if (BookType.Type_Epub.equals(mType)) {
            return R.drawable.ic_default_cover;
        } else if (BookType.Type_Txt.equals(mType)) {
            return R.drawable.rv3_default_cover_txt;
        } else {
            return 0;
        }
    }

    public void setAuthorId(String id) {
        this.mAuthorId = id;
    }

    public String getAuthorId() {
        return this.mAuthorId;
    }

    public void setAuthorName(String name) {
        this.mAuthorName = name;
    }

    public String getAuthorName() {
        return (mAuthorName == null || mAuthorName.length() < 1) ? "未知" : mAuthorName;
    }

    public BookType getBookType() {
        return this.mType;
    }

    public String getBookId() {
        // Never returns null; a null or empty stored ID comes back as an empty string.
        return TextUtils.isEmpty(mBookId) ? "" : mBookId;
    }
    
    public String getRealBookId() {
        // Strips the Migu prefix, e.g. "MIGU_123" gives "123"; any other ID, including null, is
        // returned as stored.
        return paresBookId(mBookId);
    }
    
    public void setBookId(String bId) {
        // The prefix depends on the type at call time: with type Migu, "123" is stored as
        // "MIGU_123" and "MIGU_123" stays unchanged; with any other type, the ID is stored as
        // given.
        this.mBookId = ((BookType.Type_Migu == this.mType && !TextUtils.isEmpty(bId) && !bId.startsWith("MIGU_")) ?  "MIGU_" + bId : bId); 
    }
    
    public String getDesc() {
        int readP = getReadPercent();
        // The percent is kept in hundredths: 10000 or more gives "已读完", 0 or less gives "未读", and
        // e.g. 1234 is formatted as 12.34 before the % sign.
        return readP >= 10000 ? "已读完" : readP <= 0 ? "未读" : "已读：" + String.format("%.02f", readP / 100f) + "%";
    }

    public int getNewChapterCount() {
        return this.mNewChapterCnt;
    }

    public void setNewChapterCount(int chaptersCount) {
        this.mNewChapterCnt = chaptersCount;
    }

    public void setLastReadDate(long time) {
        this.mLastReadTime = time;
    }

    @Override
    public long getDate() {
        // The last read time serves as the ShelfItem ordering date; it starts at the object's
        // creation time.
        return this.mLastReadTime;
    }

    @Override
    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public boolean equals(Object another) {
        if (another == this) {
            return true;
        }
        
        if (another instanceof ShelfItemBook) {
            // Equality needs the same type and IDs that match ignoring case, compared through
            // getBookId so a null ID counts as empty.
            boolean same = this.getBookType() == ((ShelfItemBook) another).getBookType(); 
            return same ? this.getBookId().equalsIgnoreCase(((ShelfItemBook) another).getBookId()) : false;
        } else {
            return false;
        }
    }

    @Override
    public String getPinYinHeadChar() {
        // Initials are computed on the first call and cached in mNameHeadChar, which is not a
        // database column.
        if (mNameHeadChar == null) {
            mNameHeadChar = ChineseUtil.toPinyinInitials(mBookName);
        }
        return mNameHeadChar;
    }

    public String getLastUpdateChapterId() {
        if (this.mLastUpdateChapterId == null) {
            //保证不返回NULL
            return "0";
        }
        return mLastUpdateChapterId;
    }

    public void setLastUpdateChapterId(String chapterId) {
        this.mLastUpdateChapterId = chapterId;
    }

    @Override
    public String toString() {
        return "ShelfItemBook [mGroupId=" + mGroupId + ", mType=" + mType + ", mBookName=" + mBookName + ", mReadPercent=" + mReadPercent
                + ", mAuthorId=" + mAuthorId + ", mAuthorName=" + mAuthorName + ", mCoverUrl=" + mCoverUrl + ", mNewChapterCnt=" + mNewChapterCnt
                + ", mLastReadTime=" + mLastReadTime + ", mBookId=" + mBookId + ", mLastUpdateChapterId=" + mLastUpdateChapterId
                + ", mBaoyueFlag=" + mBaoyueFlag + ", mNameHeadChar=" + mNameHeadChar
                + "]";
    }

    public ShelfItemBook() {
    }

    /**
     * Sets the type directly without the prefix logic in setBookType; no ID exists yet, so there
     * is nothing to prefix.
     */
    public ShelfItemBook(BookType type) {
        this.mType = type;
    }

    /**
	 * 获取简单的书籍对象
	 */
    public SimpleBook getSimpleBook() {
        // The ID comes from getBookId, so a Migu book's SimpleBook carries the prefixed ID.
        SimpleBook simpleBook = new SimpleBook();
        simpleBook.bookId = getBookId();
        simpleBook.name = getName();
        return simpleBook;
    }
    
    public static String paresBookId(String compoundBookId) {
        // Static form of getRealBookId that works on any stored ID; null or empty input is
        // returned as is.
        return (TextUtils.isEmpty(compoundBookId) || !compoundBookId.startsWith("MIGU_")) ? compoundBookId : compoundBookId.substring("MIGU_".length());
    }
    
    public static boolean isMiguBookId(String compoundBookId) {
        // True only for non-empty IDs that start with "MIGU_", the form setBookId stores for Migu
        // books.
        return !TextUtils.isEmpty(compoundBookId) && compoundBookId.startsWith("MIGU_");
    }
}
