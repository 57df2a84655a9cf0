/*
 * Shows one row per CountAllEntity.Info with its add time and its count. Recycled rows take their
 * AQuery helper from the view tag instead of creating a new one.
 */
package com.prilaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.prilaza.R;
import com.prilaza.bases.BaseAdapters;
import com.prilaza.entitys.CountAllEntity;

public class ConsumerDetailAdapter extends BaseAdapters<CountAllEntity.Info> {

	public ConsumerDetailAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View view, ViewGroup parent) {
		AQuery aq = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_consumer_detail, null);
			aq = new AQuery(view);
			view.setTag(aq);
		} else {
			aq = (AQuery) view.getTag();
		}
		CountAllEntity.Info ad = getItem(position);
		aq.id(R.id.time).text(ad.addTime);
		aq.id(R.id.count).text(ad.nums);
		return view;
	}
}
