/*
 * Opens the brand chooser with from set to "love" and request code 0, but only while loveBrandView
 * is visible; taps while it is invisible or gone do nothing.
 */
package com.sydenex.youche.activity;

import android.content.Intent;
import android.view.View;

class IntentionCarsLoveBrandListener implements View.OnClickListener {
	final IntentionCarsActivity activity;

	IntentionCarsLoveBrandListener(IntentionCarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.loveBrandView.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent(activity.context,
					ChooseCarBrandActivity.class);
			intent.putExtra("from", "love");
			activity.startActivityForResult(intent, 0);
		}
	}
}
