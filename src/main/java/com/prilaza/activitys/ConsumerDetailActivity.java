/*
 * Shows, for one product at the selected store, a paged list of days with consumption plus the
 * store's total. The extras bundle from ConsumerCountActivity is kept in a field and read for the
 * title, product id and type. It is later reused as the extras for ConsumerDateDetailActivity when
 * a day is tapped.
 */
package com.prilaza.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.adapters.ConsumerDetailAdapter;
import com.prilaza.bases.BaseEntity;
import com.prilaza.bases.ListViewActivity;
import com.prilaza.constant.Constants;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.CountAllEntity;
import com.prilaza.utils.HttpUtil;
import com.prilaza.utils.LogUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.utils.TipsUtil;

import java.util.HashMap;

public class ConsumerDetailActivity extends ListViewActivity{

	private ConsumerDetailAdapter consumerDetailAdapter;
	/**
	 * Kept as a field because onItemClick and getDataFromInternet read it after onCreate returns.
	 */
	private Bundle bundle;
	private String type="Y";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_consumer_detail);
		bundle = this.getIntent().getExtras();
		aQuery = new AQuery(this);
		aQuery.id(R.id.top_title).text(bundle.getString("title"));
		// Product type 4 is queried with "Y" and every other type with "N"; a non-numeric type
		// string makes Integer.valueOf throw.
		switch (Integer.valueOf(bundle.getString("type"))) {
		case 4:
			type = "Y";
			break;
		default:
			type = "N";
			break;
	}
		setStoreName();
		initListView();
		consumerDetailAdapter = new ConsumerDetailAdapter(this);
		listview.setAdapter(consumerDetailAdapter);
		getDataFromInternet();
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		// The same bundle is changed and passed on: productId is copied to the lowercase key the
		// next screen reads, and each tap overwrites addtime.
		bundle.putString("productid", bundle.getString("productId"));
		// position - 1 maps the tapped list row onto its adapter item.
		bundle.putString("addtime", consumerDetailAdapter.getItem(position-1).addTime);
		bundle.putString("type", bundle.getString("type"));
		startActivity(ConsumerDateDetailActivity.class, bundle);
	}

	@Override
	protected void getDataFromInternet(){
		showLoading();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("businessId", Constants.getLoginEntity(this).data.manager.get(Constants.getStoreIndex(this)).businessId);
		params.put("pageSize", pageSize);
		params.put("pageNum", pageIndex);
		params.put("productId", bundle.getString("productId"));
		params.put("type",type);
		HttpUtil.ajaxs(aQuery, params, UrlConstants.ConsumerDetailAll_url, new AjaxCallback<String>(){
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				super.callback(url, object, status);
				hideLoading();
				if (StringUtil.isEmpty(object)){
					TipsUtil.show(ConsumerDetailActivity.this, R.string.net_error);
				}else{
					LogUtil.info(object);

					Gson gson = new Gson();
					CountAllEntity consumer = gson.fromJson(object, CountAllEntity.class);
						if (consumer.status == BaseEntity.status_success){
							consumerDetailAdapter.appendToList(consumer.data.returns);
							// The store total is taken from each reply, so the count from the
							// latest page is the one shown.
							aQuery.id(R.id.store_consumer).text("本店消费："+consumer.data.count);
							listview.setPullLoadEnable(consumer.data.returns.size() == pageSize);
							if (consumerDetailAdapter.getCount() == 0){
								TipsUtil.show(ConsumerDetailActivity.this, R.string.data_null);
							}
						}else{
							TipsUtil.show(ConsumerDetailActivity.this, consumer.tips);
						}
				}
			}
		});
	}

	@Override
	protected void setStoreName(){
		// The name is set only when the manager list is reported non-empty, and the saved index
		// then picks the entry.
		if (!StringUtil.isEmpty(Constants.getLoginEntity(this).data.manager)){
			String html = Constants.getLoginEntity(this).data.manager.get(Constants.getStoreIndex(this)).businessName;
			TextView shopName = aQuery.id(R.id.store_name).text(html).getTextView();
			shopName.requestFocus();
		}
	}
}
