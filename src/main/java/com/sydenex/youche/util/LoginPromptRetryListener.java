/*
 * Confirm handler for the prompt from checkLoginForSeller. It acts exactly like
 * LoginPromptOkListener, opening LoginActivity and closing LoginGuard.loginDialog.
 */
package com.sydenex.youche.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sydenex.youche.ui.LoginActivity;

class LoginPromptRetryListener implements View.OnClickListener {

	private final Context context;

	LoginPromptRetryListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		intent.putExtra("in", true);
		context.startActivity(intent);
		LoginGuard.loginDialog.dismiss();

	}
}
