/*
 * Shows a security settings screen with two rows, one to change the password and one to change the
 * bound phone number. Tapping a row runs a login guard check and, if it passes, opens a text-input
 * popup that asks for the current password. The entered text is salted, MD5-hashed and sent with
 * the stored token to the "/user/pwd" action. A status of 0 closes the popup and opens either the
 * password screen or the account screen. The row's type index travels from the click listener
 * through showPp to getPassword. The popup field is shared between showPp and the network callback
 * that dismisses it.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetPassword;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.TextInputListener;
import com.sydenex.youche.view.dialog.TextInputPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设置中第一个安全设置
 */
public class MyFragmentSettingSafetyActivity extends SlidingNoAnimationActivity {

    private ImageView my_setting_safety_back;
    // 定义共用变量
    private RelativeLayout change_password_rl;
    private RelativeLayout phone_number_rl;

    /**
     * Reused for whichever screen is opened after the password is accepted; it is reassigned on
     * each success.
     */
    Intent mIntent;

    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setting_safety);
        mContext = MyFragmentSettingSafetyActivity.this;
        initRelativeLayout();
    }

    private void initRelativeLayout() {
        change_password_rl = (RelativeLayout) findViewById(R.id.change_password_rl);
        phone_number_rl = (RelativeLayout) findViewById(R.id.phone_number_rl);
        my_setting_safety_back = (ImageView) findViewById(R.id.my_setting_safety_back);// 返回按钮

        // Row indexes match the type values used later: 0 leads to the password screen, 1 to the
        // account screen.
        change_password_rl.setOnClickListener(new MyOnClickListener(0));
        phone_number_rl.setOnClickListener(new MyOnClickListener(1));
        my_setting_safety_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dofinish();
            }
        });
    }

    /**
     * Verifies the current password, then navigates on success. Type 0 opens the password screen,
     * and any other value opens the account screen.
     */
    final void getPassword(String password, final int type) {
        BeanGetPassword mKey;
        mKey = new BeanGetPassword();
        mKey.setActionName("/user/pwd");
        mKey.setToken(UserPrefsHelper.getLastToken(mContext));
        // 密码加盐后MD5
        mKey.setPassword(CommonUtils.md5(password + "<PASSWORD_SALT>"));

        // The result arrives asynchronously through the listener below, so the popup stays open
        // until the reply is handled.
        ApiRequests.sendRegixRequest(mKey, new DataListener() {
            @Override
            public void getDataErrorListener(String error, boolean status) {
            }

            @Override
            public void getDataSucceedListener(JSONObject jSONObject) {
                try {
                    // Status 0 means the password was accepted. Any other status only shows a
                    // toast and leaves the popup open, so the user can type again.
                    if (jSONObject.getInt("status") == 0) {
                        if (type == 0) {
                            mIntent = new Intent(mContext,
                                    MyFragmentSettingSafetyPasswordActivity.class);
                            startActivity(mIntent);
                            // Dismisses the popup created by the most recent showPp call, after
                            // the next screen has been started.
                            mPasswordPopupWindow.dismiss();
                        } else {
                            mIntent = new Intent(mContext,
                                    MyFragmentSettingSafetyAccountActivity.class);
                            startActivity(mIntent);
                            mPasswordPopupWindow.dismiss();
                        }

                    } else
                        ToastUtil.showToast(mContext, "您的密码输入有错", Toast.LENGTH_SHORT);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, mContext);
    }

    /**
     * 内部类实现监听
     */
    class MyOnClickListener implements OnClickListener {
        /**
         * Fixed at construction; it picks which branch onClick takes.
         */
        private int index = 0;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {

            switch (index) {
                // 修改密码
                case 0:
                    // Both rows use the same guard, and the popup appears only when it returns
                    // true.
                    if (LoginGuard.checkPhoneBound(mContext)) {
                        // An empty initial text makes the input start blank.
                        showPp("", 0);
                    }
                    break;
                // 更换绑定手机号
                case 1:
                    if (LoginGuard.checkPhoneBound(mContext)) {
                        showPp("", 1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    TextInputPopupWindow mPasswordPopupWindow;

    /**
     * old_name is the popup's initial text. type is captured by the listener and handed to
     * getPassword when the user confirms.
     */
    public void showPp(String old_name, final int type) {
        // Drops the old reference; a new popup is built on every call.
        if (mPasswordPopupWindow != null) {
            mPasswordPopupWindow = null;
        }
        mPasswordPopupWindow = new TextInputPopupWindow(mContext, new TextInputListener() {
            @Override
            public void onclick(String name) {
                // Empty input never reaches the network. The text is not trimmed, so input made
                // only of spaces still gets sent.
                if (!name.equals("")) {
                    getPassword(name, type);
                } else {
                    ToastUtil.showToast(mContext, "输入不能为空", Toast.LENGTH_SHORT);
                }
            }
        }, old_name);
        // The popup is always anchored on the change-password row, centred on screen, whichever
        // row was tapped.
        mPasswordPopupWindow.showAtLocation(change_password_rl, Gravity.CENTER, 0, 0);
    }
}
