/*
 * Binds a phone number and password to the account behind the stored token. Tapping the code
 * button checks the number locally, asks the server whether it is registered, and on status 0
 * requests an SMS code and starts a TickTimer that drives mHandler's countdown label. The commit
 * button checks the code and password, then sunmitAllData posts the binding. On success the saved
 * profile gets the phone, and a missing region triggers getPhoneFromWhere then submitPhoneFrom.
 * Those paths end in reback, returning the phone to the caller. LoadingHandler gets what 3 before
 * requests and what 0 when a chain stops.
 */
package com.sydenex.youche.ui.my.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanCheckPhoneNumberIsRegister;
import com.sydenex.youche.network.databean.BeanGetPhoenFromWhere;
import com.sydenex.youche.network.databean.BeanGetVerification;
import com.sydenex.youche.network.databean.BeanPutBindingPhone;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.TickTimer;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号码的Activity
 */
public class PersonalInfoBindingPhoneActivity extends AbstractActivity {
	/**
	 * mHandler reads what 1 as a countdown tick whose obj holds the remaining milliseconds.
	 */
	private static final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 1;
	/**
	 * mHandler reads what 2 as the end of the countdown and restores the button.
	 */
	private static final int UI_KAI_JIANG_ZHONG_MSG = 2;
	/**
	 * Passed to TickTimer as its second argument when sendVerification starts the countdown.
	 */
	long mSetDownValue = 1000; // 倒计时间隔(ms)
	// 控件
	/**
	 * 获取验证码
	 */
	TextView binding_bt_get_the_code;
	/**
	 * 密码
	 */
	EditText binding_et_pwd;
	/**
	 * 电话号码
	 */
	EditText binding_et_phone_number;
	/**
	 * 绑定按钮
	 */
	private TextView binding_commit;
	/**
	 * 短信验证码
	 */
	EditText msg_code;
	/**
	 * 返回按钮
	 */
	private ImageView back;
	/**
	 * 用户详细信息
	 */
	Product infoDTO;
	/**
	 * 验证码倒计时
	 */
	TickTimer kJCountDownTimer;

	/**
	 * 上下文
	 */
	Context mContext;
	/**
	 * 加载提示
	 */
	LoadingHandler handle = new LoadingHandler(this);
	/**
	 * 待提交的用户资料
	 */
	BeanSumbitUserData editorUserInfo = new BeanSumbitUserData();
	/**
	 * 验证码倒计时显示
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UI_KAI_JIANG_DAO_JI_SHI_MSG:
				// obj is parsed as milliseconds and integer-divided by 1000, so 59500 becomes
				// "59s" inside the binding_recall format.
				binding_bt_get_the_code.setText(String.format(
						getString(R.string.binding_recall),
						(Long.parseLong(msg.obj.toString()) / 1000) + "s"));
				binding_bt_get_the_code.setTextColor(getResources().getColor(
						R.color.basic_color_d));
				break;

			case UI_KAI_JIANG_ZHONG_MSG:
				// Undoes what sendVerification set on success: label, colors and the disabled
				// click state.
				binding_bt_get_the_code.setText(getString(R.string.binding_2));
				binding_bt_get_the_code
						.setBackgroundColor(getResources().getColor(R.color.bg));
				binding_bt_get_the_code.setTextColor(getResources().getColor(
						R.color.basic_color_a));
				binding_bt_get_the_code.setClickable(true);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 连接服务器验证手机号码
	 */
	final void checkPhoneRegist(final String phone) {
		// Loading stays up on status 0, because sendVerification sends what 3 again and dismisses
		// it itself.
		handle.sendEmptyMessageWhat(3);
		BeanCheckPhoneNumberIsRegister sendRegix = new BeanCheckPhoneNumberIsRegister(
				phone);
		sendRegix.setActionName("/user/phone");
		ApiRequests.sendRegixRequest(sendRegix, new DataListener() {

			@Override
			public void getDataErrorListener(String error, boolean isSystem) {
				handle.sendEmptyMessageWhat(0);
			}

			@Override
			public void getDataSucceedListener(JSONObject response) {

				try {
					// Status 0 means the number is free, so the chain moves straight on to
					// requesting the SMS code.
					if (response.getInt("status") == 0) {
						sendVerification(phone);
					} else if (response.getInt("status") == 45010) {
						handle.sendEmptyMessageWhat(0);
						ToastUtil
								.showToast(
										mContext,
										"该账号已注册，暂无法自动绑定。如需合并账号，请联系车小秘",
										0);
					} else {
						// Any other status shows the server's own msg text.
						ToastUtil.showToast(mContext,
								response.getString("msg"), 0);
						handle.sendEmptyMessageWhat(0);
					}
				} catch (JSONException e) {
					// A malformed response only hides loading, leaving the button usable for
					// another try.
					handle.sendEmptyMessageWhat(0);
					e.printStackTrace();
				}
			}
		}, mContext);

	}

	/**
	 * 获取手机号码的归属地址
	 */
	final void getPhoneFromWhere(final String phone) {
		BeanGetPhoenFromWhere getPhoenFromWhere = new BeanGetPhoenFromWhere();
		// Runs only after a successful binding, so every branch below ends in reback or in
		// submitPhoneFrom, which itself always ends in reback.
		getPhoenFromWhere.setActionName("/app/GetMobileAddress");
		getPhoenFromWhere.setMobile(phone);
		ApiRequests.sendPhoneAreaRequest(getPhoenFromWhere,
				new DataListener() {

					// Binding is done already: without a region the page still returns the phone.
					@Override
					public void getDataErrorListener(String error,
							boolean isSystem) {
						handle.sendEmptyMessageWhat(0);
						reback(phone);
					}

					@Override
					public void getDataSucceedListener(JSONObject response) {
						try {
							// This endpoint signals success with status 1, unlike the status 0
							// checked by the other requests here.
							if (response.getInt("status") == 1) {
								String p = response.has("province") == true ? response
										.getString("province") : "";
								String c = response.has("city") == true ? response
										.getString("city") : "";
								String city = response.has("area") == true ? response
										.getString("area") : "";
								String pStr = response.has("provincename") == true ? response
										.getString("provincename") : "";
								String cStr = response.has("cityname") == true ? response
										.getString("cityname") : "";
								String cityStr = response.has("areaname") == true ? response
										.getString("areaname") : "";
								// Region codes are comma-joined and absent keys become empty
								// strings, so province 44, city 4403 and no area give "44,4403,".
								editorUserInfo.setLocation(p + "," + c + ","
										+ city);
								// The same codes go into the profile's images array, the field
								// sunmitAllData inspects to decide whether a lookup is needed.
								String[] images = { p, c, city };
								infoDTO.setImages(images);
								// Readable names are space-joined for display, separate from the
								// code string sent to the server.
								infoDTO.setAddress(pStr + " " + cStr + " "
										+ cityStr);
								// Loading stays visible here; submitPhoneFrom dismisses it on
								// every outcome.
								submitPhoneFrom(phone);
							} else {
								handle.sendEmptyMessageWhat(0);
								reback(phone);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handle.sendEmptyMessageWhat(0);
							reback(phone);
						}
					}
				}, mContext);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		binding_bt_get_the_code = (TextView) this
				.findViewById(R.id.binding_bt_get_the_code);
		binding_commit = (TextView) this.findViewById(R.id.binding_commit);
		binding_et_pwd = (EditText) this.findViewById(R.id.binding_et_pwd);
		binding_et_phone_number = (EditText) this
				.findViewById(R.id.binding_et_phone_number);
		msg_code = (EditText) this.findViewById(R.id.msg_code);

		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
		binding_bt_get_the_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text must be non-empty and pass CommonUtils.isValidPhone before any
				// request is made.
				String strPhone = binding_et_phone_number.getText().toString()
						.trim();
				if (!strPhone.equals("")) {
					if (!CommonUtils.isValidPhone(binding_et_phone_number.getText()
							.toString().trim())) {
						ToastUtil.showToast(mContext,
								getString(R.string.register_message_5), 1);
						return;
					}
					// 验证手机号码是否注册
					checkPhoneRegist(strPhone);
				} else {
					ToastUtil.showToast(mContext, "号码输入不能为空，请重新输入", 0);
					return;
				}
			}
		});

		binding_commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The SMS code must be exactly four characters after trimming.
				if (msg_code.getText().toString().trim().length() != 4) {
					ToastUtil.showToast(mContext,
							getString(R.string.register_message_11), 1);
					return;
				}
				String pwd = binding_et_pwd.getText().toString().trim();
				// Password length must be 6 to 20 characters inclusive.
				if (pwd.length() < 6 || pwd.length() > 20) {
					ToastUtil.showToast(mContext,
							getString(R.string.binding_safer), 1);
					return;
				}
				// The phone is read again at submit time, so a number edited after requesting the
				// code is what gets bound.
				sunmitAllData(binding_et_phone_number.getText().toString()
						.trim(), pwd, msg_code.getText().toString().trim());
			}
		});
	}

	/**
	 * Hands the phone back under the extra "phone" with RESULT_OK, then closes the screen through
	 * dofinish.
	 */
	final void reback(String phone) {
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		setResult(Activity.RESULT_OK, intent);
		dofinish();
	}

	/**
	 * 向服务器请求短信验证码
	 */
	final void sendVerification(final String phone) {
		handle.sendEmptyMessageWhat(3);
		BeanGetVerification sendRegix = new BeanGetVerification(phone);
		sendRegix.setActionName("/user/verification");
		ApiRequests.sendRequest(sendRegix, 1, new DataListener() {

			@Override
			public void getDataErrorListener(String error, boolean isSystem) {
				handle.sendEmptyMessageWhat(0);
			}

			@Override
			public void getDataSucceedListener(JSONObject response) {
				// optInt with a default of -1 makes a missing status count as failure instead of
				// throwing.
				if (response.optInt("status", -1) != 0) {
					ToastUtil.showToast(mContext, response.optString("msg"), 0);
					handle.sendEmptyMessageWhat(0);
					return;
				}
				// Cancelling any earlier timer keeps a repeated request from running two
				// countdowns on the same button.
				if (kJCountDownTimer != null) {
					kJCountDownTimer.cancel();
				}
				// AppPrefs.refreshInterval is the first argument and mSetDownValue the second;
				// ticks reach mHandler.
				kJCountDownTimer = new TickTimer(AppPrefs.refreshInterval,
						mSetDownValue, mHandler);
				kJCountDownTimer.start();
				binding_bt_get_the_code
						.setBackgroundResource(R.drawable.register_btn_getback_bg);
				binding_bt_get_the_code.setTextColor(getResources().getColor(
						R.color.basic_color_d));
				ToastUtil.showToast(mContext,
						getString(R.string.register_message_8), 0);
				// The button stays unclickable until mHandler handles what 2.
				binding_bt_get_the_code.setClickable(false);
				handle.sendEmptyMessageWhat(0);
			}
		}, mContext);
	}

	/**
	 * 上传数据到服务器
	 */
	final void submitPhoneFrom(final String phone) {
		editorUserInfo.setActionName("/user/info");
		// The profile update is authorised with the same stored token used for the binding.
		editorUserInfo.setToken(UserPrefsHelper.getLastToken(mContext));
		// Every outcome below calls reback, so the bound phone returns to the caller even when
		// this upload fails.
		ApiRequests.sendRequest(editorUserInfo, 2, new DataListener() {

			@Override
			public void getDataErrorListener(String error, boolean isSystem) {
				handle.sendEmptyMessageWhat(0);
				ToastUtil.showToast(mContext, "数据修改失败，请检查网络", 0);
				reback(phone);
			}

			@Override
			public void getDataSucceedListener(JSONObject response) {
				try {
					if (response.getInt("status") == 0) {
						handle.sendEmptyMessageWhat(0);
						// The region-enriched profile is saved locally only when the server
						// accepts the update.
						UserPrefsHelper.saveUserInfo(mContext, infoDTO);
						reback(phone);
					} else {
						handle.sendEmptyMessageWhat(0);
						ToastUtil.showToast(mContext, "数据修改失败", 0);
						reback(phone);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handle.sendEmptyMessageWhat(0);
					ToastUtil.showToast(mContext, "数据修改失败", 0);
					reback(phone);
				}
			}
		}, mContext);
	}

	/**
	 * 上传所有绑定的数据到服务器
	 */
	final void sunmitAllData(final String phone, final String pwd,
			final String vc) {
		handle.sendEmptyMessageWhat(3);
		BeanPutBindingPhone sendRegix = new BeanPutBindingPhone();
		sendRegix.setActionName("/user/third/auth");
		sendRegix.setToken(UserPrefsHelper.getLastToken(mContext));
		sendRegix.setPhone(phone);
		// The password is MD5-hashed after a fixed suffix is appended; the plain text is never set
		// on the request.
		sendRegix.setPassword(CommonUtils.md5(pwd + "@12gang"));
		sendRegix.setVerification(vc);
		ApiRequests.sendRequest(sendRegix, 2, new DataListener() {

			@Override
			public void getDataErrorListener(String error, boolean isSystem) {
				handle.sendEmptyMessageWhat(0);
			}

			@Override
			public void getDataSucceedListener(JSONObject response) {
				try {
					if (response.getInt("status") == 0) {
						// Local account data switches to the new phone before the profile is
						// touched.
						UserPrefsHelper.switchAccount(mContext, phone);
						infoDTO.setPhone(phone);
						// Saved now so the phone persists even if the later region lookup or
						// upload fails.
						UserPrefsHelper.saveUserInfo(mContext, infoDTO);
						// A null images array means no region is stored yet, so the lookup chain
						// runs; otherwise the screen returns at once.
						if (infoDTO.getImages() == null
								|| infoDTO.getImages().length < 0) {
							getPhoneFromWhere(phone);
						} else {
							reback(phone);
						}
					} else {
						// On a rejected binding the screen stays open with the server's message so
						// the user can retry.
						ToastUtil.showToast(mContext,
								response.getString("msg"), 0);
						handle.sendEmptyMessageWhat(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handle.sendEmptyMessageWhat(0);
				}
			}
		}, mContext);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_personal_information_binding_phone);
		mContext = this;
		// The response callbacks in sunmitAllData and getPhoneFromWhere write into infoDTO, so it
		// is loaded before initView wires the buttons.
		infoDTO = UserPrefsHelper.getDetailInfo(mContext);
		initView();
	}
}
