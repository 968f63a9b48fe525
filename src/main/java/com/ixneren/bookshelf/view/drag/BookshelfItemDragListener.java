package com.ixneren.bookshelf.view.drag;

import android.graphics.Point;

import com.ixneren.readerapi.beans.ShelfItem;

public interface BookshelfItemDragListener {
	/**
	 * 获取条目的位置
	 * @param item
	 * @return
	 */
	Point getItemPosition(ShelfItem item);

	/**
	 * 获取拖动模块的上方滚动边界
	 * @return
	 */
	int getUpperScrollBound();

	/**
	 * 获取拖动显示那个精确的边界
	 * @return
	 */
	int getPreciseBoundaryTop();

	/**
	 * 获取拖动模块的下方滚动边界
	 * @return
	 */
	int getLowerScrollBound();

	/**
	 * 让此view对象重置位置
	 * @param item
	 */
	void resetItemPosition(ShelfItem item);

	/**
	 * 判断源view和目标view是否可以互相交换
	 * @param source
	 * @param target
	 * @return
	 */
	boolean canSwapItems(ShelfItem source, ShelfItem target);

	/**
	 * 交换源view和目标view的位置
	 * @param source
	 * @param target
	 */
	void swapItems(ShelfItem source, ShelfItem target);

	/**
	 * 执行上划列表操作
	 * @param offset
	 */
	void scrollUp(int offset);

	/**
	 * 执行下滑列表操作
	 * @param offset
	 */
	void scrollDown(int offset);

	/**
	 * 查找该条目对应的view对象
	 * @param target
	 * @return
	 */
	BookshelfItemView findItemView(ShelfItem target);

	/**
	 * 根据View的绝对坐标（屏幕左上为0,0）点确认一个view对象
	 * @param target
	 * @param x
	 * @param y
	 * @return
	 */
	BookshelfItemDragModel hitTest(ShelfItem target, int x, int y);

	/**
	 * 移动view对象的位置
	 * @param topMargin
	 * @param leftMargin
	 */
	void moveItemTo(int topMargin, int leftMargin);

	/**
	 * 释放拖动事件
	 */
	void onDragReleased();

	/**
	 * 拖动事件结束
	 * @param item
	 */
	void onDragEnd(ShelfItem item);
}
