/*
 * Lets the user type an invite code and submit it to the server, while the close icon, the skip
 * text and the back key each open HomeActivityV2 and then call dofinish. A text watcher enables
 * submitting by setting submit_status once the input is longer than three characters. Submitting
 * posts the code with the stored login token, and a reply status of 0 shows the reward popup with
 * flag 2. After the first layout pass, the popup is shown once with flag 1, anchored on the close
 * icon. showAnimation dismisses any showing popup before making a new one, and onDestroy dismisses
 * one that is still showing.
 */
package com.sydenex.youche.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanPostInvite;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.RewardPopup;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInviteCodeActivityV2 extends AbstractActivity {
    /**
     * Guards the global layout listener, which is never removed and fires on every layout pass, so
     * the opening popup appears only once.
     */
    boolean isshow;
    /**
     * Is 1 when the input is long enough and 0 otherwise; it starts at 0, so taps on submit are
     * ignored until a qualifying edit.
     */
    int submit_status;
    Context mContext;
    LoadingHandler myHandle;
    private ImageView delect;
    private TextView invite_jump;
    TextView invite_submit;
    EditText invite_number;
    RewardPopup moneyPopupWindow;

    private void initView() {
        delect = (ImageView) findViewById(R.id.iv_invite_delect);
        invite_jump = (TextView) findViewById(R.id.tv_invite_jump);
        invite_submit = (TextView) findViewById(R.id.tv_invite_submit);
        invite_number = (EditText) findViewById(R.id.et_invite_number);
        delect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(mContext, HomeActivityV2.class);
                startActivity(intent);
                dofinish();

            }
        });
        invite_jump.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(mContext, HomeActivityV2.class);
                startActivity(intent);
                dofinish();
            }
        });
        invite_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // For example, "abc" sets the grey background and status 0, and "abcd" sets the
                // active background and status 1.
                final String number = invite_number.getText().toString();
                if (!number.equals("") && number.length() > 3) {
                    invite_submit.setBackgroundResource(R.drawable.btn_submit_on_clock);
                    submit_status = 1;
                } else {
                    invite_submit.setBackgroundResource(R.drawable.btn_submit_off_clock);
                    submit_status = 0;
                }
            }
        });
        invite_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // 点击提交的时候，触发这个方法，提交邀请码，返回成功之后的时候，播放动画。
                if (submit_status == 1) {
                    submitInviteNumberData(invite_number.getText().toString());
                }
            }
        });
    }

    /**
     * A popup that is still showing is dismissed first, so at most one reward popup is on screen;
     * the new one is anchored on the close icon.
     */
    final void showAnimation(final int flag) {
        if (null != moneyPopupWindow) {
            if (moneyPopupWindow.isShowing()) {
                moneyPopupWindow.dismiss();
            }
        }
        moneyPopupWindow = new RewardPopup(this, flag);
        moneyPopupWindow.showAt(delect);
        moneyPopupWindow.playAnimation();
    }

    final void submitInviteNumberData(final String code) {
        // Loading message 3 is sent before the request, and message 0 is sent in both callbacks,
        // so the loading state ends whether the call succeeds or fails.
        myHandle.sendEmptyMessageWhat(3);
        final BeanPostInvite postInvite = new BeanPostInvite();
        postInvite.setActionName("/user/invite/");
        postInvite.setCode(code);
        // The request carries the last saved token from UserPrefsHelper together with the typed
        // code.
        postInvite.setToken(UserPrefsHelper.getLastToken(mContext));
        ApiRequests.sendRequest(postInvite, 2, new DataListener() {

            @Override
            public void getDataSucceedListener(final JSONObject jsonObject) {
                myHandle.sendEmptyMessageWhat(0);
                try {
                    // Status 0 plays the reward popup with flag 2, and 40013 shows a toast saying
                    // the code does not exist. Any other status gets no feedback beyond the
                    // loading message sent above. A reply without an int "status" ends in the
                    // catch below.
                    if (jsonObject.getInt("status") == 0) {
                        showAnimation(2);
                    } else if (jsonObject.getInt("status") == 40013) {
                        ToastUtil.showToast(mContext, " 这个邀请码不存在，请重新填写～", 0);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getDataErrorListener(final String Msg, final boolean isConnect) {
                // On failure only the loading state is cleared; the message and connection flag
                // are not shown.
                myHandle.sendEmptyMessageWhat(0);
            }
        }, mContext);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The handler is built from mContext, so that assignment must come first.
        myHandle = new LoadingHandler(mContext);
        setContentView(R.layout.activity_code_invite);
        initView();
        // The listener is registered on the close icon because the popup is anchored to it, and
        // showing it needs the icon laid out.
        delect.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!isshow) {
                    isshow = true;
                    showAnimation(1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing is dismissed together with the activity.
        if (null != moneyPopupWindow) {
            if (moneyPopupWindow.isShowing()) {
                moneyPopupWindow.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean flag = false;
        // Only the first back press (repeat count 0) goes to HomeActivityV2 and returns false.
        // Repeated back events and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            final Intent i = new Intent(mContext, HomeActivityV2.class);
            startActivity(i);
            dofinish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }
}
