package com.sydenex.youche.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanSubmitLogin;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.QqLoginHandler;
import com.sydenex.youche.util.prefs.WeiboLoginHandler;
import com.sydenex.youche.view.util.LoadingHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面：手机号加密码登录，注册、找回密码，QQ、微信、微博登录
 */
public class LoginActivity extends AbstractActivity implements View.OnClickListener {
	/**
	 * 注册页和第三方登录成功后通过它关闭登录页
	 */
	public static LoginActivity loginActivity;

	/**
	 * Request code for the find-password screen. onActivityResult checks it first, and every other
	 * code goes to the Weibo handler.
	 */
	private static final int REQUEST_FIND_PASSWORD = 1;

	String Tag = LoginActivity.class.getSimpleName();
	Context mContext;
	private EditText et_phone;
	private EditText et_pwd;
	private ImageView login_back;
	private TextView login_look;
	/**
	 * 从应用内打开（需要登录的地方跳过来）：返回只关闭本页
	 */
	private boolean isIn;
	WeiboLoginHandler weiboHandler;
	LoadingHandler handle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Without the "in" extra the screen counts as the app's first page, so it shows "look
		// around" instead of back.
		isIn = getIntent().getBooleanExtra("in", false);
		// 已经登录过：直接进主页，推送带来的 to 等参数一起带过去
		if (LoginGuard.isLoggedIn(mContext)) {
			Intent intent = getIntent();
			intent.setClass(mContext, HomeActivityV2.class);
			startActivity(intent);
			// This returns before the static reference is set and before the layout is inflated,
			// so no view fields exist on this path.
			dofinish();
			return;
		}
		// This is set only when the login screen is really shown. onDestroy clears it only while
		// it still points at this instance.
		loginActivity = this;
		handle = new LoadingHandler(mContext);
		setContentView(R.layout.activity_login);

		login_back = (ImageView) findViewById(R.id.login_back);
		login_back.setOnClickListener(this);
		login_look = (TextView) findViewById(R.id.tv_login_look);
		login_look.setOnClickListener(this);
		// 应用内打开时显示返回，作为第一页时可以先进主页逛逛
		login_back.setVisibility(isIn ? View.VISIBLE : View.GONE);
		login_look.setVisibility(isIn ? View.GONE : View.VISIBLE);

		et_phone = (EditText) findViewById(R.id.et_login_phone);
		et_pwd = (EditText) findViewById(R.id.et_login_pwd);
		et_phone.setText(UserPrefsHelper.getSavedName(mContext));

		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_login_regist).setOnClickListener(this);
		findViewById(R.id.tv_login_forget).setOnClickListener(this);
		findViewById(R.id.iv_login_qq).setOnClickListener(this);
		findViewById(R.id.iv_login_weixin).setOnClickListener(this);
		findViewById(R.id.iv_login_weibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			// Both fields are trimmed, so surrounding spaces never count toward the phone check or
			// the password length.
			String phone = et_phone.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			if (!CommonUtils.isValidPhone(phone)) {
				LogUtil.logInfo("点击登录按钮－号码格式不正确");
				ToastUtil.showToast(mContext, getString(R.string.login_phone_note), 1);
			} else if (pwd.length() < 6 || pwd.length() > 20) {
				Toast.makeText(mContext, R.string.regist_pcd_error, Toast.LENGTH_LONG).show();
			} else {
				// Only the MD5 of the password with a fixed suffix appended is passed on, not the
				// typed text.
				login(phone, CommonUtils.md5(pwd + "@12gang"));
			}
			break;
		case R.id.tv_login_regist:
			startActivity(new Intent(mContext, RegistActivity.class));
			break;
		case R.id.tv_login_forget:
			startActivityForResult(new Intent(mContext, FindPasswordActivity.class), REQUEST_FIND_PASSWORD);
			break;
		case R.id.iv_login_qq:
			new QqLoginHandler().startLogin(this);
			break;
		case R.id.iv_login_weixin:
			if (!ApplicationController.getWxApi().isWXAppInstalled()) {
				ToastUtil.showToast(mContext, "尚未安装微信，请先安装微信", 0);
			} else {
				// 告诉 WXEntryActivity 这次是登录，不是分享
				ApplicationController.loggedIn = true;
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				ApplicationController.getWxApi().sendReq(req);
			}
			break;
		case R.id.iv_login_weibo:
			weiboHandler = new WeiboLoginHandler(this);
			weiboHandler.startWeiboAuth();
			break;
		case R.id.tv_login_look:
			startActivity(new Intent(mContext, HomeActivityV2.class));
			dofinish();
			break;
		case R.id.login_back:
			dofinish();
			break;
		default:
			break;
		}
	}

	final void login(final String phoneNumber, String password) {
		// Message 3 shows the loading state. Both callbacks send 0 first to hide it.
		handle.sendEmptyMessageWhat(3);
		BeanSubmitLogin login = new BeanSubmitLogin(phoneNumber, password,
				CommonUtils.getDeviceId2(mContext));
		login.setActionName("/user/login");
		// The token stored for this phone number is sent with the login.
		login.setToken(UserPrefsHelper.getTokenForPhone(mContext, phoneNumber));
		ApiRequests.sendRequest(login, 1, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject response) {
				handle.sendEmptyMessageWhat(0);
				try {
					// Status 0 means success and 60008 means the app version is too low. Any other
					// status shows the server's msg text.
					if (response.getInt("status") == 0) {
						LogUtil.logDebug(Tag, "用户登录成功");
						UserPrefsHelper.saveLoginInfo(mContext, response.getJSONObject("user").toString());
						UserPrefsHelper.addFriend(CommonUtils.md5("11111111111111111"), mContext);
						// Saving the number here is what pre-fills the phone field the next time
						// this screen opens.
						UserPrefsHelper.saveSavedName(mContext, phoneNumber);
						Intent intent = new Intent(mContext, HomeActivityV2.class);
						intent.putExtra("hxlogin", false);
						// NEW_TASK is added and dofinish closes this page, so the home page does
						// not return here on back.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("account_removed", true);
						startActivity(intent);
						dofinish();
					} else if (response.getInt("status") == 60008) {
						ToastUtil.showToast(mContext, "当前版本过低，请更新到最新版本", Toast.LENGTH_SHORT);
					} else {
						LogUtil.logDebug(Tag, "用户登录－" + response.getString("msg"));
						ToastUtil.showToast(mContext, response.getString("msg"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataErrorListener(String errorMsg, boolean fromDB) {
				// Network errors only hide the loading state; no message is shown.
				handle.sendEmptyMessageWhat(0);
			}
		}, mContext);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 找回密码成功后把手机号填回来
		if (requestCode == REQUEST_FIND_PASSWORD) {
			if (resultCode == RESULT_OK && data != null) {
				et_phone.setText(data.getStringExtra("phone"));
				et_pwd.setText("");
			}
		} else if (weiboHandler != null && weiboHandler.ssoAuthHandler != null) {
			// This is reached only after a Weibo login was started from this instance.
			weiboHandler.ssoAuthHandler.a(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer login screen may already own the static reference, so only this instance's own
		// reference is cleared.
		if (loginActivity == this) {
			loginActivity = null;
		}
	}
}
