/*
 * Binds product rows for a consumption-count list. Each row shows the title, the online date, an
 * HTML summary of counts with orange figures and a thumbnail loaded by Picasso. Rows are recycled
 * through an AQuery helper stored in the view's tag, so only the first inflation creates one.
 */
package com.prilaza.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.prilaza.R;
import com.prilaza.bases.BaseAdapters;
import com.prilaza.entitys.ProductEntity;

public class ConsumerCountAdapter extends BaseAdapters<ProductEntity.ProductData> {

	public ConsumerCountAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(int position, View view, ViewGroup parent) {
		AQuery aq = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_consumer_count, null);
			aq = new AQuery(view);
			view.setTag(aq);
		} else {
			aq = (AQuery) view.getTag();
		}
		ProductEntity.ProductData pd = getItem(position);
		aq.id(R.id.name).text(pd.title);
		aq.id(R.id.time).text("上线日期：" + pd.onlineDate);

		String status = "";
		// The type string is parsed to an int. Type 4 switches the leading label to the delivered
		// wording, and every other value uses the consumed wording. Both labels show buyed and
		// orderCount, and Html.fromHtml renders the font tags as coloured spans.
		switch (Integer.valueOf(pd.type)) {
		case 4:
			status = "已配送 <font color=#ff7e00>" + pd.buyed
					+ "</font> 份        已下单  <font color=#ff7e00>"
					+ pd.orderCount + "</font> 份";
			break;
		default:
			status = "已消费 <font color=#ff7e00>" + pd.buyed
					+ "</font> 份        已下单  <font color=#ff7e00>"
					+ pd.orderCount + "</font> 份";
			break;
		}
		aq.id(R.id.beizhu).text(Html.fromHtml(status));
		// image_bg stands in while the thumbnail loads and stays if the load fails.
		Picasso.with(context).load(pd.indexPic).error(R.drawable.image_bg)
				.placeholder(R.drawable.image_bg)
				.into(aq.id(R.id.imageview).getImageView());

		return view;
	}
}
