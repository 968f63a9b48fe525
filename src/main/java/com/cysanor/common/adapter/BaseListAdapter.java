/*
 * Base for list adapters that keep their own list of items. Subclasses supply getView and can use
 * the inflater built from the constructor's context; positions double as item ids.
 */
package com.cysanor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> items = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Replaces the contents by copying, so later changes to the caller's list are not seen; null
	 * or empty clears the adapter, and observers are notified either way.
	 */
	public void setItems(List<T> items) {
		this.items.clear();
		if (items != null && !items.isEmpty()) {
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public T getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
