/*
 * Click handler that closes the dynamic photo viewer through closeViewer, the same action
 * DynamicPhotoSecondClickListener takes.
 */
package com.sydenex.youche.activity;

import android.view.View;

class DynamicPhotoCloseClickListener implements View.OnClickListener {
	final DyanmicPhotoListShowActivity activity;

	DynamicPhotoCloseClickListener(DyanmicPhotoListShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeViewer();
	}
}
