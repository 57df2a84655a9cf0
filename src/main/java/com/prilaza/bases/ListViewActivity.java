/*
 * Base activity that hooks an XListView's pull-to-refresh and load-more gestures to a page counter
 * that subclasses use when fetching. initListView finds the list through aQuery, so it needs the
 * content view in place, and it turns both pull gestures off until a subclass enables them.
 * Refresh and load-more each call getDataFromInternet and then onLoad, which stops both pull
 * indicators and stamps the current time.
 */
package com.prilaza.bases;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prilaza.R;
import com.prilaza.views.listview.XListView;

import java.text.DateFormat;
import java.util.Date;

/**
 * 带ListView的基类
 *
 */
public class ListViewActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
	protected XListView listview;
	protected int pageIndex=1;//当前是第几页数据
	protected int pageSize=5;//每页有多少条数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void initListView(){
		listview=(XListView)aQuery.id(R.id.listview).getListView();
		listview.setPullLoadEnable(false);//默认不让从底部上拉加载更多
		listview.setPullRefreshEnable(false);
		// 设置监听器
	     listview.setXListViewListener(this);
	     listview.setOnItemClickListener(this);
	}
	
	protected void getDataFromInternet() {
		
	}
	
	@Override
	public void onRefresh() {
		pageIndex=1;
		getDataFromInternet();
		onLoad();
	}
	
	@Override
	public void onLoadMore() {
		// The counter goes up before the fetch, so getDataFromInternet reads the next page; from
		// page 1 it asks for page 2.
		pageIndex++;
		getDataFromInternet();
		onLoad();
	}
	
	protected void onLoad(){
		 Date now = new Date();
		 // 可以方便地修改日期格式
         DateFormat data_time= DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
         String refreshTime = data_time.format(now);
       //这里两个都stop
         listview.stopRefresh();
         listview.stopLoadMore();
         listview.setRefreshTime(refreshTime);
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position,long id) {
		
	}
	
	
	
}
