/*
 * Mutable drag hit-test result pairing a status with the shelf item under the pointer.
 * BookshelfGridView.moveTo reuses and refills a single instance.
 */
package com.ixneren.bookshelf.view.drag;

import com.ixneren.readerapi.beans.ShelfItem;

/**
 * 覆盖的实体类
 */

@SuppressWarnings("unused")
public class BookshelfItemDragModel
{
	public enum BookshelfItemDragStatus
	{
		Overlap, None, Push
	}

	private BookshelfItemDragStatus status;
	private ShelfItem item;

	public BookshelfItemDragStatus getStatus()
	{
		return status;
	}

	public void setStatus(BookshelfItemDragStatus status)
	{
		this.status = status;
	}

	public ShelfItem getItem()
	{
		return item;
	}

	public void setItem(ShelfItem item)
	{
		this.item = item;
	}
}
