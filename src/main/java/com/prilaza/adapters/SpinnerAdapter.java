/*
 * Binds plain string options for a dropdown list. Each row is full width and 50dp tall, and a
 * highlight shows only on the row whose position equals selectIndex.
 */
package com.prilaza.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.androidquery.AQuery;
import com.prilaza.R;
import com.prilaza.bases.BaseAdapters;
import com.prilaza.utils.DensityUtil;

public class SpinnerAdapter extends BaseAdapters<String> {
	/**
	 * Public so the owner can move the highlight. It starts at 0, so the first row is highlighted
	 * until it is changed, and a new value applies to rows bound after the change.
	 */
	public int selectIndex;

	public SpinnerAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(int position, View view, ViewGroup parent) {
		AQuery aq = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_spinner, null);
			// Layout params are set only when the row is first inflated. dip2px converts 50dp to
			// pixels for the screen density.
			AbsListView.LayoutParams layparams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					DensityUtil.dip2px(context, 50));
			view.setLayoutParams(layparams);

			aq = new AQuery(view);
			view.setTag(aq);
		} else {
			aq = (AQuery) view.getTag();
		}
		aq.id(R.id.textview).text(getItem(position));

		if (position == selectIndex) {
			aq.id(R.id.selected_bg).visibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the highlight's space, so row layout stays the same
			// whether or not it is selected.
			aq.id(R.id.selected_bg).visibility(View.INVISIBLE);
		}
		return view;
	}
}
