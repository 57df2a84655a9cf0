/*
 * Lists one product's consumption records for a single day, page by page. The product id, day and
 * product type come from extras set by ConsumerDetailActivity. The type selects the query flag
 * and, for type 4, the column headings as well.
 */
package com.prilaza.activitys;

import android.os.Bundle;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.adapters.ConsumerDateDetailAdapter;
import com.prilaza.bases.BaseEntity;
import com.prilaza.bases.ListViewActivity;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.CountDayEntity;
import com.prilaza.utils.HttpUtil;
import com.prilaza.utils.LogUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.utils.TipsUtil;

import java.util.HashMap;

public class ConsumerDateDetailActivity extends ListViewActivity{

	private String productId,addtime;
	private ConsumerDateDetailAdapter consumerDateDetailAdapter;
	private String type="Y";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_consumer_date_detail);

		Bundle bundle=getIntent().getExtras();
		// The key is the lowercase "productid", unlike the "productId" used by the previous
		// screen.
		productId=bundle.getString("productid");
		System.out.println(productId);
		addtime=bundle.getString("addtime");
		aQuery = new AQuery(this);
		aQuery.id(R.id.top_title).text(addtime+"消费");
		consumerDateDetailAdapter = new ConsumerDateDetailAdapter(this);
		initListView();
		listview.setAdapter(consumerDateDetailAdapter);
		// type must hold a numeric string, since Integer.valueOf throws otherwise; 4 sends "Y" and
		// relabels the columns as order number and payment time, while any other value sends "N".
		switch (Integer.valueOf(bundle.getString("type"))) {
		case 4:
			type = "Y";
			aQuery.id(R.id.pwdOrNumber).text("订单号");
			aQuery.id(R.id.time).text("付款时间");
			break;
		default:
			type = "N";
			break;
	}
		getDataFromInternet();
	}
	
	@Override
	protected void getDataFromInternet(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("productId", productId);
		// The day text sent as addTime is the same text the title shows.
		params.put("addTime", addtime);
		params.put("type",type);
		params.put("pageSize", pageSize);
		params.put("pageNum", pageIndex);
		
		showLoading();
		HttpUtil.ajaxs(aQuery, params, UrlConstants.ConsumerDetailDay_url, new AjaxCallback<String>(){
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				super.callback(url, object, status);
				hideLoading();
				if (StringUtil.isEmpty(object)){
					TipsUtil.show(ConsumerDateDetailActivity.this, R.string.net_error);
				}else{
					LogUtil.info(object);

					Gson gson = new Gson();
					CountDayEntity countDayEntity = gson.fromJson(object, CountDayEntity.class);
						if (countDayEntity.status == BaseEntity.status_success){
							consumerDateDetailAdapter.appendToList(countDayEntity.data.returns);
							// Load-more stays enabled only while a page comes back full, e.g. 20
							// rows for a pageSize of 20.
							listview.setPullLoadEnable(countDayEntity.data.returns.size() == pageSize);
							if (consumerDateDetailAdapter.getCount() == 0){
								TipsUtil.show(ConsumerDateDetailActivity.this, R.string.data_null);
							}
						}else{
							TipsUtil.show(ConsumerDateDetailActivity.this, countDayEntity.tips);
						}
				}
			}
		});
	}
}
