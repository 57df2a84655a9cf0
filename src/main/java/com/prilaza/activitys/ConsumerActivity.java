/*
 * Confirms consumption of a voucher code for the currently selected store. The code and its
 * product details arrive as intent extras and are displayed. Pressing confirm posts the code with
 * the store's businessId and reports the outcome, while cancel just closes the screen.
 */
package com.prilaza.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.bases.BaseActivity;
import com.prilaza.bases.BaseEntity;
import com.prilaza.constant.Constants;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.ValidateEntity;
import com.prilaza.entitys.VerifyEntity;
import com.prilaza.utils.HttpUtil;
import com.prilaza.utils.LogUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.utils.TipsUtil;

import java.util.HashMap;

public class ConsumerActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Must be present in the intent, since initViews reads its fields directly.
	 */
	private VerifyEntity.VerifyData verifyData;
	private String code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_consumer);
		aQuery = new AQuery(this);
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		verifyData = (VerifyEntity.VerifyData) intent.getSerializableExtra("verifyData");
		initViews();
	}
	
	private void initViews(){
		aQuery.id(R.id.top_title).text("确认消费");
		aQuery.id(R.id.tvCode).text(code);
		aQuery.id(R.id.name).text(verifyData.title);
		aQuery.id(R.id.price).text("项目价格：" + verifyData.price);
		aQuery.id(R.id.time).text("上线日期：" + verifyData.onlineTime);
		aQuery.id(R.id.sure_btn).clicked(this);
		aQuery.id(R.id.cancel_btn).clicked(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			doValidate(v);
			break;
		case R.id.cancel_btn:
			finish();
			break;
		}
	}

	/**
	 * The button is disabled before the request so repeated taps do not send the code twice; every
	 * callback path except success re-enables it.
	 */
	public void doValidate(final View v){
		showLoading();
		((Button)v).setEnabled(false);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Spaces are stripped before sending, e.g. "1234 5678" becomes "12345678".
		params.put("number", code.replaceAll(" ", ""));
		// The store is the manager entry at the saved store index, as chosen on the store picker.
		params.put("businessId", Constants.getLoginEntity(this).data.manager.get(Constants.getStoreIndex(this)).businessId);

		HttpUtil.ajax(aQuery, params, UrlConstants.Consumer_url, new AjaxCallback<String>(){
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				super.callback(url, object, status);
				LogUtil.info(object);
				hideLoading();
				if (StringUtil.isEmpty(object)){
					TipsUtil.show(ConsumerActivity.this, R.string.net_error);
				}else{
					LogUtil.info(object);

					Gson gson = new Gson();
					try{
						ValidateEntity validateEntity = gson.fromJson(object, ValidateEntity.class);
						// Success needs both the envelope status and data.status; an accepted
						// envelope whose data.status is false still shows the server's tips.
						if (validateEntity.status == BaseEntity.status_success){
							if (validateEntity.data.status){
								v.setVisibility(View.INVISIBLE);
								aQuery.id(R.id.cancel_btn).visibility(View.INVISIBLE);
								aQuery.id(R.id.tvStatus).text("消费成功");
								// Returning here skips the re-enable below, so after success both
								// buttons stay hidden and the confirm button stays disabled.
								return;
							}else{
								TipsUtil.show(ConsumerActivity.this, validateEntity.tips);
							}
						}else{
							TipsUtil.show(ConsumerActivity.this, validateEntity.tips);
						}
					}catch(Exception ex){
						// If the body does not fit ValidateEntity, it is read as the plain
						// envelope only to show its tips; one that is not JSON at all shows the
						// network error.
						try{
							BaseEntity baseEntity = gson.fromJson(object, BaseEntity.class);
							TipsUtil.show(ConsumerActivity.this, baseEntity.tips);
						}catch(Exception notJson){
							TipsUtil.show(ConsumerActivity.this, R.string.net_error);
						}
					}
				}
				((Button)v).setText("确认消费");
				((Button)v).setEnabled(true);
			}
		});
	}
	
}
