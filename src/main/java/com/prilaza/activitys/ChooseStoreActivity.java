/*
 * Lists the stores from the login data, saves the tapped row's position as the selected store
 * index, then closes.
 */
package com.prilaza.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.prilaza.R;
import com.prilaza.adapters.ChooseStoreAdapter;
import com.prilaza.bases.BaseActivity;
import com.prilaza.constant.Constants;
import com.prilaza.utils.SharedPrefUtil;

public class ChooseStoreActivity extends BaseActivity{

	private ChooseStoreAdapter chooseStoreAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_choose_store);
		aQuery = new AQuery(this);
		aQuery.id(R.id.top_title).text("选择门店");
		chooseStoreAdapter = new ChooseStoreAdapter(this);
		aQuery.id(R.id.listview).adapter(chooseStoreAdapter).itemClicked(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> list, View view, int position,
					long id) {
				// The position is stored as a string under "storeIndex"; other screens index the
				// login manager list with Constants.getStoreIndex, so this position must follow
				// the order appended below.
				SharedPrefUtil.saveDataToLoacl(ChooseStoreActivity.this, "storeIndex", position + "");
				chooseStoreAdapter.notifyDataSetChanged();

				finish();
			}
		});
		
		chooseStoreAdapter.appendToList(Constants.getLoginEntity(this).data.manager);
	}


}
