/*
 * Common read view of a bookshelf entry: name, cover, a date used for ordering, pinyin initials of
 * the name and a sort number.
 */
package com.ixneren.readerapi.beans;

/**
 * 书架书对象接口
 * 
 */
public interface ShelfItem {
	public String getName();
	
	public String getCover();
	
	/**
	 * 获取用于排序的日期值
	 */
	public long getDate();
	
	public String getPinYinHeadChar();
	
	public int getSort();
}
