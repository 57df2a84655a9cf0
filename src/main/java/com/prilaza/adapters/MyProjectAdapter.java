/*
 * Lists projects with title, online date, validity date, a network image and a status label. The
 * status string is parsed as a numeric index into two parallel tables. One is the onlineStatus
 * string array read from resources in the constructor, and the other is the onlineStatusBg
 * drawable table.
 */
package com.prilaza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.prilaza.R;
import com.prilaza.bases.BaseAdapters;
import com.prilaza.entitys.ProjectEntity;
import com.prilaza.utils.StringUtil;

public class MyProjectAdapter extends BaseAdapters<ProjectEntity.ProjectData> {
	private String[] onlineStatus;

	/**
	 * Parallel to onlineStatus. Index 1 gives the green background, 2 yellow and 3 gray, while
	 * entry 0 holds 0 instead of a drawable id.
	 */
	private int[] onlineStatusBg = new int[] { 0, R.drawable.button_bg_green,
			R.drawable.button_bg_yellow, R.drawable.button_bg_gray };

	public MyProjectAdapter(Context context) {
		super(context);
		onlineStatus = context.getResources().getStringArray(
				R.array.onlineStatus);
	}

	@Override
	protected View getExView(int position, View view, ViewGroup parent) {
		AQuery aq = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_myproject, null);
			aq = new AQuery(view);
			view.setTag(aq);
		} else {
			aq = (AQuery) view.getTag();
		}
		ProjectEntity.ProjectData p = getItem(position);
		aq.id(R.id.name).text(p.title);
		aq.id(R.id.time).text("上线日期：" + p.onlineDate);
		aq.id(R.id.validity_time).text("有效期至：" + p.effectDate);
		// AQuery loads indexPic with memory and file caching and no target width. It falls back to
		// image_bg, fades in network loads and uses a 1.0 aspect ratio.
		aq.id(R.id.imageview).image(p.indexPic, true, true, 0,
				R.drawable.image_bg, null, AQuery.FADE_IN_NETWORK, 1.0f);
		// An empty status leaves the label blank.
		if (!StringUtil.isEmpty(p.onlineStatus)) {
			// Example: a status of "2" shows onlineStatus[2] on the yellow button background. The
			// same parsed number indexes both tables.
			aq.id(R.id.textview)
					.text(onlineStatus[Integer.parseInt(p.onlineStatus)])
					.background(
							onlineStatusBg[Integer.parseInt(p.onlineStatus)]);
		} else {
			aq.id(R.id.textview).text("").background(0);
		}
		return view;
	}
}
