/*
 * Shows paged consumption statistics per product for the selected store, but only when the login
 * grants the seeConsume permission. onCreate wires the pull-to-refresh list and loads the first
 * page, and a refresh clears the list and reloads from page one. Each response appends to the
 * adapter and decides whether more pages can be loaded. Tapping a row opens ConsumerDetailActivity
 * for that product.
 */
package com.prilaza.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.adapters.ConsumerCountAdapter;
import com.prilaza.bases.BaseEntity;
import com.prilaza.bases.ListViewActivity;
import com.prilaza.constant.Constants;
import com.prilaza.constant.PermissionStatusConstant;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.ProductEntity;
import com.prilaza.utils.HttpUtil;
import com.prilaza.utils.LogUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.utils.TipsUtil;

import java.util.HashMap;

public class ConsumerCountActivity extends ListViewActivity{

	private ConsumerCountAdapter consumerCountAdapter;
	private ProductEntity productEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_consumer_count);
		aQuery = new AQuery(this);
		aQuery.id(R.id.top_title).text("消费统计");
		aQuery.id(R.id.top_left_btn).visibility(View.INVISIBLE);
		//有权限
		if (Constants.getPermission(this, PermissionStatusConstant.seeConsume)){
			consumerCountAdapter = new ConsumerCountAdapter(this);
			initListView();
			listview.setAdapter(consumerCountAdapter);
			listview.setPullRefreshEnable(true);
			getDataFromInternet();
		}else{
			aQuery.id(R.id.no_permisssion).visibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onRefresh() {
		// The page index is reset and old rows cleared before fetching, so the reply replaces the
		// list rather than extending it.
		pageIndex = 1;
		consumerCountAdapter.clear();
		getDataFromInternet();
		onLoad();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so this screen handles no
		// key presses itself.
		return false;
	}

	@Override
	protected void getDataFromInternet(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("businessId", Constants.getLoginEntity(this).data.manager.get(Constants.getStoreIndex(this)).businessId);
		params.put("pageSize", pageSize);
		// The current page number is sent under the cmtId key.
		params.put("cmtId", pageIndex);
		showLoading();
		HttpUtil.ajax(aQuery, LogUtil.getUrl(UrlConstants.Product_url, params), new AjaxCallback<String>(){
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				super.callback(url, object, status);
				hideLoading();
				if (StringUtil.isEmpty(object)){
					TipsUtil.show(ConsumerCountActivity.this, R.string.net_error);
				}else{
					LogUtil.info(object);

					Gson gson = new Gson();
					try{
						
						productEntity = gson.fromJson(object, ProductEntity.class);
						if (productEntity.status == BaseEntity.status_success){
							consumerCountAdapter.appendToList(productEntity.data);
							// A full page means more may follow: with pageSize 10, a reply of 10
							// rows enables load-more and a reply of 7 rows disables it.
							listview.setPullLoadEnable(productEntity.data.size() == pageSize);
							// The empty notice checks the adapter's total, so it appears only when
							// no page has produced any rows.
							if (consumerCountAdapter.getCount() == 0){
								TipsUtil.show(ConsumerCountActivity.this, R.string.data_null);
							}
						}else{
							TipsUtil.show(ConsumerCountActivity.this, productEntity.tips);
						}
					}catch(Exception ex){
						// A body that does not match ProductEntity is read as the plain envelope
						// just for its tips; one that is not JSON at all shows the network error.
						try{
							BaseEntity baseEntity = gson.fromJson(object, BaseEntity.class);
							TipsUtil.show(ConsumerCountActivity.this, baseEntity.tips);
						}catch(Exception notJson){
							TipsUtil.show(ConsumerCountActivity.this, R.string.net_error);
						}
					}
				}
			}
		});
	}
	
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume so that a store picked on another screen shows here on return.
		setStoreName();
	}
	
	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		// The row position is shifted by one, so list row 1 maps to adapter item 0.
		ProductEntity.ProductData info = consumerCountAdapter.getItem(position - 1);
		Bundle bundle = new Bundle();
		bundle.putString("title", info.title);
		bundle.putString("productId", info.productId);
		bundle.putString("type", info.type);
		// title, productId and type are the extras ConsumerDetailActivity reads.
		startActivity(ConsumerDetailActivity.class, bundle);
	}
	
}
