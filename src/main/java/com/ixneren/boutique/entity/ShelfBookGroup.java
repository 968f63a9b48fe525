/*
 * Holds a named shelf group of ShelfBook entries with an id and a creation timestamp, and presents
 * the group as an IBook. Its last read time is the later of its own timestamp and its books' last
 * read times. The book list falls back to getDataBaseBooks when the held list is null or empty.
 */
package com.ixneren.boutique.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 书架图书分组
 */
public class ShelfBookGroup implements IBook, Serializable {

	public static final String RECOMMEND_ID = "freebook_recommend";

	private String groupId;
	private String groupName;
	private List<ShelfBook> books;
	private Long groupCreateTime;

	public ShelfBookGroup() {
	}

	public ShelfBookGroup(String groupId) {
		this.groupId = groupId;
	}

	public ShelfBookGroup(String groupId, String groupName, Long createTime) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.groupCreateTime = createTime;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Long getGroupCreateTime() {
		return groupCreateTime;
	}

	public void setGroupCreateTime(Long groupCreateTime) {
		this.groupCreateTime = groupCreateTime;
	}

	/**
	 * Writes the same field as setGroupCreateTime.
	 */
	public void setLastReadTime(Long lastReadTime) {
		this.groupCreateTime = lastReadTime;
	}

	@Override
	public Long getLastReadTime() {
		// A null timestamp counts as 0. Example: timestamp 100 and books read at 50 and 300 give
		// 300.
		long lastReadTime = this.groupCreateTime != null ? this.groupCreateTime : 0L;
		List<ShelfBook> shelfBooks = getBooks();
		if(shelfBooks!=null&&!shelfBooks.isEmpty()){
			for(ShelfBook b:shelfBooks){
				lastReadTime = lastReadTime < b.getLastReadTime()?b.getLastReadTime():lastReadTime;
			}
		}
		return lastReadTime;
	}

	@Override
	public String getPinYinHeadChar() {
		return null;
	}

	@Override
	public int getSort() {
		return 0;
	}

	@Override
	public String getBookImg() {
		// The image value is the group id.
		return groupId;
	}

	public List<ShelfBook> getBooks() {
		List<ShelfBook> booklist =books;
		// An empty list takes the fallback, just as null does.
		if (booklist != null && !booklist.isEmpty() ) {
			booklist = books;
		}else{
			booklist = getDataBaseBooks();
		}
		return booklist;
	}

	public void setBooks(List<ShelfBook> books) {
		this.books = books;
	}

	// 未接入数据库加载，始终返回 null
	public List<ShelfBook> getDataBaseBooks(){
		List<ShelfBook> booklist = null;;
		if (booklist != null && !booklist.isEmpty() ) {
			this.books = null;
			booklist = this.books;
		}
		return booklist;
	}

	public boolean isEmpty(){
		// Checks only the held list and skips the getBooks fallback.
		return books == null||books.isEmpty();
	}
}
