package com.sydenex.youche.activity;

import android.view.View;

/**
 * Any tap on this view closes the viewer.
 */
class DynamicPhotoFirstClickListener implements View.OnClickListener {
	final DyanmicPhotoListShowActivity activity;

	DynamicPhotoFirstClickListener(DyanmicPhotoListShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeViewer();
	}
}
