/*
 * Confirm button of the resubmit dialog: runs the normal submit checks, then closes the dialog.
 */
package com.sydenex.youche.ui.my.v2;

import android.view.View;

class ResubmitConfirmListener implements View.OnClickListener{
	final SubmitClickListener owner;

	ResubmitConfirmListener(SubmitClickListener submitClick) {
		owner=submitClick;
	}

	@Override
	public void onClick(View view) {
		// Reaches the activity through the owning SubmitClickListener rather than holding its own
		// reference.
		owner.submitUserDataClick();
		owner.activity.dialog.dismiss();				
	}
}
