/*
 * Lets the user type a new password twice and submits it once local checks pass. On confirm, both
 * fields are trimmed, and the first must be 6 to 20 characters, both must be non-empty, and they
 * must match. The password is then salted and MD5-hashed the same way as in the security screen,
 * and sent with the stored token to "/user/pwd". A status of 0 shows a success toast and closes
 * the screen; any other status shows a failure toast and leaves the input in place.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetPassword;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设置修改密码
 */
public class MyFragmentSettingSafetyPasswordActivity extends SlidingNoAnimationActivity {
    // 定义共用变量
    EditText password_one;
    EditText password_two;
    /**
     * Confirm button; its click handler runs every check before any request is sent.
     */
    private TextView password_ok;
    // 返回
    private ImageView back;

    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = MyFragmentSettingSafetyPasswordActivity.this;
        setContentView(R.layout.my_setting_safety_password);
        initData();
    }

    private void initData() {
        password_one = (EditText) findViewById(R.id.password_one);
        password_two = (EditText) findViewById(R.id.password_two);
        password_ok = (TextView) findViewById(R.id.password_ok);
        back = (ImageView) findViewById(R.id.my_setting_safety_password_back);

        password_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means leading and trailing spaces neither count toward the length nor
                // get sent.
                String password_str_one = password_one.getText().toString()
                        .trim();
                String password_str_two = password_two.getText().toString()
                        .trim();

                // 规定最小6位最长20位
                if (password_str_one.length() >= 6
                        && password_str_one.length() <= 20) {
                    // The first field is already at least 6 characters long, so only an empty
                    // second field can fail here. For example, "abcdef" with "" gives the
                    // empty-password toast.
                    if (!password_str_one.equals("")
                            && !password_str_two.equals("")) {
                        // Equality also puts the second field in the 6-20 range, so the value sent
                        // always meets the length rule.
                        if (password_str_one.equals(password_str_two)) {

                            setNewPassword(password_str_one);

                        } else {
                            ToastUtil.showToast(mContext,
                                    "两次密码不一致，请重新输入",
                                    Toast.LENGTH_LONG);

                        }
                    } else {
                        ToastUtil.showToast(mContext,
                                "密码不能为空，请重新输入", Toast.LENGTH_LONG);

                    }
                } else {
                    ToastUtil.showToast(mContext, "请输入6-20位字符",
                            Toast.LENGTH_LONG);
                }
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dofinish();
            }
        });
    }

    // 跟换密码
    final void setNewPassword(String password) {
        BeanGetPassword mKey;
        mKey = new BeanGetPassword();
        mKey.setActionName("/user/pwd");
        mKey.setToken(UserPrefsHelper.getLastToken(mContext));
        // 密码加盐后MD5
        mKey.setPassword(CommonUtils.md5(password + "<PASSWORD_SALT>"));

        // The reply is handled asynchronously, so the screen stays open until a success status
        // comes back.
        ApiRequests.sendRequest(mKey, 1, new DataListener() {
            @Override
            public void getDataErrorListener(String error, boolean status) {
            }

            @Override
            public void getDataSucceedListener(JSONObject jSONObject) {
                try {
                    if (jSONObject.getInt("status") == 0) {
                        // The literal 1 equals Toast.LENGTH_LONG, the same duration used by the
                        // validation toasts.
                        ToastUtil.showToast(mContext, "保存新密码成功", 1);
                        // The screen closes only on success. A failure keeps it open, so the user
                        // can retry without retyping.
                        dofinish();
                    } else
                        ToastUtil.showToast(mContext, "密码修改失败", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, mContext);
    }
}
