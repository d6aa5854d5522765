/*
 * Opens the car brand chooser with from set to "love" and request code 0, so Android delivers the
 * result to the intention cars activity's onActivityResult.
 */
package com.sydenex.youche.activity;

import android.content.Intent;
import android.view.View;

class IntentionCarsBrandListener1 implements View.OnClickListener {
	final IntentionCarsActivity activity;

	IntentionCarsBrandListener1(IntentionCarsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context,
				ChooseCarBrandActivity.class);
		intent.putExtra("from", "love");
		activity.startActivityForResult(intent, 0);
	}
}
