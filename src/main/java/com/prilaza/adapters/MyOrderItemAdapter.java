/*
 * Binds the goods listed inside one order row. MyOrderAdapter creates a new instance per bound
 * order and appends that order's commodity list. Each row shows the name, the price after a yuan
 * sign, the quantity after an X and a Picasso thumbnail.
 */
package com.prilaza.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.prilaza.R;
import com.prilaza.bases.BaseAdapters;
import com.prilaza.entitys.OrderListEntity;

public class MyOrderItemAdapter extends BaseAdapters<OrderListEntity.OrderChildListInfo> {

	public MyOrderItemAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(int position, View view, ViewGroup parent) {
		AQuery aq = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_myorde, null);
			aq = new AQuery(view);
			view.setTag(aq);
		} else {
			aq = (AQuery) view.getTag();
		}
		OrderListEntity.OrderChildListInfo occi = getItem(position);
		aq.id(R.id.order_name).text(occi.title);
		aq.id(R.id.order_money).text("￥" + occi.price);
		aq.id(R.id.order_number).text("X" + occi.num);
		// Picasso loads into the ImageView of the possibly recycled row. image_bg appears while
		// loading and remains on failure.
		Picasso.with(context).load(occi.photosThumb)
				.error(R.drawable.image_bg).placeholder(R.drawable.image_bg)
				.into(aq.id(R.id.order_pic).getImageView());
		return view;
	}
}
