/*
 * Lets a signed-in user rebind the account to a new phone number. Tapping the code button
 * validates the number, then checkPhoneRegist queries the server and, on status 0,
 * sendVerification requests a code, starts a TickTimer countdown on mHandler and disables the
 * button. The countdown's expiry is kept on the ApplicationController singleton, so reopening the
 * screen resumes it instead of allowing a new request. The confirm button sends the number and the
 * four-character code through commitNewPhoneNum; on success the stored account and profile are
 * updated and the screen closes. LoadingHandler `handle` shows progress with message 3 and hides
 * it with 0.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanCheckPhoneNumberIsRegister;
import com.sydenex.youche.network.databean.BeanGetVerification;
import com.sydenex.youche.network.databean.BeanSumbitRegist;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.TickTimer;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * 用户设置中第一个安全设置设置 手机号
 */
public class MyFragmentSettingSafetyAccountActivity extends SlidingNoAnimationActivity {
    // 定义共用变量
    /**
     * 提示文字
     */
    private TextView already_phone_number;
    /**
     * 输入手机号码
     */
    EditText verification_code_phone_number;
    /**
     * 验证码
     */
    TextView get_verification_code;
    /**
     * 设置验证码
     */
    EditText verification_code_content;
    /**
     * 手机重新绑定确认
     */
    private TextView click_ok;
    /**
     * 返回
     */
    private ImageView back;
    /**
     * Tick interval in milliseconds, passed as the second TickTimer argument. The handler divides
     * the remaining milliseconds by 1000, so the label changes once per second.
     */
    long mSetDownValue = 1000l;
    Context mContext;
    /**
     * Progress dialog driver. What 3 shows it and what 0 hides it, and the code-request flow sends
     * 0 on every path where it ends.
     */
    LoadingHandler handle = new LoadingHandler(this);
    /**
     * 发送验证码+计时器
     */
    private static final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 1;
    /**
     * mHandler is handed to TickTimer, and these are the two what values it handles: 1 carries the
     * remaining milliseconds in msg.obj, and 2 ends the countdown.
     */
    private static final int UI_KAI_JIANG_ZHONG_MSG = 2;

    /**
     * 定时器
     */
    TickTimer kJCountDownTimer;

    /**
     * 接收倒计时消息的handler
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // msg.obj is read through toString and parsed as a long. For example, 59999
                // becomes 59999/1000 = 59 by integer division, and "59s" is formatted into the
                // verification_code_name string.
                case UI_KAI_JIANG_DAO_JI_SHI_MSG:
                    String kjdjsmsg = getString(R.string.verification_code_name);
                    get_verification_code
                            .setText(String.format(kjdjsmsg, Long
                                    .parseLong(msg.obj.toString()) / 1000+ "s"));
                    break;
                // Undoes the disabled look and state set in onCreate or sendVerification, so a new
                // code can be requested.
                case UI_KAI_JIANG_ZHONG_MSG:
                    get_verification_code.setText(getString(R.string.verification_code));
                    get_verification_code
                            .setBackgroundResource(R.drawable.au_logins_style);
                    get_verification_code.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stored user profile. Its source is shown as the currently bound number and is replaced by
     * the new number after a successful change.
     */
    Product infoDTO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setting_safety_account);
        mContext = MyFragmentSettingSafetyAccountActivity.this;
        // Must run before initData, which reads infoDTO.getSource().
        infoDTO = UserPrefsHelper.getDetailInfo(mContext);
        initData();
        // 验证码退回时 再点击不需要重新发验证码
        if (ApplicationController.getInstance().getLastTime() > new Date()
                .getTime()) {
            // Resumes a countdown started earlier. If the stored expiry is 40 s ahead, the timer
            // starts at 40000 ms, so leaving and reopening the screen does not allow sending
            // another code early.
            kJCountDownTimer = new TickTimer(ApplicationController
                    .getInstance().getLastTime() - new Date().getTime(),
                    mSetDownValue, mHandler);
            kJCountDownTimer.start();
            get_verification_code.setBackgroundColor(getResources().getColor(
                    R.color.broder_color));
            get_verification_code.setClickable(false);
        }
    }

    private void initData() {
        already_phone_number = (TextView) findViewById(R.id.already_phone_number);
        verification_code_phone_number = (EditText) findViewById(R.id.verification_code_phone_number);
        verification_code_content = (EditText) findViewById(R.id.verification_code_content);
        get_verification_code = (TextView) findViewById(R.id.get_verification_code);
        click_ok = (TextView) findViewById(R.id.click_ok);
        String source = infoDTO.getSource();
        already_phone_number.setText("您目前绑定的手机号是：" + source);
        // One listener class serves both buttons; index 0 requests a code and index 1 confirms.
        get_verification_code.setOnClickListener(new MyOnClickListener(0));
        click_ok.setOnClickListener(new MyOnClickListener(1));
        back = (ImageView) findViewById(R.id.my_setting_safety_account_new_phone_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dofinish();
            }
        });
    }

    // 验证码获取
    final void checkPhoneRegist(final String phone) {

        // 3: 显示进度
        handle.sendEmptyMessageWhat(3);

        BeanCheckPhoneNumberIsRegister mKey;
        mKey = new BeanCheckPhoneNumberIsRegister(phone);
        mKey.setActionName("/user/phone");

        ApiRequests.sendRegixRequest(mKey, new DataListener() {

            @Override
            public void getDataErrorListener(String error, boolean status) {
                handle.sendEmptyMessageWhat(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject jSONObject) {
                try {
                    // Status 0 moves on to sending the code. Any other status shows the server's
                    // msg text and hides progress.
                    if (jSONObject.getInt("status") == 0) {

                        sendVerification(phone);

                    } else {
                        ToastUtil.showToast(mContext,
                                jSONObject.getString("msg"), Toast.LENGTH_SHORT);

                        handle.sendEmptyMessageWhat(0);
                    }

                } catch (JSONException e1) {
                    // A response without an int status or a msg string also just hides progress.
                    handle.sendEmptyMessageWhat(0);
                    e1.printStackTrace();
                }

            }
        }, mContext);

    }

    /**
     * 发验证码
     */
    final void sendVerification(final String phone) {
        BeanGetVerification mKey;
        mKey = new BeanGetVerification(phone);
        mKey.setActionName("/user/verification");

        ApiRequests.sendRequest(mKey, 1, new DataListener() {

            @Override
            public void getDataErrorListener(String error, boolean status) {
                handle.sendEmptyMessageWhat(0);
            }

            @Override
            public void getDataSucceedListener(JSONObject jSONObject) {
                try {
                    // A non-zero status or malformed JSON returns early, so no countdown starts
                    // and the button stays clickable.
                    if (jSONObject.getInt("status") != 0) {
                        ToastUtil.showToast(mContext,
                                jSONObject.getString("msg"), Toast.LENGTH_SHORT);
                        handle.sendEmptyMessageWhat(0);
                        return;
                    }
                } catch (JSONException e1) {
                    handle.sendEmptyMessageWhat(0);
                    e1.printStackTrace();
                    return;
                }
                // Countdown length is AppPrefs.refreshInterval. The button stays unclickable until
                // message 2 reaches mHandler.
                kJCountDownTimer = new TickTimer(
                        AppPrefs.refreshInterval, mSetDownValue,
                        mHandler);
                kJCountDownTimer.start();

                get_verification_code.setBackgroundColor(getResources()
                        .getColor(R.color.broder_color));
                ToastUtil.showToast(mContext,
                        getString(R.string.sending_verification_code_successfully), Toast.LENGTH_SHORT);

                get_verification_code.setClickable(false);
                handle.sendEmptyMessageWhat(0);
                // 验证码退回时 再点击不需要重新发验证码
                ApplicationController.getInstance().setLastTime(
                        new Date().getTime()
                                + AppPrefs.refreshInterval);
                // Saves the number that was sent a code on the singleton; nothing in this class
                // reads it back.
                ApplicationController.getInstance().setTag(phone);
            }
        }, mContext);
    }

    // 提交新手机号
    final void commitNewPhoneNum(final String phone, String code) {
        BeanSumbitRegist mKey;
        // The code is given both to the constructor and to setVerification. The request is
        // authorised with the last saved login token.
        mKey = new BeanSumbitRegist(phone, code, "");
        mKey.setActionName("/user/phone");
        mKey.setToken(UserPrefsHelper.getLastToken(mContext));
        mKey.setPhone(phone);
        mKey.setVerification(code);
        ApiRequests.sendRequest(mKey, 2, new DataListener() {

            // Left empty, so a failed request gives no message and the screen stays open.
            @Override
            public void getDataErrorListener(String error, boolean status) {
            }

            @Override
            public void getDataSucceedListener(JSONObject jSONObject) {
                try {
                    if (jSONObject.getInt("status") == 0) {
                        ToastUtil.showToast(mContext, "修改手机号成功", Toast.LENGTH_SHORT);
                        // Switches the saved account to the new number first, then changes the
                        // profile's source and saves it, so the stored data matches before the
                        // screen closes.
                        UserPrefsHelper.switchAccount(mContext, phone);
                        infoDTO.setSource(phone);
                        UserPrefsHelper.saveUserInfo(mContext, infoDTO);
                        dofinish();
                    } else {
                        // A non-zero status keeps the screen open so the user can retry. A JSON
                        // error only prints the stack trace.
                        ToastUtil.showToast(mContext, "修改手机号失败", Toast.LENGTH_SHORT);
                    }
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
        int index = 0;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Both fields are read on every click, whichever button was pressed.
            String phone_number = verification_code_phone_number.getText()
                    .toString().trim();
            String code = verification_code_content.getText().toString().trim();
            switch (index) {
                // 获取验证码
                case 0:
                    // Emptiness is checked before format so each case gets its own message.
                    // isValidPhone receives the same trimmed text as phone_number.
                    if (!phone_number.equals("")) {
                        if (CommonUtils
                                .isValidPhone(verification_code_phone_number
                                        .getText().toString().trim())) {
                            checkPhoneRegist(phone_number);
                        } else {
                            ToastUtil.showToast(mContext,
                                    getString(R.string.hint_register_phone_message),
                                    Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastUtil.showToast(mContext, "号码输入不能为空，请重新输入",
                                Toast.LENGTH_SHORT);
                    }
                    break;
                // 获取下一步 确认
                case 1:
                    if (!code.equals("")) {
                        // Only the length is checked, so any four characters are submitted
                        // together with whatever is currently in the phone field.
                        if (code.length() == 4) {
                            commitNewPhoneNum(phone_number, code);
                        } else {
                            ToastUtil.showToast(mContext, "请输入正确的验证码",
                                    Toast.LENGTH_SHORT);

                        }
                    } else {
                        ToastUtil.showToast(mContext, "验证码不能为空", Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
