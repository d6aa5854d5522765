/*
 * A dialog shown by the registration screen, offering to go to login, to go to password recovery,
 * or to close. Its three views are found and wired in onCreate, so clicks arrive only after the
 * dialog has been shown. onClick tells the views apart by id. Each of the two navigation choices
 * starts its screen, calls the activity's dofinish and then dismisses the dialog.
 */
package com.sydenex.youche.activity.popup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.ui.FindPasswordActivity;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.RegistActivity;
import com.sydenex.youche.util.LogUtil;

public class RegistDialog extends Dialog implements View.OnClickListener {
	/**
	 * The owning registration screen, used as the Context for both intents and as the target of
	 * dofinish.
	 */
	RegistActivity activity;

	public RegistDialog(RegistActivity context) {
		super(context);
		this.activity = context;
	}

	private TextView loginView;
	private TextView findPasswordView;
	private TextView closeView; // 关闭

	@Override
	public void onClick(View v) {

		// Ids other than the three wired views fall to the default branch and are ignored.
		switch (v.getId()) {
		case R.id.dialog_close:
			LogUtil.logInfo("===关闭当前的dialog 界面=>>>");
			dismiss();
			break;
		case R.id.dialog_toregist_login:
			LogUtil.logInfo("===跳转到登录界面=>>>");
			Intent registIntent = new Intent();
			registIntent.setClass(activity, LoginActivity.class);
			activity.startActivity(registIntent);
			activity.dofinish();
			dismiss();
			break;
		case R.id.dialog_toregist_findpassword:
			LogUtil.logInfo("===跳转到找回密码界面=>>>");
			Intent findPwdIntent = new Intent(activity,
					FindPasswordActivity.class);
			activity.startActivity(findPwdIntent);
			activity.dofinish();
			dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_regist_dialog);

		loginView = (TextView) findViewById(R.id.dialog_toregist_login);
		loginView.setOnClickListener(this);

		findPasswordView = (TextView) findViewById(R.id.dialog_toregist_findpassword);
		findPasswordView.setOnClickListener(this);

		closeView = (TextView) findViewById(R.id.dialog_close);
		closeView.setOnClickListener(this);

	}

}
