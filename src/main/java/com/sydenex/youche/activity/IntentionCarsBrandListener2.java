/*
 * Does the same as IntentionCarsBrandListener1: it starts the brand chooser with from set to
 * "love" and request code 0.
 */
package com.sydenex.youche.activity;

import android.content.Intent;
import android.view.View;

class IntentionCarsBrandListener2 implements View.OnClickListener {
	final IntentionCarsActivity activity;

	IntentionCarsBrandListener2(IntentionCarsActivity activity) {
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
