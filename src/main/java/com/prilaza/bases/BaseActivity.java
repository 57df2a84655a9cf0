/*
 * Gives screens shared helpers over a common top bar: a loading indicator, a title, a back button,
 * a banner for the current store and a preconfigured dialog. aQuery is only declared here, so a
 * subclass must assign it before showLoading, hideLoading or setStoreName runs. initMyDialog must
 * run before myDialog is used.
 */
package com.prilaza.bases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prilaza.R;
import com.prilaza.activitys.ChooseStoreActivity;
import com.prilaza.constant.Constants;
import com.prilaza.views.dialog.MyDialog;

/**
 * 所有页面的基类：顶部栏、加载进度、当前门店和对话框
 */
public class BaseActivity extends Activity {

	protected AQuery aQuery;
	protected MyDialog myDialog;

	protected void initMyDialog() {
		myDialog = new MyDialog(this);
		// The dialog takes its background and style from shared constants.
		myDialog.bgDrawable = Constants.getBgDrawable();
		myDialog.dialogStyle = R.style.dialog_common;
	}

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	/**
	 * A null bundle starts the activity with no extras.
	 */
	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected void showLoading() {
		aQuery.id(R.id.top_progress).visibility(View.VISIBLE);
	}

	protected void hideLoading() {
		aQuery.id(R.id.top_progress).visibility(View.GONE);
	}

	/**
	 * 显示当前门店，点击门店栏切换门店
	 */
	protected void setStoreName() {
		// Reads the store at the saved index in the signed-in account's manager list, so that
		// index must be in range.
		aQuery.id(R.id.store_name).text(Constants.getLoginEntity(this).data.manager.get(Constants.getStoreIndex(this)).businessName);
		aQuery.id(R.id.cur_shop).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ChooseStoreActivity.class);
			}
		});
	}

	/**
	 * 顶部返回按钮
	 */
	public void doBack(View view) {
		// The public (View) signature is what a layout onClick attribute requires.
		finish();
	}

	protected void setHeaderTitle(String title) {
		((TextView) findViewById(R.id.top_title)).setText(title);
	}
}
