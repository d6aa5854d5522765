/*
 * Submit button handler: it finishes the folder list activity by calling finishWithResult with
 * false and a null second argument.
 */
package com.sydenex.youche.activity;

import android.view.View;

class ChoosePhotoListSubmitListener implements View.OnClickListener {
	final ChoosePhotoListActivity activity;

	ChoosePhotoListSubmitListener(ChoosePhotoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult(false, null);
	}
}
