/*
 * Shows comment picture thumbnails in a grid, each loaded by Picasso from its small URL. Tapping
 * one starts ChoosePicViewPagerActivity with a bundle holding the tapped position and the whole
 * picture list, so the viewer has every picture and knows where to begin.
 */
package com.prilaza.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.prilaza.R;
import com.prilaza.activitys.ChoosePicViewPagerActivity;
import com.prilaza.bases.BaseAdapters;
import com.prilaza.entitys.CommentDetailsEntity;

import java.io.Serializable;

/**
 * @Description 图片列表适配器
 */
public class PicListAdapter extends
		BaseAdapters<CommentDetailsEntity.CommentDetailsInfo.IllustrateUrlList> {
	public PicListAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(final int position, View view, ViewGroup parent) {
		AQuery aq = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.pic_layout,
					null);
			aq = new AQuery(view);
			view.setTag(aq);
		} else {
			aq = (AQuery) view.getTag();
		}
		CommentDetailsEntity.CommentDetailsInfo.IllustrateUrlList il = getItem(position);
		Picasso.with(context).load(il.qpicSmallUrl).error(R.drawable.image_bg)
				.placeholder(R.drawable.image_bg)
				.into(aq.id(R.id.iv_pic).getImageView());
		// The click handler is reattached on each bind, so the captured position follows the item
		// now shown in a recycled cell.
		aq.id(R.id.iv_pic).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				// mList is cast to Serializable to go into the bundle, so the backing list must
				// implement Serializable or the cast throws.
				bundle.putSerializable("info",
						(Serializable) PicListAdapter.this.mList);
				Intent intent = new Intent(context,
						ChoosePicViewPagerActivity.class);// 查看大图页面
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return view;
	}
}
