/*
 * Adds two buttons to the list base, and each one opens the same drop-down popup: one lists fixed
 * order states and the other lists store names from the saved login. initSpinner needs the content
 * view in place, since it looks up radio1, radio2 and radiogroup and sets both labels. A click
 * records the button in radioButton, loads that button's list and saved index into the single
 * SpinnerAdapter, and shows the popup. Picking a row saves its index in chooseIndex1 or
 * chooseIndex2 and reports it through onSpinnerChoose. Labels are HTML with an inline image whose
 * src is a drawable id that imageGetter resolves.
 */
package com.prilaza.bases;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prilaza.R;
import com.prilaza.adapters.SpinnerAdapter;
import com.prilaza.constant.Constants;
import com.prilaza.entitys.LoginEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 带Spinner的ListView基类
 *
 */
public class SpinnerActivity extends ListViewActivity implements View.OnClickListener{
	/**
	 * Selected row for each button: chooseIndex1 starts at 0, and chooseIndex2 starts at the saved
	 * store index set in initSpinner2.
	 */
	protected int chooseIndex1;
	protected int chooseIndex2;//spinner的标识符
	protected ArrayList<String> list1;
	protected ArrayList<String> list2;
	protected SpinnerAdapter spinnerAdapter;
	/**
	 * The button whose popup is open or was opened last. It is null until the first click, and the
	 * row, dismiss and hide handlers all read it.
	 */
	protected Button radioButton;
	protected PopupWindow window;//这是spinnerWindow
	protected Button radio1;
	protected Button radio2;
	protected LinearLayout radiogroup;
	protected View spinner_dialog;//实际上就是spinner的界面
	protected ListView spinner_list;
	
	@SuppressLint("InflateParams")
	//框架内
	protected void initSpinner(){
		radio1 = aQuery.id(R.id.radio1).getButton();
		radio2=aQuery.id(R.id.radio2).getButton();
		radiogroup=(LinearLayout)aQuery.id(R.id.radiogroup).getView();
		spinner_dialog= ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_dialog, null);
		spinner_list = (ListView) spinner_dialog.findViewById(R.id.spinner_list);
		spinnerAdapter=new SpinnerAdapter(this);
		spinner_list.setAdapter(spinnerAdapter);
		spinner_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View view, int position, long id) {
				// The img src is the expand drawable's numeric id, which imageGetter parses back
				// into a drawable.
				String str=spinnerAdapter.getItem(position)+"<img src='"+R.drawable.spinner_expand+"'/>";
				radioButton.setText(Html.fromHtml(str, imageGetter, null));
				// Setting selectIndex before notifyDataSetChanged redraws the list with the new
				// row marked. The dismiss call then runs onDismiss, which rebuilds this label from
				// the same index.
				spinnerAdapter.selectIndex=position;
				spinnerAdapter.notifyDataSetChanged();
				radioButton.setEnabled(true);
				window.dismiss();
				if (radioButton.getId()==R.id.radio1) {
					chooseIndex1=position;
				}else if (radioButton.getId()==R.id.radio2) {
					chooseIndex2=position;
				}
				onSpinnerChoose(radioButton.getId(), position);
			}
		});
		
		initSpinner1();
		initSpinner2();
		
	}
	/**
	 * 在spinner选择后的回调，给子类来实现
	 * @param spinnerId
	 * @param position
	 */
	protected void onSpinnerChoose(int spinnerId,int position){
		
	}
	
	//框架内
	protected void initSpinner1(){
		list1=new ArrayList<String>();
		list1.add("已发送");
		list1.add("配送中");
		list1.add("已付款");
		list1.add("待上线");
		String btnText=list1.get(0)+"<img src='"+R.drawable.spinner_expand+"'/>";
		radio1.setText(Html.fromHtml(btnText, imageGetter, null));
	}
	
	protected void initSpinner2(){
		list2 = new ArrayList<String>();
		// getLoginEntity returns null when no login is stored, so a saved login is required here.
		List<LoginEntity.Stores> storesList=Constants.getLoginEntity(this).data.manager;
		for (int i = 0; i < storesList.size(); i++) {
			list2.add(storesList.get(i).businessName);
		}
		// The saved index picks the label; a stored 1 shows the second store. It must be below the
		// store count.
		chooseIndex2=Constants.getStoreIndex(this);
		String btnText=list2.get(chooseIndex2)+"<img src='"+R.drawable.spinner_expand+"'/>";
		
		radio2.setText(Html.fromHtml(btnText, imageGetter, null));
		
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
	}
	
	 /**
     * 在需要向上弹出菜单的控件的点击事件中调用
     * */
    //框架内
    protected void showUpMenus(ArrayList<String> spinnerList) {
    	//判断是否已经存在
		if (window==null) {
			// Built on the first open and reused afterwards, so the dismiss listener is registered
			// once.
			window=new PopupWindow(spinner_dialog,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			window.setAnimationStyle(R.style.AnimUp);
			window.setFocusable(true);
			window.setTouchable(true);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(true);
			window.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					radioButton.setEnabled(true);
					String str=spinnerAdapter.getItem(spinnerAdapter.selectIndex)+"<img src='"+R.drawable.spinner_expand+"'/>";
					radioButton.setText(Html.fromHtml(str, imageGetter, null));
				}
			});
		}
		if (!window.isShowing()) {
			window.showAsDropDown(radiogroup);
			window.update();
		}
		// Reference comparison: the adapter is cleared and refilled unless getList returns this
		// very list object.
		if (spinnerList!=spinnerAdapter.getList()) {
			spinnerAdapter.clear();
			spinnerAdapter.appendToList(spinnerList);
		}
    }
    
	protected Html.ImageGetter imageGetter=new Html.ImageGetter() {
		
		@Override
		public Drawable getDrawable(String source) {
			int id=Integer.parseInt(source);
			Drawable drawable= getResources().getDrawable(id);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());/* 这一步必须要做,否则不会显示. */
			return drawable;
		}
	};
		
	//框架内
	public void hideSpinner(View v){
		radioButton.setEnabled(true);
		String str=spinnerAdapter.getItem(spinnerAdapter.selectIndex)+"<img src='"+R.drawable.spinner_expand+"'/>";
		radioButton.setText(Html.fromHtml(str, imageGetter, null));
		window.dismiss();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (radioButton!=null) {
			radioButton.setEnabled(true);
		}
		
		if (v.getId()==R.id.radio1) {
			radioButton=radio1;
			spinnerAdapter.selectIndex=chooseIndex1;
			showUpMenus(list1);
		}else if (v.getId()==R.id.radio2) {
			radioButton=radio2;
			spinnerAdapter.selectIndex = chooseIndex2;
			showUpMenus(list2);
		}
		// The open button stays disabled and shows the dismiss icon until a row is picked or the
		// popup closes.
		radioButton.setEnabled(false);
		String text=spinnerAdapter.getItem(spinnerAdapter.selectIndex)+"<img src='"+R.drawable.spinner_dismiss+"'/>";
		radioButton.setText(Html.fromHtml(text, imageGetter, null));
		
	}
	
}
