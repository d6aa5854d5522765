/*
 * While noCarView is visible, a tap opens the brand chooser with from set to "nocar" and request
 * code 0. Otherwise it confirms the current cars by calling finishWithCars with true.
 */
package com.sydenex.youche.activity;

import android.content.Intent;
import android.view.View;

class IntentionCarsNoCarListener implements View.OnClickListener {
	final IntentionCarsActivity activity;

	IntentionCarsNoCarListener(IntentionCarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.noCarView.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent(activity.context,
					ChooseCarBrandActivity.class);
			intent.putExtra("from", "nocar");
			activity.startActivityForResult(intent, 0);
		} else {
			activity.finishWithCars(true);
		}
	}
}
