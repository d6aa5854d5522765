/*
 * Saves the photo on the current page, using the entry at currentIndex in photoList, which the
 * page listener keeps up to date.
 */
package com.sydenex.youche.activity;

import android.view.View;

class DynamicPhotoSaveClickListener implements View.OnClickListener {
	final DyanmicPhotoListShowActivity activity;

	DynamicPhotoSaveClickListener(DyanmicPhotoListShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.savePhoto((String) activity.photoList.get(activity.currentIndex));
	}
}
