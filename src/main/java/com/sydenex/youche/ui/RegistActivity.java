/*
 * Drives a phone-number sign-up screen. The get-code button checks the number with the server,
 * then requests an SMS code and starts a countdown that ticks once per second. The finish button
 * validates the form, registers, then logs in with the same hashed password before moving on to
 * LoginInviteCodeActivityV2. Each request chain sends 3 to the LoadingHandler when it starts and 0
 * when it ends; after a successful register, the 0 is left to the login that follows. The
 * countdown deadline and the phone number are kept in ApplicationController, so reopening the
 * screen before the deadline restores the locked button, the remaining time and the number.
 */
package com.sydenex.youche.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.activity.popup.RegistDialog;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanCheckPhoneNumberIsRegister;
import com.sydenex.youche.network.databean.BeanGetVerification;
import com.sydenex.youche.network.databean.BeanSubmitLogin;
import com.sydenex.youche.network.databean.BeanSumbitRegist;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.TickTimer;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.RewardPopup;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class RegistActivity extends SlidingNoAnimationActivity implements
		View.OnClickListener {
	String Tag = RegistActivity.class.getSimpleName();

	Context mContext;
	private TextView user_login_title;
	private TextView steam_sales_staff_messageinfo;
	private ImageView regist_back;
	private TextView carry_out;
	private EditText et_msg_code;
	private EditText et_pwd;
	private EditText et_phone_number;
	private RewardPopup moneyPopupWindow;
	/**
	 * Message codes handled by mHandler: 0x01 shows the remaining seconds on the code button, and
	 * 0x02 turns it back into a clickable get-code button.
	 */
	private static final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 0x01;
	private static final int UI_KAI_JIANG_ZHONG_MSG = 0x02;
	TextView bt_get_the_code;

	/**
	 * Tick interval in milliseconds, passed to every TickTimer this class creates.
	 */
	long mSetDownValue = 1000;
	/**
	 * Holds only the most recently started timer, which onDestroy cancels.
	 */
	TickTimer kJCountDownTimer;
	LoadingHandler handle = new LoadingHandler(RegistActivity.this);

	/**
	 * Created as a field, so it is bound to the looper of the thread that constructs the activity,
	 * and countdown updates reach the views there.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UI_KAI_JIANG_DAO_JI_SHI_MSG:

				// msg.obj carries the remaining milliseconds; integer division gives whole
				// seconds, so 45999 becomes "45s" in the verification_code_ing text.
				bt_get_the_code.setText(String.format(
						getResources().getString(
								R.string.verification_code_ing),
						Long.parseLong(msg.obj.toString()) / 1000 + "s"));
				bt_get_the_code.setTextColor(getResources().getColor(
						R.color.blue));
				
				break;

			case UI_KAI_JIANG_ZHONG_MSG:
				bt_get_the_code.setText(getResources().getString(
						R.string.get_verification_code));
				// Starting a countdown sets a drawable background, while the reset sets a plain
				// colour, and re-enables the click that was disabled when the countdown began.
				bt_get_the_code.setBackgroundColor(getResources().getColor(
						R.color.general_denglu_yes_press));
				bt_get_the_code.setTextColor(getResources().getColor(
						R.color.login_white));
				bt_get_the_code.setClickable(true);

				break;

			default:
				break;
			}
		}
	};

	private void showAnimation() {
		// Builds a new RewardPopup with argument 1 on every call, anchors it at layout_top and
		// starts its animation.
		moneyPopupWindow = new RewardPopup(this, 1);
		moneyPopupWindow.showAt(findViewById(R.id.layout_top));
		moneyPopupWindow.playAnimation();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = RegistActivity.this;
		setContentView(R.layout.activity_regist_layout);
		regist_back = (ImageView) findViewById(R.id.regist_back);
		regist_back.setOnClickListener(this);
		bt_get_the_code = (TextView) findViewById(R.id.bt_get_the_code);
		bt_get_the_code.setOnClickListener(this);

		carry_out = (TextView) findViewById(R.id.carry_out);
		carry_out.setOnClickListener(this);

		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		et_phone_number.setOnClickListener(this);

		et_msg_code = (EditText) findViewById(R.id.et_msg_code);
		et_msg_code.setOnClickListener(this);

		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd.setOnClickListener(this);
		user_login_title = (TextView) findViewById(R.id.user_login_title);
		steam_sales_staff_messageinfo = (TextView) findViewById(R.id.steam_sales_staff_messageinfo);
		// 检验时间控制
		if (ApplicationController.getInstance().getLastTime() > (new Date())
				.getTime()) {

			kJCountDownTimer = new TickTimer(
					ApplicationController.getInstance().getLastTime()
							- (new Date()).getTime(), mSetDownValue, mHandler);
			kJCountDownTimer.start();
			bt_get_the_code.setBackgroundResource(R.drawable.general_select);
			bt_get_the_code.setTextColor(getResources().getColor(R.color.blue));
			bt_get_the_code.setClickable(false);

			// Refills the number the pending code was sent to.
			et_phone_number.setText(ApplicationController.getInstance()
					.getTag());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_get_the_code:
			String phoneNo = et_phone_number.getText().toString().trim();

			// An invalid number never reaches the server; only a toast is shown.
			if (CommonUtils.isValidPhone(phoneNo)) {

				LogUtil.logInfo("点击获取验证码按钮－提交验证码获取请求");
				checkPhoneRegist(phoneNo);
			} else {
				LogUtil.logInfo("点击获取验证码按钮－号码格式不正确");
				ToastUtil.showToast(mContext,
						getString(R.string.login_phone_note), 1);
			}

			break;
		case R.id.regist_back:
			LogUtil.logInfo("点击返回按钮");
			dofinish();
			break;
		case R.id.carry_out: // 完成
			// Checks run in order and only the first failure is reported: the phone format, then a
			// code of exactly 4 characters, then a password of 6 to 20 characters after trimming.
			if (!CommonUtils.isValidPhone(et_phone_number.getText().toString()
					.trim())) {
				LogUtil.logInfo("点击完成按钮－号码格式不正确");
				ToastUtil.showToast(mContext,
						getString(R.string.login_phone_note), 1);
			} else if (et_msg_code.getText().toString().trim().length() != 4) {
				Toast.makeText(RegistActivity.this,
						R.string.regist_code_error, Toast.LENGTH_LONG).show();
			} else if (et_pwd.getText().toString().trim().length() < 6
					|| et_pwd.getText().toString().trim().length() > 20) {
				Toast.makeText(RegistActivity.this, R.string.regist_pcd_error,
						Toast.LENGTH_LONG).show();
			} else {

				submitRegistInfo(et_phone_number.getText().toString().trim(),
						et_pwd.getText().toString().trim(), et_msg_code
								.getText().toString().trim());
			}
			break;

		default:
			break;
		}

	}

	// 根据点击返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key finishes the screen; repeated events from a held
		// key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			LogUtil.logInfo("点击返回按钮");
			// 退出当前Activity
			dofinish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		// The timer is null if no countdown was ever started on this screen.
		if (kJCountDownTimer != null) {
			kJCountDownTimer.cancel();

		}
		super.onDestroy();
	}

	/**
	 * 提交注册信息到服务器
	 */
	private void submitRegistInfo(final String phoneNumber, final String password,
			String code) {
		// Starts the loading state. Failure paths end it here, but on success it stays on until
		// login ends it or gotoNextActivity runs.
		handle.sendEmptyMessageWhat(3);

		BeanSumbitRegist regist = null;

		// The password is MD5-hashed after appending a fixed suffix. login receives the same hash,
		// so both requests carry identical credentials.
		regist = new BeanSumbitRegist(phoneNumber, code, CommonUtils.md5(password + "@12gang"));
		regist.setActionName("/user/register");
		ApiRequests.sendRequest(regist, 1,
				new DataListener() {

					@Override
					public void getDataSucceedListener(JSONObject response) {
						try {
							if (response.getInt("status") == 0) {
								LogUtil.logDebug(Tag, "用户注册成功");
								// Registration success leads straight into login; the user never
								// types the password twice.
								login(phoneNumber,
										CommonUtils.md5(password + "@12gang"));
								// 记录注册成功时的时间
								time = new Date().getTime();

							} else {
								LogUtil.logDebug(Tag,
										"用户注册－" + response.getString("msg"));
								ToastUtil.showToast(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT);
								handle.sendEmptyMessageWhat(0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handle.sendEmptyMessageWhat(0);
						}
					}

					@Override
					public void getDataErrorListener(String errorMsg,
							boolean fromDB) {
						handle.sendEmptyMessageWhat(0);

					}
				}, mContext);

	}

	// 跳转
	final void gotoNextActivity() {
		// The "from" extra set to "new" tells the next screen how it was reached.
		Intent it = new Intent();
		it.putExtra("from", "new");
		it.setClass(mContext, LoginInviteCodeActivityV2.class);
		startActivity(it);
		// Any exception from finishing the login screen is ignored, so this screen still finishes
		// and the loading state still ends.
		try{
			LoginActivity.loginActivity.dofinish();
		}catch(Exception e){
			
		}
		dofinish();
		// Ends the loading state that began in submitRegistInfo.
		handle.sendEmptyMessageWhat(0);
	}

	
	/**
	 * In this class it is reached from checkPhoneRegist after status 0, so it starts no loading
	 * state itself and ends the one begun there on every path.
	 */
	final void sendVerification(final String phone) {
		BeanGetVerification send = new BeanGetVerification(phone);
		send.setActionName("/user/verification");
		ApiRequests.sendRequest(send, 1,
				new DataListener() {

					@Override
					public void getDataSucceedListener(JSONObject response) {
						LogUtil.logInfoTagged(Tag, "获去的验证码ID－"
								+ response.toString());
						// optInt defaults to -1, so a reply without a status counts as failure and
						// no countdown starts.
						if (response.optInt("status", -1) != 0) {
							ToastUtil.showToast(mContext,
									response.optString("msg"), Toast.LENGTH_SHORT);
							handle.sendEmptyMessageWhat(0);
							return;
						}
						// 根据请求回来的数据对验证码按钮操作
						kJCountDownTimer = new TickTimer(AppPrefs.refreshInterval,
								mSetDownValue, mHandler);
						kJCountDownTimer.start();
						bt_get_the_code
								.setBackgroundResource(R.drawable.general_select);
						bt_get_the_code.setTextColor(getResources().getColor(
								R.color.blue));
						// 发送验证码成功！！
						ToastUtil.showToast(mContext, getString(R.string.login_num_note), 0);

						bt_get_the_code.setClickable(false);
						handle.sendEmptyMessageWhat(0);

						// 将当前系统时间与验证码的有效时间相加得到一个长毫秒时间
						ApplicationController
								.getInstance()
								.setLastTime(
										new Date().getTime()
												+ AppPrefs.refreshInterval);
						// Activity中断执行后再回来执行此活动时，需要此电话保证不能切换
						ApplicationController.getInstance().setTag(phone);

					}

					@Override
					public void getDataErrorListener(String errorMsg,
							boolean fromDB) {
						handle.sendEmptyMessageWhat(0);
					}
				}, mContext);

	}

	final void login(final String phoneNumber, String password) {
		// The request carries the device id from getDeviceId2 and any token saved for this phone
		// number.
		BeanSubmitLogin login = new BeanSubmitLogin(phoneNumber, password,
				CommonUtils.getDeviceId2(mContext));
		login.setActionName("/user/login");
		login.setToken(UserPrefsHelper.getTokenForPhone(mContext, phoneNumber));
		ApiRequests.sendRequest(login, 1,
				new DataListener() {

					@Override
					public void getDataSucceedListener(JSONObject response) {

						try {
							if (response.getInt("status") == 0) {
								LogUtil.logDebug(Tag, "用户登录成功");
								JSONObject jsonObject = response
										.getJSONObject("user");
								// Saves the "user" object as JSON text, and a missing key falls
								// into the JSONException path. A friend entry keyed by the MD5 of
								// a fixed digit string is then added before moving on.
								UserPrefsHelper.saveLoginInfo(mContext,
										jsonObject.toString());
								UserPrefsHelper
										.addFriend(
												CommonUtils
														.md5("11111111111111111"),
												mContext);
								gotoNextActivity();

							} else {
								LogUtil.logDebug(Tag,
										"用户登录－" + response.getString("msg"));
								ToastUtil.showToast(mContext,
										response.getString("msg"),
										Toast.LENGTH_SHORT);
								handle.sendEmptyMessageWhat(0);
							}

						} catch (JSONException e) {

							// Ends the loading state here because gotoNextActivity is not reached.
							handle.sendEmptyMessageWhat(0);
							e.printStackTrace();
						}

					}

					@Override
					public void getDataErrorListener(String errorMsg,
							boolean fromDB) {
						handle.sendEmptyMessageWhat(0);
					}
				}, mContext);

	}

	/**
	 * Written in the register success callback.
	 */
	long time;

	private void checkPhoneRegist(final String number) {
		// Starts the loading state that sendVerification or one of the branches below ends.
		handle.sendEmptyMessageWhat(3);

		BeanCheckPhoneNumberIsRegister send = new BeanCheckPhoneNumberIsRegister(
				number);
		send.setActionName("/user/phone");
		ApiRequests.sendRegixRequest(send, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject response) {
				LogUtil.logInfoTagged(Tag, response.toString());

				try {
					// Status 0 chains into the code request, 45010 shows RegistDialog, and any
					// other status shows the server's msg. Every branch except the first ends the
					// loading state here.
					if (response.getInt("status") == 0) {
						// 用户注册验证码请求服务器
						sendVerification(number);
					} else if (response.getInt("status") == 45010) {
						handle.sendEmptyMessageWhat(0);
						RegistDialog dialog = new RegistDialog(
								RegistActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.show();
					} else {
						ToastUtil.showToast(mContext,
								response.getString("msg"), Toast.LENGTH_SHORT);
						handle.sendEmptyMessageWhat(0);
					}
				} catch (JSONException e) {
					handle.sendEmptyMessageWhat(0);
					e.printStackTrace();
				}

			}

			@Override
			public void getDataErrorListener(String errorMsg, boolean fromDB) {
				// A network error ends the loading state without a message, and the button stays
				// clickable.
				handle.sendEmptyMessageWhat(0);
			}
		}, mContext);

	}
}
