/*
 * Lists the selected store's projects page by page, filtered by an online-state spinner and a
 * store spinner supplied by SpinnerActivity. onCreate attaches the adapter to the inherited list
 * view, builds the spinners and loads the first page. Each response is appended to the adapter and
 * decides whether pull-to-load stays enabled. Changing either spinner resets to page 1, clears the
 * adapter and reloads, so the list never mixes results from different filters.
 */
package com.prilaza.activitys;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.adapters.MyProjectAdapter;
import com.prilaza.bases.BaseEntity;
import com.prilaza.bases.SpinnerActivity;
import com.prilaza.constant.Constants;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.ProjectEntity;
import com.prilaza.utils.HttpUtil;
import com.prilaza.utils.LogUtil;
import com.prilaza.utils.SharedPrefUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.utils.TipsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyProjectActivity extends SpinnerActivity {

    private MyProjectAdapter myProjectAdapter;
    private ProjectEntity projectEntity;
    /**
     * Index of the chosen online-state filter, sent as onlineType; it starts at 0, the first
     * entry, 全部.
     */
    private int onlineType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_myproject);
        aQuery = new AQuery(this);
        aQuery.id(R.id.top_title).text("我的项目");
        myProjectAdapter = new MyProjectAdapter(MyProjectActivity.this);

        initListView();
        listview.setAdapter(myProjectAdapter);

        initSpinner();

        getDataFromInternet();
    }



    @Override
    protected void initSpinner1() {
        list1 = new ArrayList<>();
        list1.add("全部");
        list1.add("待上线");
        list1.add("已上线");
        list1.add("已下线");


        // The label is HTML with an img tag whose src is the drawable's resource id as text;
        // imageGetter resolves it when Html.fromHtml renders the label.
        String text1 = list1.get(0) + "<img src='" + R.drawable.spinner_expand + "'/>";
        radio1.setText(Html.fromHtml(text1, imageGetter, null));
    }

    @Override
    protected void getDataFromInternet() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("businessId",
                Constants.getLoginEntity(MyProjectActivity.this).data.manager.get
                        (Constants.getStoreIndex(MyProjectActivity.this)).businessId);
        map.put("pageSize", pageSize);
        map.put("pageNum", pageIndex);
        // The request carries paging plus the filter; for example, choosing the third spinner
        // entry sends onlineType 2.
        map.put("onlineType", onlineType);
        showLoading();
        HttpUtil.ajax(aQuery, map, LogUtil.getUrl(UrlConstants.Project_url, map),
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String object, AjaxStatus status) {
                        super.callback(url, object, status);
                        hideLoading();
                        if (StringUtil.isEmpty(object)) {
                            TipsUtil.show(MyProjectActivity.this, R.string.net_error);
                        } else {
                            LogUtil.info(object);
                            Gson gson = new Gson();
                            try {
                                projectEntity = gson.fromJson(object,
                                        ProjectEntity.class);
                                if (projectEntity.status == BaseEntity.status_success) {
                                    myProjectAdapter.appendToList(projectEntity.data);
                                    // Pull-to-load stays on only when a full page came back. With
                                    // pageSize 10, ten rows allow another page, while seven rows
                                    // mean the end was reached.
                                    listview.setPullLoadEnable(projectEntity.data.size() == pageSize);
                                    // The empty notice checks the adapter's total rather than this
                                    // page, so it appears only when nothing at all has loaded.
                                    if (myProjectAdapter.getCount() == 0) {
                                        TipsUtil.show(MyProjectActivity.this, R.string.data_null);
                                    }
                                } else {
                                    TipsUtil.show(MyProjectActivity.this, projectEntity.tips);
                                }
                            } catch (Exception e) {
                                try {
                                    BaseEntity entity = gson.fromJson(object, BaseEntity.class);
                                    TipsUtil.show(MyProjectActivity.this, entity.tips);
                                } catch (Exception notJson) {
                                    TipsUtil.show(MyProjectActivity.this, R.string.net_error);
                                }
                            }

                        }

                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

    }

    @Override
    protected void onSpinnerChoose(int viewId, int index) {
        if (viewId == R.id.radio1) {
            onlineType = index;
        } else if (viewId == R.id.radio2) {
            // The store spinner's index is saved locally under "storeIndex" before the reload
            // builds its request.
            SharedPrefUtil.saveDataToLoacl(this, "storeIndex", index + "");
        }
        // Any filter change restarts paging from page 1 and drops the loaded rows before fetching.
        pageIndex = 1;
        myProjectAdapter.clear();
        getDataFromInternet();
    }

}
