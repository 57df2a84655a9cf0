/*
 * Lists products with their review statistics. Each row shows coloured total and unread counts,
 * the product name, the online time and the score split across two text views.
 */
package com.prilaza.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.prilaza.R;
import com.prilaza.bases.BaseAdapters;
import com.prilaza.entitys.CommentEntity;

public class ReviewAdapter extends BaseAdapters<CommentEntity.CommentInfo> {

	public ReviewAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View view, ViewGroup parent) {
		AQuery aq = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_review,
					null);
			aq = new AQuery(view);
			view.setTag(aq);
		} else {
			aq = (AQuery) view.getTag();
		}
		CommentEntity.CommentInfo ci = getItem(position);
		String status = "<font color=#42bd41>" + ci.totalCount
				+ "</font> 条评价         <font color=#42bd41>" + ci.unreadCount
				+ "</font> 条未读";
		aq.id(R.id.beizhu).text(Html.fromHtml(status));
		// The score's string form is split by character. Example: 4.5 becomes "4.5", giving "4"
		// here and ".5" from substring(1, 3) below. The string therefore needs at least three
		// characters.
		aq.id(R.id.gewei).text(String.valueOf(ci.point).substring(0, 1));
		aq.id(R.id.shifenwei).text(String.valueOf(ci.point).substring(1, 3));
		aq.id(R.id.name).text(ci.productName);
		aq.id(R.id.time).text("上线日期:" + ci.onlineTime);
		return view;
	}
}
