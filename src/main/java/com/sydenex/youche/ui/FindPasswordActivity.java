/*
 * Resets a forgotten password using a phone number and an SMS code. Tapping the code button
 * validates the number and asks the server whether it is registered. A code is requested only for
 * a registered number, and the button is then locked behind a countdown that TickTimer drives
 * through messages to mHandler. The unlock time and phone number are kept in the
 * ApplicationController singleton, so reopening the screen resumes the lock instead of allowing a
 * new request. Tapping the finish button validates all three fields, submits the new password and
 * returns the outcome to the caller through resetBack.
 */
package com.sydenex.youche.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanCheckPhoneNumberIsRegister;
import com.sydenex.youche.network.databean.BeanGetVerification;
import com.sydenex.youche.network.databean.BeanSumbitFindPassword;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.TickTimer;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * 点击忘记密码之后的页面
 * 
 */
public class FindPasswordActivity extends SlidingNoAnimationActivity implements View.OnClickListener {
    private EditText et_phone_number;
    private TextView carry_out;
    private EditText et_msg_code;
    private EditText et_pwd;
    private ImageView regist_back;

    TextView bt_get_the_code;

    /**
     * Log tag for every tagged LogUtil call in this class.
     */
    String Tag = "找回密码页面";
    /**
     * Message what values that mHandler handles: 1 updates the countdown label and 2 re-enables
     * the code button.
     */
    private static final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 1;
    TickTimer kJCountDownTimer;
    private static final int UI_KAI_JIANG_ZHONG_MSG = 2;
    /**
     * Tick step in milliseconds for every TickTimer. mHandler divides the remaining time by 1000
     * to show seconds, so the two agree.
     */
    long mSetDownValue = 1000;
    Context mContext;
    /**
     * Each request sends what 3 before it starts and what 0 on its completion paths. Keep them
     * paired when adding branches.
     */
    LoadingHandler handle = new LoadingHandler(this);

    private void checkPhoneRegist(final String phoneNumber) {
        // On the 45010 branch the what 3 sent here is not matched in this method. sendVerification
        // sends the what 0 when its own request finishes.
        handle.sendEmptyMessageWhat(3);
        BeanCheckPhoneNumberIsRegister updateinfo = new BeanCheckPhoneNumberIsRegister(phoneNumber);
        updateinfo.setActionName("/user/phone");
        ApiRequests.sendRegixRequest(updateinfo, new DataListener() {

            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                LogUtil.logInfoTagged(Tag, jsonObject.toString());
                // {"status":45010,"msg":"the phone no is registed before"}现在已经注册，如果后续没注册那么跳出提示文字
                try {
                    // Status 0 from this endpoint means the number is not registered, so no code
                    // is requested. Only 45010, meaning registered, continues. Any other status,
                    // or a body without an integer status, just ends the request.
                    if (jsonObject.getInt("status") == 0) {
                        ToastUtil.showToast(mContext, "这个手机号码还未注册", Toast.LENGTH_SHORT);
                        handle.sendEmptyMessageWhat(0);
                    } else if (jsonObject.getInt("status") == 45010) {
                        sendVerification(phoneNumber);
                    } else {
                        handle.sendEmptyMessageWhat(0);
                    }

                } catch (JSONException e1) {
                    handle.sendEmptyMessageWhat(0);
                    e1.printStackTrace();
                }
            }

            @Override
            public void getDataErrorListener(String Msg, boolean isConnect) {
                handle.sendEmptyMessageWhat(0);
            }
        }, mContext);

    }

    /**
     * 发送请求获取验证码
     */
    final void sendVerification(final String phone) {
        BeanGetVerification getVerification = new BeanGetVerification(phone);
        getVerification.setActionName("/user/verification");
        ApiRequests.sendRequest(getVerification, 1, new DataListener() {

            @Override
            public void getDataSucceedListener(final JSONObject jsonObject) {
                LogUtil.logInfoTagged(Tag, "获去的验证码ID－" + jsonObject.toString());
                // optInt defaults to -1, so a reply with no status counts as a failure and shows
                // the server msg.
                if (jsonObject.optInt("status", -1) != 0) {
                    ToastUtil.showToast(mContext, jsonObject.optString("msg"), Toast.LENGTH_SHORT);
                    handle.sendEmptyMessageWhat(0);
                    return;
                }
                // Locks the button for AppPrefs.refreshInterval milliseconds, ticking every
                // mSetDownValue. The button stays unclickable until mHandler receives what 2.
                kJCountDownTimer = new TickTimer(AppPrefs.refreshInterval, mSetDownValue, mHandler);
                kJCountDownTimer.start();
                bt_get_the_code.setBackgroundResource(R.drawable.bg_botton_no_clickable);
                bt_get_the_code.setTextColor(getResources().getColor(R.color.tab_text));
                ToastUtil.showToast(mContext, getString(R.string.code_succeed), Toast.LENGTH_SHORT);
                bt_get_the_code.setClickable(false);

                handle.sendEmptyMessageWhat(0);
                // Stores the absolute unlock time and the phone number so onCreate can resume.
                // Example: with refreshInterval 60000 at time T, T+60000 is stored, and reopening
                // at T+20000 restarts the timer with 40000.
                ApplicationController.getInstance().setLastTime((new Date().getTime() + AppPrefs.refreshInterval));
                ApplicationController.getInstance().setTag(phone);
                // 验证码获去成功保存以下电话号码
            }

            @Override
            public void getDataErrorListener(String Msg, boolean isConnect) {
                handle.sendEmptyMessageWhat(0);
            }
        }, mContext);
    }

    /**
     * 提交修改密码的信息
     */
    private void submitRegistInfo(final String phoneNumber, final String pwd, final String yanZhengMa) {
        handle.sendEmptyMessageWhat(3);
        // The password is not sent as typed. A fixed suffix is appended and the result is passed
        // through CommonUtils.md5 before it goes into the request bean.
        final BeanSumbitFindPassword submitRegistInfo = new BeanSumbitFindPassword(phoneNumber, yanZhengMa,
                CommonUtils.md5(pwd + "<PASSWORD_SALT>"));
        submitRegistInfo.setActionName("/user/pwd");
        ApiRequests.sendRequest(submitRegistInfo, 2, new DataListener() {

            @Override
            public void getDataSucceedListener(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("status") == 0) {
                        LogUtil.logDebug(Tag, "用户修改密码成功");
                        // On success resetBack hands RESULT_OK and the phone number to the caller
                        // and calls dofinish. The what 0 after the try still runs.
                        resetBack(true, phoneNumber);

                    } else {
                        LogUtil.logDebug(Tag, "用户修改密码－" + jsonObject.getString("msg"));
                        ToastUtil.showToast(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                        handle.sendEmptyMessageWhat(0);
                    }

                } catch (JSONException e) {
                    // A parse failure lands here and falls through to the what 0 below, so the
                    // request is still closed.
                    e.printStackTrace();
                }
                handle.sendEmptyMessageWhat(0);
            }

            @Override
            public void getDataErrorListener(String Msg, boolean isConnect) {
                handle.sendEmptyMessageWhat(0);
            }
        }, mContext);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_regist_back:// 如果点击返回按钮，则结束界面
                resetBack(false, null);
                break;
            case R.id.tv_msg_code:// 如果点击了获取验证码，那么就会出现状态，并且获取验证码不能再次点击
                // The number is trimmed before validation, and this trimmed value is what goes to
                // the server.
                final String phoneNumber = et_phone_number.getText().toString().trim();
                if (!CommonUtils.isValidPhone(phoneNumber)) {
                    LogUtil.logInfo("点击获取验证码按钮－号码格式不正确");
                    ToastUtil.showToast(mContext, getString(R.string.edi_empty_phone2), Toast.LENGTH_LONG);
                    break;
                }
                LogUtil.logInfo("点击获取验证码按钮－提交验证码获取请求");
                checkPhoneRegist(phoneNumber);
                break;
            case R.id.tv_carry_out:// 首先判断电话号码的正确性，然后再判断验证码的长度，最后判断密码的长度
                if (!CommonUtils.isValidPhone(et_phone_number.getText().toString().trim())) {
                    LogUtil.logInfo("点击完成按钮－号码格式不正确");
                    ToastUtil.showToast(mContext, getString(R.string.edi_empty_phone2), Toast.LENGTH_LONG);
                    break;
                }
                // The code must be exactly 4 characters after trimming; 3 or 5 are both rejected
                // before any request.
                if (et_msg_code.getText().toString().trim().length() != 4) {
                    Toast.makeText(this, R.string.code_length, Toast.LENGTH_LONG).show();
                    break;
                }
                final String pwd = et_pwd.getText().toString().trim();
                // Length 6 to 20 inclusive after trimming: "12345" is rejected, while "123456" and
                // a 20-character password pass.
                if (pwd.length() >= 6 && pwd.length() <= 20) {
                    submitRegistInfo(et_phone_number.getText().toString().trim(), pwd, et_msg_code.getText().toString()
                            .trim());
                } else {
                    Toast.makeText(this, R.string.pwd_length, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_find_password);

        regist_back = (ImageView) findViewById(R.id.iv_regist_back);
        regist_back.setOnClickListener(this);

        bt_get_the_code = (TextView) findViewById(R.id.tv_msg_code);
        bt_get_the_code.setOnClickListener(this);

        carry_out = (TextView) findViewById(R.id.tv_carry_out);
        carry_out.setOnClickListener(this);

        et_phone_number = (EditText) findViewById(R.id.et_regist_phone);
        et_msg_code = (EditText) findViewById(R.id.et_msg_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);

        // 获取验证码之后，防止再次进入页面时重新获取验证码，恢复倒计时和保存的手机号码
        if (ApplicationController.getInstance().getLastTime() > (new Date().getTime())) {
            kJCountDownTimer = new TickTimer(ApplicationController.getInstance().getLastTime()
                    - (new Date().getTime()), mSetDownValue, mHandler);
            kJCountDownTimer.start();
            bt_get_the_code.setBackgroundResource(R.drawable.bg_botton_no_clickable);
            bt_get_the_code.setTextColor(getResources().getColor(R.color.tab_text));
            bt_get_the_code.setClickable(false);
            et_phone_number.setText(ApplicationController.getInstance().getTag());

        }

    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a code request or a resumed countdown, hence the null check.
        // Cancelling it stops ticks aimed at this activity's views.
        if (null != kJCountDownTimer) {
            kJCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case UI_KAI_JIANG_DAO_JI_SHI_MSG:
                    // The string form of msg.obj is parsed as the remaining milliseconds. Integer
                    // division truncates, so 59999 shows as 59s and 999 as 0s.
                    bt_get_the_code.setText(String.format(getString(R.string.count_down),
                            (Long.parseLong(msg.obj.toString()) / 1000) + "s"));
                    bt_get_the_code.setTextColor(getResources().getColor(R.color.tab_text));
                    break;
                case UI_KAI_JIANG_ZHONG_MSG:
                    // End of the countdown: restores the label, colours and clickability changed
                    // when the code was requested.
                    bt_get_the_code.setText(getString(R.string.get_the_code));
                    bt_get_the_code.setBackgroundColor(getResources().getColor(R.color.login_found_key_yanzheng));
                    bt_get_the_code.setTextColor(getResources().getColor(R.color.login_found_key_yanzheng_ok));
                    bt_get_the_code.setClickable(true);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean flag = true;
        // Only the first back press, not auto-repeats, goes through resetBack so the caller gets
        // RESULT_CANCELED. The superclass handling is skipped for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            resetBack(false, null);
            flag = false;

        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Single exit for the back button, the back key and a successful submit. Success sets
     * RESULT_OK with the phone under the "phone" extra; anything else sets RESULT_CANCELED with an
     * empty intent. dofinish is called in both cases.
     */
    public void resetBack(final boolean isSucceed, final String phone) {
        final Intent intent = new Intent();
        if (isSucceed) {
            intent.putExtra("phone", phone);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        dofinish();
    }

}
