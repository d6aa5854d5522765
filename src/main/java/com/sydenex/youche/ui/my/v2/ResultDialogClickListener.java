/*
 * Only button of the post-submit notice: closes the dialog, then leaves the screen through the
 * activity's reback.
 */
package com.sydenex.youche.ui.my.v2;

import android.view.View;

class ResultDialogClickListener implements View.OnClickListener{
	final SubmitResultListener owner;

	ResultDialogClickListener(SubmitResultListener submitResult) {
		owner=submitResult;
	}

	@Override
	public void onClick(View view) {
		owner.activity.dialog.dismiss();
		owner.activity.reback();				
	}
}
