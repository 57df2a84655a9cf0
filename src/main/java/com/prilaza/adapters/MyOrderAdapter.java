/*
 * Renders the order list. Each row shows the store, the translated status and the total, and nests
 * a MyOrderItemAdapter for the order's goods. Accept and reject buttons appear only for "approve"
 * orders, and the send-out button appears only for "wait" orders. Button taps reach the public
 * listener with the row position and the tapped button's id, so the owner must assign listener
 * before rows can be tapped.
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
import com.prilaza.constant.OrderStatusConstant;
import com.prilaza.entitys.OrderListEntity;

public class MyOrderAdapter extends BaseAdapters<OrderListEntity.OrderParentListInfo> {
	/**
	 * Receives position and button id from all three row buttons.
	 */
	public OrderOnClickListener listener;

	public MyOrderAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(final int position, View view, ViewGroup parent) {
		AQuery aq = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_myorder,
					null);
			aq = new AQuery(view);
			view.setTag(aq);
		} else {
			aq = (AQuery) view.getTag();
		}
		// Handlers are reattached on every bind, so the captured final position always matches the
		// order now shown in a recycled row.
		aq.id(R.id.btn_order_no).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onClick(position, R.id.btn_order_no);
			}
		});
		aq.id(R.id.btn_order_yes).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onClick(position, R.id.btn_order_yes);
			}
		});
		aq.id(R.id.btn_sendout).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onClick(position, R.id.btn_sendout);
			}
		});
		OrderListEntity.OrderParentListInfo op = getItem(position);
		aq.id(R.id.store_name).text(op.businessName);
		aq.id(R.id.order_status).text(OrderStatusConstant.EnToCh(op.type));
		aq.id(R.id.order_sum_money).text("总价：" + op.totals);
		String status = op.type;
		// Visibility is set in both branches so a recycled row never keeps buttons that belonged
		// to a different order's status.
		if (status.equals("approve")) {
			aq.id(R.id.btn_order_yes).getButton().setVisibility(View.VISIBLE);
			aq.id(R.id.btn_order_no).getButton().setVisibility(View.VISIBLE);
		} else {
			aq.id(R.id.btn_order_yes).getButton().setVisibility(View.GONE);
			aq.id(R.id.btn_order_no).getButton().setVisibility(View.GONE);
		}

		if (status.equals("wait")) {
			aq.id(R.id.btn_sendout).getButton().setVisibility(View.VISIBLE);
		} else {
			aq.id(R.id.btn_sendout).getButton().setVisibility(View.GONE);
		}

		// A new child adapter is built on each bind from this order's commodity list. With null or
		// empty goods the nested list's adapter is cleared, so goods from a previously bound order
		// do not linger.
		if (op.commodity != null && op.commodity.size() > 0) {
			MyOrderItemAdapter adapter = new MyOrderItemAdapter(context);
			adapter.appendToList(op.commodity);
			aq.id(R.id.order_listview).adapter(adapter);
		} else {
			aq.id(R.id.order_listview).getListView().setAdapter(null);
		}
		return view;
	}

	/**
	 * Callback for order row buttons, where id is btn_order_no, btn_order_yes or btn_sendout.
	 */
	public interface OrderOnClickListener {
		public void onClick(int position, int id);
	}
}
