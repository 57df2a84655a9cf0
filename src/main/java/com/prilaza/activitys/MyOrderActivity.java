package com.prilaza.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.adapters.MyOrderAdapter;
import com.prilaza.bases.BaseEntity;
import com.prilaza.bases.ListViewActivity;
import com.prilaza.constant.Constants;
import com.prilaza.constant.PermissionStatusConstant;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.OrderListEntity;
import com.prilaza.entitys.OrderStatusEntity;
import com.prilaza.utils.HttpUtil;
import com.prilaza.utils.LogUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.utils.TipsUtil;
import com.prilaza.views.SegmentedGroup;
import com.prilaza.views.dialog.DialogUtil;
import com.prilaza.views.dialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class MyOrderActivity extends ListViewActivity {

    private ArrayList<String> listdata = new ArrayList<>();
    private MyOrderAdapter myOrderAdapter;
    private OrderListEntity orderListEntity;
    private int type = 1;
    private SegmentedGroup rb_Control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_myorder);

        listdata.add("商品不足，没有存货");
        listdata.add("暂时不能提供配送服务");
        listdata.add("暂时歇业");

        aQuery = new AQuery(this);
        initMyDialog();
        rb_Control = (SegmentedGroup) findViewById(R.id.myorder_rb_view);
        rb_Control.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.myorder_rb_all:
                        type = 1;
                        break;
                    case R.id.myorder_rb_Confirm:
                        type = 2;
                        break;
                    case R.id.myorder_rb_Sendout:
                        type = 3;
                        break;
                    default:
                        break;
                }
                pageIndex = 1;
                myOrderAdapter.clear();
                getDataFromInternet();
            }
        });

        initListView();
        myOrderAdapter = new MyOrderAdapter(this);
        listview.setAdapter(myOrderAdapter);
        myOrderAdapter.listener = new MyOrderAdapter.OrderOnClickListener() {
            @Override
            public void onClick(final int position, int id) {
                if (Constants.getPermission(MyOrderActivity.this, PermissionStatusConstant.handOrder)){
                    switch (id) {
                        case R.id.btn_sendout:
                            myDialog.btnText = Constants.getBtnText();
                            myDialog.dialogshow(MyOrderActivity.this, "",
                                    "请确认商品已经配送？",
                                    true, false,
                                    new MyDialog.DialogOnClick() {
                                        @Override
                                        public void onClick(View v, int type) {
                                            myDialog.hideDialog();
                                            if (type == 1) {
                                                HashMap<String, Object> params = new HashMap<String, Object>();
                                                params.put("orderId", myOrderAdapter.getItem(position).orderId);

                                                setOrderStatus(params, UrlConstants.OrderSendout_url, 3, position);

                                            }

                                        }
                                    });
                            break;

                        case R.id.btn_order_yes:
                            myDialog.btnText = Constants.getBtnText();
                            myDialog.dialogshow(MyOrderActivity.this, "", "接单后将无法取消订单，确认是否接单?",
                                    true, false, new MyDialog.DialogOnClick() {
                                        @Override
                                        public void onClick(View v, int type) {
                                            myDialog.hideDialog();
                                            if (type == 1) {
                                                HashMap<String, Object> params = new HashMap<String, Object>();
                                                params.put("orderId", myOrderAdapter.getItem(position).orderId);
                                                setOrderStatus(params, UrlConstants.OrderConfirm_url, 3, position);
                                            }
                                        }
                                    });
                            break;


                        case R.id.btn_order_no:
                            DialogUtil.ShowRadioChooseDialog(MyOrderActivity.this, "请选择拒单的原因", "接单", "拒绝", listdata, new DialogUtil.DialogItemClickListener() {
                                @Override
                                public void confirm(String result) {
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    params.put("orderId", myOrderAdapter.getItem(position).orderId);
                                    setOrderStatus(params, UrlConstants.OrderConfirm_url, 3, position);
                                }

                                @Override
                                public void cancel(String result) {
                                    HashMap<String, Object> params = new HashMap<String, Object>();
                                    params.put("orderId", myOrderAdapter.getItem(position).orderId);
                                    params.put("reason", result);

                                    TipsUtil.show(MyOrderActivity.this, result);
                                    setOrderStatus(params, UrlConstants.OrderCancel_url, 3, position);
                                }
                            });
                            break;
                    }

                }else {
                    myDialog.dialogshow(MyOrderActivity.this,"权限不足","非常抱歉，您没有操作我的订单权限，请联系相关工作人员",
                            false,new MyDialog.DialogOnClick() {
                        @Override
                        public void onClick(View v, int type) {
                            myDialog.hideDialog();
                        }
                    });
                }

            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        pageIndex = 1;
        myOrderAdapter.clear();
        getDataFromInternet();
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        Bundle bundle = new Bundle();

        OrderListEntity.OrderParentListInfo pListInfo = myOrderAdapter.getItem(position - 1);
        bundle.putString("orderId", "" + pListInfo.orderId);

        startActivity(MyOrderDetailActivity.class, bundle);
    }

    @Override
    protected void getDataFromInternet() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        //manager.get(Constants.getStoreIndex(this)) 为要取的店铺的businessId
        params.put("businessId", Constants.getLoginEntity(this).data.manager.get(Constants.getStoreIndex(this)).businessId);
        params.put("type", type);//订单类型
        params.put("pageSize", pageSize);
        params.put("pageNum", pageIndex);

        showLoading();

        HttpUtil.ajaxs(aQuery, params, UrlConstants.OrderList_url, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);

                hideLoading();

                if (StringUtil.isEmpty(object)) TipsUtil.show(MyOrderActivity.this, R.string.net_error);
                else {

                    LogUtil.info(object);

                    Gson gson = new Gson();
                    try {
                        orderListEntity = gson.fromJson(object, OrderListEntity.class);

                        if (orderListEntity.status == BaseEntity.status_success) {
                            myOrderAdapter.appendToList(orderListEntity.data);

                            listview.setPullLoadEnable(orderListEntity.data.size() == pageSize);

                            if (myOrderAdapter.getCount() == 0) {
                                TipsUtil.show(MyOrderActivity.this, R.string.data_null);
                            }
                        } else TipsUtil.show(MyOrderActivity.this, orderListEntity.tips);
                    } catch (Exception e) {
                        TipsUtil.show(MyOrderActivity.this, R.string.net_error);
                    }
                }

            }
        });
    }

    /**
     * @param params
     * @param url
     * @param position 局部刷新，暂不用
     */
    private void setOrderStatus(HashMap<String, Object> params, String url, final int type, final int position) {
        showLoading();

        HttpUtil.ajaxs(aQuery, params, url, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);

                hideLoading();

                if (StringUtil.isEmpty(object)) TipsUtil.show(MyOrderActivity.this, R.string.data_null);
                else {

                    LogUtil.info(object);

                    Gson gson = new Gson();
                    OrderStatusEntity orderStatusEntity = gson.fromJson(object, OrderStatusEntity.class);

                    if (orderStatusEntity.status == BaseEntity.status_success) {
                        if (orderStatusEntity.data) {

                            pageIndex = 1;
                            myOrderAdapter.clear();
                            getDataFromInternet();

                        }

                    } else TipsUtil.show(MyOrderActivity.this, orderStatusEntity.tips);
                }

            }
        });
    }
}
