/*
 * Keeps an adapter's items in one list, whose append and clear methods notify the attached view.
 * Row building is left to subclasses through getExView, and getView forwards to it unchanged.
 */
package com.prilaza.bases;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，子类只需实现getExView
 */
public abstract class BaseAdapters<T> extends BaseAdapter {

	protected Context context;
	protected List<T> mList = new ArrayList<T>();

	public BaseAdapters(Context context) {
		this.context = context;
	}

	public void appendToList(List<T> list) {
		// A null list throws here; an empty one only triggers a redraw.
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	public List<T> getList() {
		// The live list is returned, so changes made through it skip notifyDataSetChanged.
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change after clear or reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getExView(position, convertView, parent);
	}

	protected abstract View getExView(int position, View view, ViewGroup parent);
}
