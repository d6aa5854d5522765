/*
 * Cancel button of the activity's validation dialog: it dismisses the dialog, sets RESULT_CANCELED
 * with an empty intent for the caller, then calls dofinish.
 */
package com.sydenex.youche.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CarBrandCancelListener implements View.OnClickListener {

	final ChooseCarBrandActivity activity;

	CarBrandCancelListener(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.validateDialog.dismiss();
		Intent returnIntent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, returnIntent);
		activity.dofinish();
	}
}
