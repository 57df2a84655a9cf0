/*
 * Binds each user comment on a product. A row shows the avatar, name, rating, formatted time, text
 * and a picture grid. Below that it shows either a reply button or the merchant's existing reply
 * with an edit button. Both buttons report to the public listener with the row position and the
 * button id.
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
import com.prilaza.entitys.CommentDetailsEntity;
import com.prilaza.utils.DateUtil;
import com.prilaza.utils.StringUtil;

public class ReviewDetailAdapter extends
		BaseAdapters<CommentDetailsEntity.CommentDetailsInfo.CommentList> {
	/**
	 * Receives position and either R.id.recommend or R.id.update. It must be set before those
	 * buttons are tapped.
	 */
	public ReviewOnClickListener listener;

	public ReviewDetailAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(final int position, View view, ViewGroup parent) {
		AQuery aq = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_recommend, null);
			aq = new AQuery(view);
			view.setTag(aq);
		} else {
			aq = (AQuery) view.getTag();
		}
		CommentDetailsEntity.CommentDetailsInfo.CommentList data = getItem(position);
		aq.id(R.id.imageview).image(data.profileUrl);
		aq.id(R.id.name).text(data.userName);
		aq.id(R.id.ratingbar).rating(data.point);
		// DateUtil.timestamp2Date turns the raw createTime into display text. The reply time below
		// goes through the same conversion.
		aq.id(R.id.time).text(DateUtil.timestamp2Date(data.createTime));
		aq.id(R.id.content).text(data.content);
		// Pictures go to a nested grid with a new PicListAdapter per bind, and a comment without
		// pictures empties it. Tapping one opens the picture viewer.
		if (data.illustrateUrlList != null && data.illustrateUrlList.size() > 0) {
			PicListAdapter adapter = new PicListAdapter(context);
			adapter.appendToList(data.illustrateUrlList);
			aq.id(R.id.pic_gridview).adapter(adapter);
		} else {
			aq.id(R.id.pic_gridview).getGridView().setAdapter(null);
		}
		// A null reply object and empty reply content both count as unanswered: the reply button
		// shows and the reply block hides. Otherwise the block shows the reply time and content.
		// Setting visibility in both branches keeps recycled rows from showing the previous
		// comment's state.
		if (data.bussinessReplied == null
				|| StringUtil.isEmpty(data.bussinessReplied.repliedContent)) {
			aq.id(R.id.recommend).visibility(View.VISIBLE);
			aq.id(R.id.business_reply).visibility(View.GONE);
			// Only the button made visible on this bind gets a fresh handler with the current
			// position. The hidden one may keep an older handler but cannot be tapped.
			aq.id(R.id.recommend).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.onClick(position, R.id.recommend);
				}
			});
		} else {
			aq.id(R.id.recommend).visibility(View.GONE);
			aq.id(R.id.business_reply).visibility(View.VISIBLE);
			aq.id(R.id.reply_time).text(
					DateUtil.timestamp2Date(data.bussinessReplied.repliedTime));
			aq.id(R.id.reply_content).text(data.bussinessReplied.repliedContent);
			aq.id(R.id.update).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.onClick(position, R.id.update);
				}
			});
		}
		return view;
	}

	/**
	 * Callback for comment row buttons, where id is R.id.recommend or R.id.update.
	 */
	public interface ReviewOnClickListener {
		public void onClick(int position, int id);
	}
}
