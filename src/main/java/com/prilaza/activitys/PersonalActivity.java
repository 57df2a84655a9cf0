/*
 * Shows the account home screen: the store account name, the app version and a badge with the
 * count of unread orders, plus entries for projects, orders, update check and logout. The unread
 * count is fetched in onResume, so it refreshes each time the screen comes back into view, for
 * example after returning from the order list. onClick checks the seeAll or seeOrder permission
 * before opening the project or order screen, and shows a dialog when the permission is missing.
 * Logout asks for confirmation, resets the stored login time and moves to the login screen.
 */
package com.prilaza.activitys;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.bases.BaseActivity;
import com.prilaza.bases.BaseEntity;
import com.prilaza.constant.Constants;
import com.prilaza.constant.PermissionStatusConstant;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.OrderNoReadEntity;
import com.prilaza.utils.AppUtils;
import com.prilaza.utils.HttpUtil;
import com.prilaza.utils.LogUtil;
import com.prilaza.utils.SharedPrefUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.utils.TipsUtil;
import com.prilaza.utils.UpdateManager;
import com.prilaza.views.dialog.MyDialog;

import java.util.HashMap;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Unread-order badge; it is made visible only by a positive count and is hidden when the order
     * list is opened.
     */
    private TextView noRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_personal);
        aQuery = new AQuery(this);
        initMyDialog();
        aQuery.id(R.id.top_title).text("我的");
        // The title-bar back button is hidden, and onKeyDown below does not pass keys on, so this
        // screen offers no back navigation.
        aQuery.id(R.id.top_left_btn).visibility(View.INVISIBLE);
        aQuery.id(R.id.myproject).clicked(this);
        aQuery.id(R.id.myorder).clicked(this);
        aQuery.id(R.id.logout).clicked(this);
        aQuery.id(R.id.version).clicked(this);
        aQuery.id(R.id.soft_versionNumber).text(AppUtils.getVersionName(this));
        noRead = aQuery.id(R.id.order_count).getTextView();
        // The account name is wrapped in a font tag so that Html.fromHtml colours it after the
        // label.
        String userNo = "<font color=#42bd41>" + Constants.getLoginEntity(PersonalActivity.this).data.userName + "</font>";
        aQuery.id(R.id.username).text(Html.fromHtml("门店账号：" + userNo));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the badge on each return to this screen.
        getDataFromInternet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myproject:
                if (Constants.getPermission(this, PermissionStatusConstant.seeAll)) {
                    startActivity(MyProjectActivity.class);
                } else {
                    myDialog.dialogshow(this, "权限不足", "非常抱歉，您没有查看我的项目权限，请联系相关工作人员", false, new MyDialog.DialogOnClick() {
                        @Override
                        public void onClick(View view, int position) {
                            myDialog.hideDialog();
                        }
                    });
                }
                break;
            case R.id.myorder:
                if (Constants.getPermission(this, PermissionStatusConstant.seeOrder)) {
                    startActivity(MyOrderActivity.class);
                    // The badge is hidden as soon as the order list opens; the next onResume fetch
                    // shows it again only if unread orders remain.
                    noRead.setVisibility(View.INVISIBLE);
                } else {
                    myDialog.dialogshow(this, "权限不足", "非常抱歉，您没有查看我的订单权限，请联系相关工作人员", false, new MyDialog.DialogOnClick() {
                        @Override
                        public void onClick(View view, int position) {
                            myDialog.hideDialog();
                        }
                    });
                }
                break;
            case R.id.version:
                // UpdateManager runs the update check; the toast only tells the user that the
                // check has started.
                UpdateManager manager = new UpdateManager(this);
                manager.checkUpdate();
                TipsUtil.show(this, "开始检查更新");
                break;
            case R.id.logout:
                myDialog.dialogshow(this, "退出登录", "您确定退出当前账号吗?", true, new MyDialog.DialogOnClick() {
                    @Override
                    public void onClick(View view, int position) {
                        myDialog.hideDialog();
                        // Only the confirming button, position 1, logs out.
                        if (position == 1) {
                            //退出当前账号，跳转到登录界面
                            SharedPrefUtil.saveDataToLoacl(PersonalActivity.this, "loginTime", "0");
                            startActivity(LoginActivity.class);
                            finish();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    protected void getDataFromInternet() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("businessId",
                Constants.getLoginEntity(PersonalActivity.this).data.manager.get
                        (Constants.getStoreIndex(PersonalActivity.this)).businessId);
        showLoading();
        HttpUtil.ajaxs(aQuery, map, UrlConstants.OrderNoRead_url,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String object, AjaxStatus status) {
                        super.callback(url, object, status);
                        hideLoading();
                        if (StringUtil.isEmpty(object)) {
                            TipsUtil.show(PersonalActivity.this, R.string.net_error);
                        } else {
                            LogUtil.info("++++++++++" + object);
                            Gson gson = new Gson();
                            OrderNoReadEntity orderNoReadEntity = gson.fromJson(object,
                                    OrderNoReadEntity.class);
                            if (orderNoReadEntity.status == BaseEntity.status_success) {
                                // num arrives as a string and must parse as a whole number;
                                // otherwise Integer.valueOf throws NumberFormatException inside
                                // this callback.
                                int orderNum = Integer.valueOf(orderNoReadEntity.data.num);
                                // A zero count does not hide the badge; the badge keeps whatever
                                // visibility it already had.
                                if (orderNum > 0) {
                                    noRead.setVisibility(View.VISIBLE);
                                    noRead.setText(orderNum + "");
                                }
                            } else {
                                TipsUtil.show(PersonalActivity.this, orderNoReadEntity.tips);
                            }
                        }

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips Activity's default key handling, so that
        // handling of keys such as Back is never started from here.
        return false;
    }
}
