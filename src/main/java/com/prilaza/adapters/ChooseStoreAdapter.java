/*
 * Renders the stores a user can pick from, one row per store showing its business name. Each row
 * keeps its AQuery helper in the view's tag. The row whose position equals the index returned by
 * Constants.getStoreIndex gets the highlight background and the selected image.
 */
package com.prilaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.prilaza.R;
import com.prilaza.bases.BaseAdapters;
import com.prilaza.constant.Constants;
import com.prilaza.entitys.LoginEntity;

public class ChooseStoreAdapter extends BaseAdapters<LoginEntity.Stores> {
	public ChooseStoreAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(final int position, View view, ViewGroup parent) {
		AQuery aq = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_choose_store, null);
			aq = new AQuery(view);
			view.setTag(aq);
		} else {
			aq = (AQuery) view.getTag();
		}
		LoginEntity.Stores store = getItem(position);
		aq.id(R.id.name).text(store.businessName);
		// Both branches set the background and the image. Without that, a recycled row would keep
		// the selected look of the store it showed before.
		if (position == Constants.getStoreIndex(context)) {
			aq.id(R.id.name).backgroundColor(context.getResources().getColor(R.color.bg));
			aq.id(R.id.imageview).image(R.drawable.choose_selected);
		} else {
			aq.id(R.id.name).backgroundColor(context.getResources().getColor(R.color.white));
			aq.id(R.id.imageview).image(R.drawable.choose_unselected);
		}
		return view;
	}
}
