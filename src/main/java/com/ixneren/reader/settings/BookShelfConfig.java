/*
 * Holds the bookshelf sort order, restores it from AppPrefs when constructed and writes it back on
 * every set, storing each order as its int code.
 */
package com.ixneren.reader.settings;

import com.ixneren.reader.ui.util.AppPrefs;

public class BookShelfConfig {
	public static enum OrderType {
		OrderType_ByName(0), OrderType_ByReadTime(1), OrderType_ByGesture(2);
		/**
		 * The int code saved in and read from AppPrefs as the last book order.
		 */
		int type;

		private OrderType(int value) {
			this.type = value;
		}
	}

	private OrderType orderType = OrderType.OrderType_ByName;;
	private boolean sortAscending = true;// 是否升序

	private AppPrefs settings;

	public BookShelfConfig() {
		settings = AppPrefs.getInstance();

		// Only codes 0 and 2 are matched exactly; any other stored value, including an unknown
		// one, falls back to ordering by read time.
		int saveOrder = settings.getLastBookOrderKey();
		if (saveOrder == OrderType.OrderType_ByName.type) {
			orderType = OrderType.OrderType_ByName;
		} else if (saveOrder == OrderType.OrderType_ByGesture.type) {
			orderType = OrderType.OrderType_ByGesture;
		} else {
			orderType = OrderType.OrderType_ByReadTime;
		}
	}

	public OrderType getOrderType() {
		return orderType;
	}

	/**
	 * The new order is persisted immediately, so the next BookShelfConfig built starts with it.
	 */
	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
		settings.setLastBookOrderKey(this.orderType.type);
	}
}
