/*
 * Binds the line items of an order's detail view. Each row shows the name, the price after a yuan
 * sign, the quantity after an X and a Picasso thumbnail. It shares the row layout with
 * MyOrderItemAdapter but reads OrderInfoEntity items.
 */
package com.prilaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.prilaza.R;
import com.prilaza.bases.BaseAdapters;
import com.prilaza.entitys.OrderInfoEntity;

public class MyOrderInfoItemAdapter extends
		BaseAdapters<OrderInfoEntity.OrderChildListInfo> {

	public MyOrderInfoItemAdapter(Context context) {
		super(context);
	}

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
		OrderInfoEntity.OrderChildListInfo occi = getItem(position);
		aq.id(R.id.order_name).text(occi.title);
		aq.id(R.id.order_money).text("￥" + occi.price);
		aq.id(R.id.order_number).text("X" + occi.num);
		// image_bg serves as the placeholder during loading and as the error image when the
		// thumbnail URL fails.
		Picasso.with(context).load(occi.photosThumb)
				.error(R.drawable.image_bg).placeholder(R.drawable.image_bg)
				.into(aq.id(R.id.order_pic).getImageView());
		return view;
	}

}
