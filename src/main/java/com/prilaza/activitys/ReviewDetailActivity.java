/*
 * Shows one product's reviews with a score summary, filters them by all, negative or unread, and
 * lets staff reply to a review or edit an existing reply. getDataFromInternet pages through
 * comment details using pageIndex, type and the last loaded cmtId. Each success rewrites the
 * summary views and appends the comments. Replies and edits are posted as JSON on a worker thread,
 * and the outcome comes back through mHandler, which reloads from page 1 and shows a message. The
 * shared textarea view carries the typed text from the dialog to the posting code.
 */
package com.prilaza.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.adapters.ReviewDetailAdapter;
import com.prilaza.bases.BaseEntity;
import com.prilaza.bases.ListViewActivity;
import com.prilaza.constant.Constants;
import com.prilaza.constant.PermissionStatusConstant;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.CommentDetailsEntity;
import com.prilaza.utils.HttpUtil;
import com.prilaza.utils.HttpUtils;
import com.prilaza.utils.LogUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.utils.TipsUtil;
import com.prilaza.views.dialog.MyDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 评价/管理
 */
public class ReviewDetailActivity extends ListViewActivity {

    private ReviewDetailAdapter reviewDetailAdapter;
    /**
     * Set from the "productId" intent extra and sent with every detail request.
     */
    private String productId;
    /**
     * Sent as commentType; the radio group switches it between "all", "negative" and "unread".
     */
    private String type = "all";
    /**
     * One inflated input view is shared by the reply and edit dialogs; each dialog sets its text
     * and hint before it shows.
     */
    private View textarea;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_review_detail);
        aQuery = new AQuery(this);
        // Inflated once with no parent so it can be passed to myDialog.setContentView again for
        // each reply or edit.
        textarea = LayoutInflater.from(this).inflate(R.layout.textarea, null);
        // myDialog must exist before the adapter listener below can show a dialog.
        initMyDialog();

        aQuery.id(R.id.top_title).text("评价详情");
        // The store name line is filled only when the manager list is not empty, using the entry
        // at the saved store index.
        if (!StringUtil.isEmpty(Constants.getLoginEntity(this).data.manager)) {
            String storeName = Constants.getLoginEntity(this).data.manager.get(Constants.getStoreIndex(this)).businessName;
            String content = "消费门店：<font color=#42bd41>" + storeName + "</font>";
            aQuery.id(R.id.shop_name).text(Html.fromHtml(content));
        }

        reviewDetailAdapter = new ReviewDetailAdapter(this);
        // The adapter reports the clicked child view by id: recommend opens the reply dialog, and
        // update opens the edit dialog for the existing reply.
        reviewDetailAdapter.listener = new ReviewDetailAdapter.ReviewOnClickListener() {
            @Override
            public void onClick(final int position, int id) {
                switch (id) {
                    case R.id.recommend:
                        if (Constants.getPermission(ReviewDetailActivity.this, PermissionStatusConstant.replyComment)) {
                            EditText input = (EditText) textarea.findViewById(R.id.input);
                            // Cleared and re-hinted because the shared input may still hold text
                            // from an earlier reply or edit.
                            input.setText("");
                            input.setHint("请输入回复内容");
                            myDialog.setContentView(textarea);
                            myDialog.dialogshow(ReviewDetailActivity.this, "", "", false, false, new MyDialog.DialogOnClick() {
                                @Override
                                public void onClick(View view, int type) {

                                    // The loading indicator stays up until mHandler receives the
                                    // result from the posting thread.
                                    showLoading();
                                    myDialog.hideDialog();

                                    final EditText editText = (EditText) textarea.findViewById(R.id.input);
                                    // The comment is looked up at confirm time, using the position
                                    // captured when the row was clicked.
                                    final CommentDetailsEntity.CommentDetailsInfo.CommentList info = reviewDetailAdapter.getItem(position);
                                    //发送数据 创建数据类
                                    final JSONObject jsonAll = new JSONObject();

                                    try {
                                        JSONObject jsonBaseParm = new JSONObject();
                                        JSONObject jsonRequestParm = new JSONObject();

                                        // The reply targets the clicked comment by its cmtId and
                                        // names that comment's userId as fromUserId; cmtType is
                                        // always "6" here.
                                        jsonRequestParm.put("sourceId", info.cmtId);
                                        jsonRequestParm.put("cmtType", "6");
                                        jsonRequestParm.put("fromUserId", info.userId);
                                        jsonRequestParm.put("cmtContent", editText.getText().toString().trim());

                                        // baseParm is sent as an empty object beside requestParm.
                                        jsonAll.put("baseParm", jsonBaseParm);
                                        jsonAll.put("requestParm", jsonRequestParm);

                                        //发送请求
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                // HttpUtils.doPost blocks, so it runs on this worker
                                                // thread. The outcome is passed back as a message
                                                // code, 1 for a successful reply and 0 for any
                                                // failure, because views may only be touched on the
                                                // UI thread.
                                                String szOutputString = HttpUtils.doPost("http://api.example:8080/sjServer/createGroupBussinessReplyComment.htm", jsonAll.toString());
                                                if (parseJosn(szOutputString)) {
                                                    mHandler.sendEmptyMessage(1);
                                                } else {
                                                    mHandler.sendEmptyMessage(0);
                                                }
                                            }
                                        }.start();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } else {
                            // Without the replyComment permission, only an explanatory dialog is
                            // shown, and its button just closes it.
                            myDialog.dialogshow(ReviewDetailActivity.this, "权限不足", "非常抱歉，您没有回复评论权限，请联系相关工作人员", false, new MyDialog.DialogOnClick() {
                                @Override
                                public void onClick(View view, int type) {
                                    myDialog.hideDialog();
                                }
                            });
                        }
                        break;
                    case R.id.update:

                        // The edit path fills the shared input with the current reply text, so the
                        // clicked comment must already have a bussinessReplied entry.
                        final EditText editText = (EditText) textarea.findViewById(R.id.input);
                        CommentDetailsEntity.CommentDetailsInfo.CommentList info = reviewDetailAdapter.getItem(position);
                        final CommentDetailsEntity.CommentDetailsInfo.BussinessReplied bussinessReplied = info.bussinessReplied;
                        editText.setHint("请输入要修改的内容");
                        editText.setText(bussinessReplied.repliedContent);

                        myDialog.setContentView(textarea);
                        myDialog.dialogshow(ReviewDetailActivity.this, "", "", false, false, new MyDialog.DialogOnClick() {
                            @Override
                            public void onClick(View view, int type) {

                                showLoading();
                                myDialog.hideDialog();

                                //发送数据 创建数据类
                                final JSONObject jsonAll = new JSONObject();

                                try {
                                    JSONObject jsonBaseParm = new JSONObject();
                                    JSONObject jsonRequestParm = new JSONObject();

                                    // An edit addresses the reply itself through its repliedId,
                                    // not the original comment's cmtId.
                                    jsonRequestParm.put("cmtId", bussinessReplied.repliedId);
                                    jsonRequestParm.put("cmtContent", editText.getText().toString().trim());

                                    jsonAll.put("baseParm", jsonBaseParm);
                                    jsonAll.put("requestParm", jsonRequestParm);

                                    //发送请求
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            String szOutputString = HttpUtils.doPost("http://api.example:8080/sjServer/modifyGroupBussinessReplyComment.htm", jsonAll.toString());
                                            if (parseJosn(szOutputString)) {
                                                // Code 2 marks a successful edit, so the handler can
                                                // show a different message than it does for a reply.
                                                mHandler.sendEmptyMessage(2);
                                            } else {
                                                mHandler.sendEmptyMessage(0);
                                            }
                                        }
                                    }.start();
                                } catch (Exception e) {
                                }
                            }
                        });

                        break;
                }

            }
        };
        initListView();
        listview.setAdapter(reviewDetailAdapter);

        RadioGroup radigroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Changing the filter restarts from page 1 with an empty adapter, so comments of different
        // filters are never mixed.
        radigroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        type = "all";
                        break;
                    case R.id.radio2:
                        type = "negative";
                        break;
                    case R.id.radio3:
                        type = "unread";
                        break;

                    default:
                        break;
                }
                pageIndex = 1;
                reviewDetailAdapter.clear();
                getDataFromInternet();
            }
        });
        // Read before the first fetch below, since every request sends it.
        productId = getIntent().getStringExtra("productId");

        getDataFromInternet();
    }

    @Override
    protected void getDataFromInternet() {
        super.getDataFromInternet();
        showLoading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("productId", productId);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageIndex);

        params.put("commentType", type);

        // When comments are already loaded, the last one's cmtId is sent along with pageNum; for
        // example, with 20 loaded it is the cmtId of item 19. After a clear the count is 0 and no
        // cmtId is sent.
        final int count = reviewDetailAdapter.getCount();
        if (count > 0) {
            params.put("cmtId", reviewDetailAdapter.getItem(count - 1).cmtId);
        }

        HttpUtil.ajaxs(aQuery, params, UrlConstants.Comment_Details_url, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);
                hideLoading();
                if (StringUtil.isEmpty(object)) {
                    TipsUtil.show(ReviewDetailActivity.this, R.string.net_error);
                } else {
                    LogUtil.info(object);
                    Gson gson = new Gson();
                    CommentDetailsEntity comment = gson.fromJson(object, CommentDetailsEntity.class);

                    if (comment.status == BaseEntity.status_success) {
                        // The score summary and filter labels are rewritten from every page's
                        // response, while the comments are appended.
                        setViewData(comment.data);
                        reviewDetailAdapter.appendToList(comment.data.commentList);
                        // Pull-to-load stays on only when this page came back full.
                        listview.setPullLoadEnable(comment.data.commentList.size() == pageSize);
                        if (reviewDetailAdapter.getCount() == 0) {
                            TipsUtil.show(ReviewDetailActivity.this, R.string.data_null);
                        }
                    } else {
                        TipsUtil.show(ReviewDetailActivity.this, comment.tips);
                    }
                }
            }
        });
    }

    public void setViewData(final CommentDetailsEntity.CommentDetailsInfo comment) {
        // The point's text is split by position: character 0 goes to the units view and characters
        // 1–2 to the decimal view, so the text "4.5" shows "4" and ".5". The text must therefore
        // be at least three characters long.
        aQuery.id(R.id.gewei).text(String.valueOf(comment.point).substring(0,1));
        aQuery.id(R.id.shifenwei).text(String.valueOf(comment.point).substring(1,3));
        aQuery.id(R.id.total_count).text(String.valueOf(comment.totalCount) + "条评论");
        aQuery.id(R.id.count5).text(String.valueOf(comment.pointDistribution.point5) + "条");
        aQuery.id(R.id.count4).text(String.valueOf(comment.pointDistribution.point4) + "条");
        aQuery.id(R.id.count3).text(String.valueOf(comment.pointDistribution.point3) + "条");
        aQuery.id(R.id.count2).text(String.valueOf(comment.pointDistribution.point2) + "条");
        aQuery.id(R.id.count1).text(String.valueOf(comment.pointDistribution.point1) + "条");

        // A zero count leaves the radio label as it already is.
        if (comment.negativeCount != 0) {
            aQuery.id(R.id.radio2).text("差评(" + comment.negativeCount + ")");
        }
        if (comment.unreadCount != 0) {
            aQuery.id(R.id.radio3).text("未读(" + comment.unreadCount + ")");
        }
    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * handleMessage runs on the UI thread, where the worker threads' results can update views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()

    {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading();
            // After a reply or edit the list is cleared and fetched again from page 1, so the new
            // reply text appears.
            pageIndex = 1;
            reviewDetailAdapter.clear();
            getDataFromInternet();  //刷新列表

            // What 0 is any failed post, 1 is a reply and 2 is an edit; the list is reloaded in
            // every case before the message shows.
            switch (msg.what) {
                case 0:
                    TipsUtil.show(ReviewDetailActivity.this, R.string.net_error);
                    break;
                case 1:
                    TipsUtil.show(ReviewDetailActivity.this, "回复成功");
                    break;
                case 2:
                    TipsUtil.show(ReviewDetailActivity.this, "修改成功");
                    break;
            }
        }
    };

    //正常数据返回解析
    private boolean parseJosn(String szOutputString) {
        JSONObject jsonObj = null;
        try {
            // Input that is not a JSON object holding a message object with a resultCode throws
            // JSONException and yields false. Only a resultCode of "200" gives true.
            jsonObj = new JSONObject(szOutputString);
            JSONObject message_obj = jsonObj.getJSONObject("message");

            if (message_obj.getString("resultCode").equals("200")) {
                //成功
                return true;
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

}
