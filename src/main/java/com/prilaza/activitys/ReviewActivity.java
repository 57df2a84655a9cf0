/*
 * Shows consumer reviews for the currently selected store as a paged list, and opens a product's
 * review detail when a row is tapped. The adapter is created and the first page requested only
 * when the seeComment permission holds. Otherwise the no-permission view is shown and
 * reviewAdapter stays null. Each successful response is appended to the adapter, and a refresh
 * clears it and starts again from page 1.
 */
package com.prilaza.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.adapters.ReviewAdapter;
import com.prilaza.bases.BaseEntity;
import com.prilaza.bases.ListViewActivity;
import com.prilaza.constant.Constants;
import com.prilaza.constant.PermissionStatusConstant;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.CommentEntity;
import com.prilaza.utils.HttpUtil;
import com.prilaza.utils.LogUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.utils.TipsUtil;

import java.util.HashMap;

/**
 * @description: 评价/管理
 */
public class ReviewActivity extends ListViewActivity {

    private ReviewAdapter reviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_review);
        aQuery = new AQuery(this);

        aQuery.id(R.id.top_title).text("消费者评价");
        aQuery.id(R.id.top_left_btn).visibility(View.INVISIBLE);

        if (Constants.getPermission(this, PermissionStatusConstant.seeComment)) {
            reviewAdapter = new ReviewAdapter(this);
            initListView();
            listview.setAdapter(reviewAdapter);
            listview.setPullRefreshEnable(true);
            getDataFromInternet();
        } else {
            // 提示无权限
            aQuery.id(R.id.no_permisssion).visibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 and clearing before the fetch makes the first page replace the list
        // instead of appending to it. onLoad runs right after the request is sent, not when it
        // returns.
        pageIndex = 1;
        reviewAdapter.clear();
        getDataFromInternet();
        onLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStoreName();
    }

    @Override
    protected void getDataFromInternet() {
        showLoading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The store is picked by index into the login entity's manager list, so the saved store
        // index must fall within that list.
        params.put("businessId", Constants.getLoginEntity(this).data.manager.get(Constants.getStoreIndex(this)).businessId);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageIndex);

        HttpUtil.ajaxs(aQuery, params, UrlConstants.Review_url, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);
                hideLoading();
                if (StringUtil.isEmpty(object)) {
                    TipsUtil.show(ReviewActivity.this, R.string.net_error);
                } else {
                    LogUtil.info(object);
                    Gson gson = new Gson();
                    CommentEntity comment = gson.fromJson(object, CommentEntity.class);

                    if (comment.status == BaseEntity.status_success) {
                        reviewAdapter.appendToList(comment.data);
                        // A full page, for example 10 items when pageSize is 10, leaves
                        // pull-to-load on because more may exist; a shorter page turns it off.
                        listview.setPullLoadEnable(comment.data.size() == pageSize);
                        // The empty-data tip checks the adapter's total, not this page, so it
                        // shows only when nothing at all has loaded.
                        if (reviewAdapter.getCount() == 0) {
                            TipsUtil.show(ReviewActivity.this, R.string.data_null);
                        }
                    } else {
                        TipsUtil.show(ReviewActivity.this, comment.tips);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {

        Intent reviewDetailIntent = new Intent(this, ReviewDetailActivity.class);
        // The adapter index is one less than the list position passed here, so position 1 opens
        // the first review. Only the productId is handed to the detail screen.
        reviewDetailIntent.putExtra("productId", reviewAdapter.getItem(position - 1).productId);
        startActivity(reviewDetailIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the Activity's default key handling, so the
        // back key does not leave this screen.
        return false;
    }

}
