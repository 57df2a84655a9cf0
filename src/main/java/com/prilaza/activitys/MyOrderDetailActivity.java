/*
 * Shows one order's details for the currently selected store and lets a permitted user accept,
 * reject or mark it as dispatched. onCreate reads the order id from the launching intent and calls
 * getDataFromInternet. That method's callback stores the parsed response in orderInfoEntity, fills
 * the commodity list and then calls setText to fill the fields and show only the buttons the
 * order's state allows. onClick checks the handOrder permission before any action, confirms
 * through a dialog, then hands the order id to setOrderStatus. After a successful change
 * setOrderStatus reloads the details, so the screen shows the new state.
 */
package com.prilaza.activitys;

import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.adapters.MyOrderInfoItemAdapter;
import com.prilaza.bases.BaseActivity;
import com.prilaza.bases.BaseEntity;
import com.prilaza.constant.Constants;
import com.prilaza.constant.OrderStatusConstant;
import com.prilaza.constant.PermissionStatusConstant;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.OrderInfoEntity;
import com.prilaza.entitys.OrderStatusEntity;
import com.prilaza.utils.DateUtil;
import com.prilaza.utils.HttpUtil;
import com.prilaza.utils.LogUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.utils.TipsUtil;
import com.prilaza.views.dialog.DialogUtil;
import com.prilaza.views.dialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class MyOrderDetailActivity extends BaseActivity {

    /**
     * Order id taken from the launching intent; it is sent with every detail, confirm, cancel and
     * dispatch request.
     */
    private String orderId;
    /**
     * Holds the last parsed detail response; setText reads only this field, so it must be assigned
     * before setText runs.
     */
    private OrderInfoEntity orderInfoEntity;
    /**
     * Reject reasons offered as radio choices in the reject dialog; they are filled in onCreate,
     * before any click can open that dialog.
     */
    private ArrayList<String> listdata = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_myorder_detail);
        // The launching intent must carry an "orderId" extra; if it has no extras bundle at all,
        // getExtras returns null and this line throws.
        orderId = getIntent().getExtras().getString("orderId");
        aQuery = new AQuery(this);
        initMyDialog();
        aQuery.id(R.id.top_title).text("订单详情");
        // The request is asynchronous, so the reason list below is filled before the response
        // arrives or any button can be pressed.
        getDataFromInternet();
        listdata.add("商品不足，没有存货");
        listdata.add("暂时不能提供配送服务");
        listdata.add("暂时歇业");
    }

    protected void getDataFromInternet() {
        HashMap<String, Object> map = new HashMap<>();
        // The business id comes from the logged-in account's manager list at the stored store
        // index, so the selected store decides which business the order is fetched for.
        map.put("businessId",
                Constants.getLoginEntity(MyOrderDetailActivity.this).data.manager.get
                        (Constants.getStoreIndex(MyOrderDetailActivity.this)).businessId);
        map.put("orderId", orderId);
        showLoading();
        HttpUtil.ajaxs(aQuery, map, UrlConstants.OrderInfo_url,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String object, AjaxStatus status) {
                        super.callback(url, object, status);
                        hideLoading();
                        // An empty body is treated as a network failure and nothing on screen is
                        // changed.
                        if (StringUtil.isEmpty(object)) {
                            TipsUtil.show(MyOrderDetailActivity.this, R.string.net_error);
                        } else {
                            LogUtil.info(object);

                            Gson gson = new Gson();
                            orderInfoEntity = gson.fromJson(object,
                                    OrderInfoEntity.class);
                            // A non-success status shows the server's tips text and leaves any
                            // earlier content in place.
                            if (orderInfoEntity.status == BaseEntity.status_success) {
                                //显示数据
                                MyOrderInfoItemAdapter adapter = new MyOrderInfoItemAdapter(MyOrderDetailActivity.this);
                                adapter.appendToList(orderInfoEntity.data.commodity);
                                aQuery.id(R.id.listview).adapter(adapter);

                                setText();
                            } else {
                                TipsUtil.show(MyOrderDetailActivity.this, orderInfoEntity.tips);
                            }
                        }
                    }
                });
    }

    private void setText() {
        aQuery.id(R.id.address).text(orderInfoEntity.data.dispatchAreaName);
        aQuery.id(R.id.name).text(orderInfoEntity.data.nickName + " "
                + orderInfoEntity.data.phone);
        // The order type string drives both the displayed label and which buttons are visible; it
        // must not be null, because equals is called on it.
        String status = orderInfoEntity.data.type;
        aQuery.id(R.id.status).text(OrderStatusConstant.EnToCh(status));
        // Only an order in the "approve" state can be accepted or rejected; every other state
        // hides both buttons.
        if (status.equals("approve")) {
            aQuery.id(R.id.btn_yes).getButton().setVisibility(View.VISIBLE);
            aQuery.id(R.id.btn_no).getButton().setVisibility(View.VISIBLE);
        } else {
            aQuery.id(R.id.btn_yes).getButton().setVisibility(View.GONE);
            aQuery.id(R.id.btn_no).getButton().setVisibility(View.GONE);
        }
        // Only a "wait" order offers the dispatch button, so at most one group of actions is
        // visible at a time.
        if (status.equals("wait")) {
            aQuery.id(R.id.btn_sent_out).getButton().setVisibility(View.VISIBLE);
        } else {
            aQuery.id(R.id.btn_sent_out).getButton().setVisibility(View.GONE);
        }
        aQuery.id(R.id.freight_money).text("￥" + orderInfoEntity.data.peisf);
        aQuery.id(R.id.total_money).text("￥" + orderInfoEntity.data.totals);

        aQuery.id(R.id.order_no).text("订单编号：" + orderInfoEntity.data.orderNo);
        // DateUtil.timestamp2Date turns the three timestamps into dates; how an unset time appears
        // depends on that helper.
        aQuery.id(R.id.pay_time).text("付款时间：" + DateUtil.timestamp2Date(orderInfoEntity.data.payTime));
        aQuery.id(R.id.send_out_time).text("发货时间：" + DateUtil.timestamp2Date(orderInfoEntity.data.dispatching));
        aQuery.id(R.id.send_in_time).text("收货时间：" + DateUtil.timestamp2Date(orderInfoEntity.data.complete));
    }

    public void onClick(View v) {
        // Every action requires the handOrder permission; without it only an explanatory dialog is
        // shown and no request is made.
        if (Constants.getPermission(this, PermissionStatusConstant.handOrder)) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    //接单
                    myDialog.btnText = Constants.getBtnText();
                    myDialog.dialogshow(this, "", "接单后将无法取消订单，确认是否接单?", true, false, new MyDialog.DialogOnClick() {
                        @Override
                        public void onClick(View view, int position) {
                            myDialog.hideDialog();
                            // Position 1 is the confirming button; any other position only closes
                            // the dialog.
                            if (position == 1) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("orderId", orderId);
                                setOrderStatus(map, UrlConstants.OrderConfirm_url, 3);
                            }
                        }
                    });
                    break;
                case R.id.btn_no:
                    //拒单
                    DialogUtil.ShowRadioChooseDialog(this, "请选择拒单的原因", "接单", "拒绝", listdata, new DialogUtil.DialogItemClickListener() {
                        @Override
                        public void confirm(String value) {
                            //接单
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("orderId", orderId);
                            setOrderStatus(map, UrlConstants.OrderConfirm_url, 3);
                        }

                        @Override
                        public void cancel(String value) {
                            //拒绝
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("orderId", orderId);
                            // The selected reason text is sent to the server and also shown in a
                            // toast.
                            map.put("reason", value);
                            TipsUtil.show(MyOrderDetailActivity.this, value);
                            setOrderStatus(map, UrlConstants.OrderCancel_url, 3);
                        }
                    });
                    break;
                case R.id.btn_sent_out:
                    //配送
                    myDialog.btnText = Constants.getBtnText();
                    myDialog.dialogshow(this, "", "请确认商品已经配送？", true, false, new MyDialog.DialogOnClick() {
                        @Override
                        public void onClick(View view, int position) {
                            myDialog.hideDialog();
                            if (position == 1) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("orderId", orderId);
                                setOrderStatus(map, UrlConstants.OrderSendout_url, 3);
                            }
                        }
                    });
                    break;
            }
        } else {
            myDialog.dialogshow(this, "权限不足", "非常抱歉，您没有操作我的订单权限，请联系相关工作人员", false, new MyDialog.DialogOnClick() {
                @Override
                public void onClick(View view, int position) {
                    myDialog.hideDialog();
                }
            });
        }


    }

    //更改order状态
    private void setOrderStatus(HashMap<String, Object> map, String url, int status) {
        // Posts map to the given action url. A success status with data true calls
        // getDataFromInternet, so the buttons and times refresh to the order's new state. A
        // success with data false leaves the screen unchanged and shows no message.
        showLoading();
        HttpUtil.ajaxs(aQuery, map, url, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);
                hideLoading();
                if (StringUtil.isEmpty(object)) {
                    TipsUtil.show(MyOrderDetailActivity.this, R.string.net_error);
                } else {
                    LogUtil.info(object);
                    Gson gson = new Gson();
                    OrderStatusEntity orderStatusEntity = gson.fromJson(object,
                            OrderStatusEntity.class);
                    if (orderStatusEntity.status == BaseEntity.status_success) {
                        if (orderStatusEntity.data) {
                            getDataFromInternet();
                        }
                    } else {
                        // A failed status shows the server's tips text and does not reload.
                        TipsUtil.show(MyOrderDetailActivity.this, orderStatusEntity.tips);
                    }
                }

            }
        });
    }


}
