package com.sydenex.youche.huanxin.applib;

import android.view.View;

class ConfirmDismissListener implements View.OnClickListener {

	final ChatActivity activity;
	
	ConfirmDismissListener(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Calls quitGroup before dismissing quitGroupDialog, whichever view was tapped.
		activity.quitGroup();
		activity.quitGroupDialog.dismiss();
	}

}
