package com.prilaza.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.bases.BaseActivity;
import com.prilaza.bases.BaseEntity;
import com.prilaza.constant.Constants;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.LoginEntity;
import com.prilaza.utils.HttpUtil;
import com.prilaza.utils.LogUtil;
import com.prilaza.utils.SharedPrefUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.utils.TipsUtil;

import java.util.HashMap;

public class LoginActivity extends BaseActivity{

	private AQuery aQuery;
	private EditText username,password;
	
	private long timeOut = 7*24*60*60*1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_login);
		
		aQuery = new AQuery(this);
		
		username = aQuery.id(R.id.username).getEditText();
		password = aQuery.id(R.id.password).getEditText();
		
		username.addTextChangedListener(new MyTextWatcherUser(username));
		password.addTextChangedListener(new MyTextWatcherPWD(password));
		
		long preTime = 0;
		try {
			preTime = Long.parseLong(SharedPrefUtil.getDataFromLoacl(this, "loginTime"));
		} catch (Exception e) {}
		
		if (System.currentTimeMillis() - preTime > timeOut) {
			
			if (Constants.getLoginEntity(this) != null) {
				username.setText(Constants.getLoginEntity(this).data.userName);
			}
		} else {
			
			startActivity(GroupActivity.class);
			finish();
		}
	}
	
	/**
	 * @todo 清空输入框内容
	 * @param v
	 */
	public void doClear(View v) {
		if (((String)v.getTag()).equals("1")) username.setText("");
		else password.setText("");
		
		v.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * @todo 登录事件
	 * @param v
	 */
	public void doLogin(final View v) {
		final String name = username.getText().toString();
		String pass = password.getText().toString();
		
		if (StringUtil.isEmpty(name)) {
			TipsUtil.show(this, "请输入您的账号！");
			return;
		}
		
		if (StringUtil.isEmpty(pass))  {
			TipsUtil.show(this, "请输入您的密码！");
			return;
		}
		
		((Button)v).setText("登录中...");
		((Button)v).setEnabled(false);


		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userName", name);
		params.put("userPass", pass);
		

		
		HttpUtil.ajax(aQuery, params, UrlConstants.Login_url, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				super.callback(url, object, status);
				LogUtil.info("json:"+object);
				
				if (StringUtil.isEmpty(object)) 
					TipsUtil.show(LoginActivity.this, R.string.net_error);
				else {
					Gson gson = new Gson();
					try {
						LoginEntity loginEntity = gson.fromJson(object, LoginEntity.class);
						if (loginEntity.status == BaseEntity.status_success) {
							SharedPrefUtil.saveDataToLoacl(LoginActivity.this, "loginEntity", object);
							SharedPrefUtil.saveDataToLoacl(LoginActivity.this, "loginTime", ""+System.currentTimeMillis());
							
							Intent intent = new Intent(LoginActivity.this,GroupActivity.class);
							startActivity(intent);
							finish();
						} else {
							TipsUtil.show(LoginActivity.this, loginEntity.tips);
						}
					} catch (Exception e) {

						try {
							BaseEntity entity = gson.fromJson(object, BaseEntity.class);
							TipsUtil.show(LoginActivity.this, entity.tips);
						} catch (Exception notJson) {
							TipsUtil.show(LoginActivity.this, R.string.net_error);
						}
					}
				}
				
				((Button)v).setText("登录");
				((Button)v).setEnabled(true);
			}
		});
	}

	public void doCall(View v) {
	}
	
	//登录ID输入框监听事件
	class MyTextWatcherUser implements TextWatcher {

		private View view;
		
		public MyTextWatcherUser(View view) {
			this.view = view;
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			ImageButton ib = (ImageButton)((View)view.getParent()).findViewById(R.id.clear);
			
			if (StringUtil.isEmpty(arg0.toString())) ib.setVisibility(View.INVISIBLE);
			else ib.setVisibility(View.VISIBLE);
		}
	};
	
	class MyTextWatcherPWD implements TextWatcher {
		
		private View view;
		
		public MyTextWatcherPWD(View view) {
			this.view = view;
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			ImageButton ib = (ImageButton)((View)view.getParent()).findViewById(R.id.clear_pwd);
			
			if (StringUtil.isEmpty(arg0.toString())) ib.setVisibility(View.INVISIBLE);
			else ib.setVisibility(View.VISIBLE);
		}
	};
}
