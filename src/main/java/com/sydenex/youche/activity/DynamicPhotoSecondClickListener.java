/*
 * A second click handler that also calls closeViewer, so both registered views close the viewer
 * the same way.
 */
package com.sydenex.youche.activity;

import android.view.View;

class DynamicPhotoSecondClickListener implements View.OnClickListener {
	final DyanmicPhotoListShowActivity activity;

	DynamicPhotoSecondClickListener(DyanmicPhotoListShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeViewer();
	}
}
