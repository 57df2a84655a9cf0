/*
 * Static helpers that read the saved login and store index through SharedPrefUtil and build shared
 * dialog styling. getLoginEntity parses the stored JSON with Gson and returns null when nothing is
 * saved; getPermission and initSpinner2 read fields from that result. getBgDrawable and getBtnText
 * build a new object on each call, filled with drawable ids and yes/no labels.
 */
package com.prilaza.constant;

import android.content.Context;

import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.entitys.LoginEntity;
import com.prilaza.utils.SharedPrefUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.views.dialog.BgDrawable;
import com.prilaza.views.dialog.BtnText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常量
 */
public class Constants {
	/**
	 * 获取当前店铺为第几家
	 */
	public static int getStoreIndex(Context context) {
		String index = SharedPrefUtil.getDataFromLoacl(context, "storeIndex");
		if(StringUtil.isEmpty(index)){
			 // If nothing is stored, the first store (index 0) is used. Otherwise the text must
			 // parse as an int, or parseInt throws.
			 return 0;
		}
		else{
			return Integer.parseInt(index);
		}
		
	}
	
	public static Boolean getPermission(Context context,String permission_text){
		//获取当前用户的权限
		LoginEntity login=Constants.getLoginEntity(context);
		List<LoginEntity.Auth> list=login.data.auth;
		ArrayList<HashMap<String,String>> permission_list=new ArrayList<HashMap<String,String>>();
		String permission="";
		if (list.size()>0) {
			//将权限放到有序列表中
			for (int i = 0; i < list.size(); i++) {
				LoginEntity.Auth listInfo=list.get(i);
				HashMap<String,String> map= new HashMap<String,String>();
				map.put(listInfo.key, listInfo.status+"");
				permission_list.add(map);
			}
			//将传过来的值和所有权限比对
			for (int j = 0; j < permission_list.size(); j++) {
				// Every map is checked, and a later match overwrites an earlier one, so with
				// duplicate keys the last entry wins.
				HashMap<String, String> map=permission_list.get(j);
				if (map.containsKey(permission_text)) {
					permission=map.get(permission_text);
				}
			}
			System.out.println(permission);
			System.out.println(permission_text);
			System.out.println(Boolean.valueOf(permission));
			System.out.println(permission_list.toString());
		}
		// Boolean.valueOf is true only for the text "true", ignoring case, so a missing key, an
		// empty auth list or a status such as 1 gives false.
		return Boolean.valueOf(permission);
		
	}

	public static LoginEntity getLoginEntity(Context context) {
		LoginEntity login = null;
		String loginString = SharedPrefUtil.getDataFromLoacl(context,
				"loginEntity");
		if (StringUtil.isEmpty(loginString)) {

		} else {
			Gson gson = new Gson();
			login = gson.fromJson(loginString, LoginEntity.class);
		}
		return login;
	}

	public static BgDrawable getBgDrawable() {
		BgDrawable bd = new BgDrawable();
		// 中间背景
		bd.bg = R.drawable.bg_dialog;
		// 按钮背景图片
		// 底部按钮
		bd.botton_bg = R.drawable.bg_dialog_bottom_n;
		bd.botton_bg_f = R.drawable.bg_dialog_bottom_f;

		// 左边的按钮
		bd.left_bg = R.drawable.bg_dialog_right_n;
		bd.left_bg_f = R.drawable.bg_dialog_right_f;

		// 右边的按钮
		bd.right_bg = R.drawable.bg_dialog_left_n;
		bd.right_bg_f = R.drawable.bg_dialog_left_f;
		return bd;
	}

	public static BtnText getBtnText() {
		BtnText bt = new BtnText();
		bt.cancelText = "否";
		bt.okText = "是";
		return bt;
	}
}
