/*
 * Shows strings as rows with a checkbox, but keeps the checked state on the ListView rather than
 * in the adapter. Tapping a row marks that position checked on the list and redraws, so each
 * checkbox shows whatever isItemChecked reports under the list's choice mode.
 */
package com.prilaza.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.prilaza.R;
import com.prilaza.bases.BaseAdapters;

import java.util.List;

/**
 * 单选列表：点击一行即选中该行，选中位置记在ListView上
 */
public class SingleChooseAdapter extends BaseAdapters<String> {

	public SingleChooseAdapter(List<String> list, Context context) {
		super(context);
		appendToList(list);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(final int position, View view, final ViewGroup parent) {
		AQuery aq = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_single_choose_, null);
			aq = new AQuery(view);
			// The AQuery bound to the row is cached in its tag, so a recycled row skips new
			// lookups.
			view.setTag(aq);
		} else {
			aq = (AQuery) view.getTag();
		}
		// The parent must be a ListView; any other parent fails this cast.
		final ListView listView = (ListView) parent;
		aq.id(R.id.item_name).text(getItem(position));
		aq.id(R.id.checkbox).checked(listView.isItemChecked(position));
		// The listener is set again on every bind, so it captures this position and not the one a
		// recycled row first had.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.setItemChecked(position, true);
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
