/*
 * Leaves the intention cars screen without a result. It sets RESULT_CANCELED with an empty intent
 * before finishing through dofinish, so the caller receives that result, and then dismisses the
 * confirm dialog.
 */
package com.sydenex.youche.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class IntentionCarsDismissListener implements View.OnClickListener {
	final IntentionCarsActivity activity;

	IntentionCarsDismissListener(IntentionCarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.dofinish();
		activity.confirmDialog.dismiss();
	}
}
