/*
 * Lets staff enter a 12-digit voucher code on an on-screen keypad, or receive one from another
 * screen, and verify it for the current store. The code field holds the digits in groups of four
 * separated by single spaces, 14 characters in all. keybordClick builds that format key by key,
 * onActivityResult formats a returned code the same way, and doValidate strips the spaces before
 * sending. A successful verification opens ConsumerActivity with the code and the returned data.
 */
package com.prilaza.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.prilaza.R;
import com.prilaza.bases.BaseActivity;
import com.prilaza.bases.BaseEntity;
import com.prilaza.constant.Constants;
import com.prilaza.constant.UrlConstants;
import com.prilaza.entitys.VerifyEntity;
import com.prilaza.utils.HttpUtil;
import com.prilaza.utils.LogUtil;
import com.prilaza.utils.StringUtil;
import com.prilaza.utils.TipsUtil;

import java.util.HashMap;

/**
 * @description: 消费者验证
 */
public class ValidateActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_validate);
        aQuery = new AQuery(this);

        aQuery.id(R.id.top_title).text("验证左邻右里券");
        aQuery.id(R.id.top_left_btn).visibility(View.INVISIBLE);
        setStoreName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStoreName();
    }

    /**
     * Left empty, so calling doBack does nothing on this screen.
     */
    @Override
    public void doBack(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result with request code 110 and result code 111 is used. The returned code
        // must have at least 12 characters and is shown as three groups of four, so "123456789012"
        // becomes "1234 5678 9012".
        if (requestCode == 110 && resultCode == 111) {
            final String code = data.getStringExtra("code");
            aQuery.id(R.id.validate_code).text(code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8, 12));
        }
    }

    public void doClear(View v) {
        aQuery.id(R.id.validate_code).text("");
    }

    public void keybordClick(View v) {
        // The key's tag holds the text it types.
        String tag = (String) v.getTag();// keyNumber
        String keyboard = aQuery.id(R.id.validate_code).getText().toString();

        // A space follows the 4th and 8th digits, added when the text is 3 or 8 characters long:
        // "123" plus "4" becomes "1234 ", and "1234 567" plus "8" becomes "1234 5678 ".
        if (keyboard.length() == 3 || keyboard.length() == 8) {
            tag += " ";
        }
        // Input stops at 14 characters, the full 12 digits plus two spaces; a key pressed at that
        // length is ignored.
        if (keyboard.length() < 14) {
            aQuery.id(R.id.validate_code).text((keyboard + tag));
        }
    }

    public void doValidate(final View view) {
        final String code = aQuery.id(R.id.validate_code).getText().toString();
        if (StringUtil.isEmpty(code)) {
            TipsUtil.show(this, "请输入左邻右里券");
        } else {
            // Fewer than 14 characters means fewer than 12 digits in the spaced format.
            if (code.length() < 14) {
                TipsUtil.show(this, "请输入12位左邻右里劵");
            } else {
                ((Button) view).setText("验证中...");
                ((Button) view).setEnabled(false);

                // The button has just been disabled and relabeled; the callback restores its label
                // and re-enables it whatever the outcome.
                HashMap<String, Object> params = new HashMap<String, Object>();
                // Spaces are removed so only the 12 digits are sent, together with the current
                // store's businessId.
                params.put("number", code.replaceAll(" ", ""));
                params.put("businessId", Constants.getLoginEntity(this).data.manager.get(Constants.getStoreIndex(this)).businessId);

                HttpUtil.ajax(aQuery, params, UrlConstants.Verify_url, new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String object, AjaxStatus status) {
                        super.callback(url, object, status);
                        LogUtil.info(object);
                        if (StringUtil.isEmpty(object)) {
                            TipsUtil.show(ValidateActivity.this, R.string.net_error);
                        } else {
                            LogUtil.info(object);
                            Gson gson = new Gson();

                            // If the body does not parse as VerifyEntity, it is parsed again as
                            // BaseEntity so its tips text can still be shown; a body that is not
                            // JSON at all shows the network error.
                            try {
                                VerifyEntity verifyEntity = gson.fromJson(object, VerifyEntity.class);
                                if (verifyEntity.status == BaseEntity.status_success) {
                                    // On success, the spaced code and the verification data go to
                                    // ConsumerActivity.
                                    Intent intent = new Intent(ValidateActivity.this, ConsumerActivity.class);
                                    intent.putExtra("code", code);
                                    intent.putExtra("verifyData", verifyEntity.data);
                                    startActivity(intent);
                                } else {
                                    TipsUtil.show(ValidateActivity.this, verifyEntity.tips);
                                }
                            } catch (Exception e) {
                                try {
                                    BaseEntity baseEntity = gson.fromJson(object, BaseEntity.class);
                                    TipsUtil.show(ValidateActivity.this, baseEntity.tips);
                                } catch (Exception notJson) {
                                    TipsUtil.show(ValidateActivity.this, R.string.net_error);
                                }
                            }
                        }
                        ((Button) view).setText("验证");
                        ((Button) view).setEnabled(true);
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default key handling, so the back key
        // does not close this screen.
        return false;
    }
}
