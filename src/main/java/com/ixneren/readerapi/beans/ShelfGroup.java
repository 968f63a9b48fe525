/*
 * Models a bookshelf group. ORMLite stores its id, name and creation date in t_shelf_group, while
 * the list of ShelfItemBook members lives only in memory. Each addData overload stamps every added
 * book with the group's current mId. Shelf summaries come from the member list: the count text,
 * the update total, the sort key and the cover key.
 */
package com.ixneren.readerapi.beans;

import com.ixneren.reader.util.ChineseUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

@DatabaseTable(tableName = "t_shelf_group")
public class ShelfGroup implements ShelfItem, Serializable {

    public static final long DEDAULT_GROUP_ID = -1;

    private static final long serialVersionUID = 9115013096657870509L;

    @DatabaseField(generatedId = true)
    private long mId = 0;

    @DatabaseField(canBeNull = false)
    private String mName; // 防止生成的表中mName的值为空

    @DatabaseField
    private long mCreateDate = 0;

    private List<ShelfItemBook> mData = new ArrayList<ShelfItemBook>();

    public List<ShelfItemBook> getData() {
        return this.mData;
    }

    public void clearAllBooks() {
        mData.clear();
    }

    /**
     * Removes only the first entry equal to book, whereas removeBooks drops every equal entry.
     */
    public boolean removeBook(ShelfItemBook book) {
        if (mData.contains(book)) {
            mData.remove(mData.indexOf(book));
            return true;
        }
        return false;
    }

    public void removeBooks(List<ShelfItemBook> books) {
        mData.removeAll(books);
    }

    /**
     * Removes any existing copies first, so re-adding books moves them to the end with no
     * duplicates; the single-book overloads below do not check for duplicates.
     */
    public void addData(List<ShelfItemBook> books) {
        mData.removeAll(books);
        for (ShelfItemBook book : books) {
            book.setGroupId(mId);
        }
        mData.addAll(books);
    }

    public boolean contains(ShelfItemBook shelfItemBook) {
        if (mData != null) {
            return mData.contains(shelfItemBook);
        }
        return false;
    }

    public void addData(ShelfItemBook book) {
        book.setGroupId(mId);
        mData.add(book);
    }

    public void addData(ShelfItemBook book, int index) {
        book.setGroupId(mId);
        mData.add(index, book);
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getDesc() {
        return "共" + mData.size() + "本";
    }

    @Override
    public String getCover() {
        // Example: id 5 gives "group_5", and the default group gives "group_-1".
        return "group_" + getId();
    }

    public int getCoverResourceId() {
        return 0;
    }

    /**
     * Sums each member's new-chapter count while holding a lock on the list. If the list changes
     * during the loop, the exception is caught and the partial sum is returned.
     */
    public int getUpdateNum() {
        int num = 0;
        try {

            synchronized (mData) {
                for (ShelfItemBook book : mData) {
                    num += book.getNewChapterCount();
                }
            }

        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        return num;
    }

    @Override
    public long getDate() {
        return mCreateDate;
    }

    @Override
    public int getSort() {
        // An empty group sorts as 0; otherwise it takes the sort value of its first book.
        return isEmptyGroup() ? 0 : getData().get(0).getSort();
    }

    public int getReadPercent() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ShelfGroup) {
            return ((ShelfGroup) o).mId == this.mId;
        }
        return false;
    }

    public void setDate(long date) {
        mCreateDate = date;
    }

    @Override
    protected ShelfGroup clone() throws CloneNotSupportedException {
        // Builds a new group with the same id, date and name. addData then sets each member book's
        // group id to that same id and shares the book objects rather than copying them.
        ShelfGroup group = new ShelfGroup();
        group.setId(getId());
        group.setDate(getDate());
        group.setName(getName());
        group.addData(getData());

        return group;
    }

    private String mNameHeadChar = null;

    public ShelfGroup Clone() {
        ShelfGroup group = null;
        try {
            group = clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Replaces the list, so the copy holds its own ArrayList of the same book objects. Adding
        // to or removing from one group then leaves the other's list unchanged.
        group.mData = new ArrayList<ShelfItemBook>();
        group.mData.addAll(getData());
        return group;
    }

    public static final ShelfGroup getDefaultGroup() {
        ShelfGroup group = new ShelfGroup();
        group.setId(DEDAULT_GROUP_ID);
        group.setName("默认分组");
        return group;
    }

    public boolean isDefaultGroup() {
        return mId == DEDAULT_GROUP_ID;
    }

    public boolean isEmptyGroup() {
        return getData().isEmpty();
    }

    @Override
    public String getPinYinHeadChar() {
        // Computed from the name on the first call and cached; a later setName leaves the cached
        // initials unchanged.
        if (mNameHeadChar == null) {
            mNameHeadChar =  ChineseUtil.toPinyinInitials(mName);
        }
        return mNameHeadChar;
    }

}
