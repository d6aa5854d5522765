/*
 * Dialog button handler that starts chat logout, clears the saved token and login info, and
 * dismisses the shared prompt dialog.
 */
package com.sydenex.youche.manger;

import android.view.View;

import com.sydenex.youche.util.UserPrefsHelper;

class LogoutClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ApplicationController.logout();
		UserPrefsHelper.saveToken(ApplicationController.getInstance(), "",
				"");
		UserPrefsHelper.saveLoginInfo(ApplicationController.getInstance(),
				"");
		ApplicationController.currentDialog.dismiss();
		

	}

}
