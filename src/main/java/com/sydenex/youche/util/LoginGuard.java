/*
 * Static gates checked before actions that need an account. Each returns whether to proceed and,
 * when not, sends the user on itself: a prompt dialog to log in, or the page for binding a phone
 * or completing the profile. Logged in means a non-empty last phone number plus stored login info;
 * a complete profile means a non-empty nickname and avatar.
 */
package com.sydenex.youche.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydenex.youche.model.Product;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.my.v2.MyBindingPhoeneActivity;
import com.sydenex.youche.ui.my.v2.MyImprovementActivityV2;
import com.sydenex.youche.view.dialog.PromptDialog;

public class LoginGuard {
	/**
	 * Static so the click listeners can dismiss it; each new prompt replaces the previous
	 * reference.
	 */
	static PromptDialog loginDialog;

	/**
	 * Checks that the user is logged in and has completed the profile (name and avatar, what
	 * MyImprovementActivityV2 collects); otherwise prompts to log in or opens that page.
	 * 
	 * @return true, if both hold.
	 */
	public static boolean checkLogin(Context context) {
		return checkLoginForPublish(context, false);
	}

	/**
	 * forPublish only changes the verb in the prompt text; the checks are those of checkLogin.
	 */
	public static boolean checkLoginForPublish(Context context, boolean forPublish) {
		boolean login;

		if (!isLoggedIn(context)) {
			String flag;
			if (forPublish) {
				flag = "发布";
			} else {
				flag = "操作";
			}

			login = false;
			loginDialog = new PromptDialog(context, new String[] { "亲，您还未登录，登录后才可以" + flag + "哦～", "取消", "登录or注册" }, null,
					new LoginPromptOkListener(context), true);
			loginDialog.show();
		} else {
			// 判断用户是否完善相关资料
			Product user = UserPrefsHelper.getDetailInfo(context);
			// A logged-in user missing a nickname or avatar still gets false, after the profile
			// page is opened.
			if (user.getNickname() == null || user.getNickname().equals("") || user.getAvatar() == null
					|| user.getAvatar().equals("")) {
				context.startActivity(new Intent(context, MyImprovementActivityV2.class));
				login = false;
			}else{
				login = true;
			}
			
		}
		return login;
	}

	/**
	 * Same checks as checkLoginForPublish, with a fixed prompt and LoginPromptRetryListener, which
	 * opens the login page the same way.
	 */
	public static boolean checkLoginForSeller(Context context) {
		boolean login;

		if (!isLoggedIn(context)) {
			login = false;
			loginDialog = new PromptDialog(context, new String[] { "亲，您还未登录，登录后才可以哦～", "取消", "登录or注册" }, null,
					new LoginPromptRetryListener(context), true);
			loginDialog.show();
		} else {
			// 判断用户是否完善相关资料
			Product user = UserPrefsHelper.getDetailInfo(context);
			if (user.getNickname() == null || user.getNickname().equals("") || user.getAvatar() == null
					|| user.getAvatar().equals("")) {
				context.startActivity(new Intent(context, MyImprovementActivityV2.class));
				login = false;
			}else{
				login = true;
			}
		}
		return login;
	}

	/**
	 * Tests the same condition as isLoggedIn but opens LoginActivity directly instead of
	 * prompting; FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context.
	 */
	public static boolean ensureLoggedIn(Context context) {
		boolean login;
		String phone = UserPrefsHelper.getLastPhoneNumber(context);
		if (TextUtils.isEmpty(phone) || phone.equals("")) {
			login = false;
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			intent.putExtra("in", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			login = UserPrefsHelper.getLoginInfo(context) != null;
			if (!login) {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				intent.putExtra("in", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
		return login;
	}

	public static boolean isLoggedIn(Context context) {
		String phone = UserPrefsHelper.getLastPhoneNumber(context);
		return !TextUtils.isEmpty(phone) && !phone.equals("") && UserPrefsHelper.getLoginInfo(context) != null;
	}

	public static boolean checkPhoneBound(Context context) {
		boolean bound;
		Product user = UserPrefsHelper.getDetailInfo(context);
		// An empty phone and "-1" both count as not bound.
		if (user.getPhone().equals("") || user.getPhone().equals("-1")) {
			bound = false;
			context.startActivity(new Intent(context, MyBindingPhoeneActivity.class));
		} else {
			bound = true;
		}
		return bound;
	}

	/**
	 * 
	 * 检查手机号码和个人信息是否填写。如果没有填写，自动拉转到填写页面
	 */
	public static boolean checkPhoneAndProfile(Context context) {
		boolean ok = false;
		Product user = UserPrefsHelper.getDetailInfo(context);
		// The phone is checked first, so at most one page opens: a user with neither phone nor
		// avatar sees only the phone binding page.
		if (user.getPhone().equals("") || user.getPhone().equals("-1")) {
			context.startActivity(new Intent(context, MyBindingPhoeneActivity.class));
		} else if (user.getNickname() == null || user.getNickname().equals("") || user.getAvatar() == null
				|| user.getAvatar().equals("")) {
			context.startActivity(new Intent(context, MyImprovementActivityV2.class));
		} else {
			ok = true;
		}
		return ok;
	}
}
