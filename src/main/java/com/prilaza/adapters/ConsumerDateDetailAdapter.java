/*
 * Fills a per-day detail list where each row shows a serial number counted from 1, the item's
 * number field and its use time. Rows reuse the AQuery helper kept in the view tag.
 */
package com.prilaza.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.prilaza.R;
import com.prilaza.bases.BaseAdapters;
import com.prilaza.entitys.CountDayEntity;

public class ConsumerDateDetailAdapter extends BaseAdapters<CountDayEntity.Info> {

	public ConsumerDateDetailAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(int position, View view, ViewGroup parent) {
		AQuery aq = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_consumer_date_detail, null);
			aq = new AQuery(view);
			view.setTag(aq);
		} else {
			aq = (AQuery) view.getTag();
		}
		CountDayEntity.Info info = getItem(position);
		// Position is zero-based, so the first row reads 1. Appending "" converts the int into
		// text for the view.
		aq.id(R.id.tv_no).text((position + 1) + "");
		aq.id(R.id.tv_pwd).text(info.number);
		aq.id(R.id.tv_time).text(info.useTime);
		return view;
	}
}
