/*
 * Confirm handler for the prompt from checkLoginForPublish: opens LoginActivity with the extra
 * "in" set to true, then closes the dialog.
 */
package com.sydenex.youche.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sydenex.youche.ui.LoginActivity;

class LoginPromptOkListener implements View.OnClickListener {

	private final Context context;

	LoginPromptOkListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		intent.putExtra("in", true);
		context.startActivity(intent);
		// Dismisses whatever LoginGuard.loginDialog holds, which is this prompt unless a later one
		// replaced it.
		LoginGuard.loginDialog.dismiss();

	}
}
