/*
 * Records the selected page in currentIndex and shows a one-based position, such as 3/5 for page
 * index 2 of five photos.
 */
package com.sydenex.youche.activity;

import android.support.v4.view.ViewPager;

class DynamicPhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final DyanmicPhotoListShowActivity activity;

	DynamicPhotoPageChangeListener(DyanmicPhotoListShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		activity.currentIndex = arg0;
		// Evaluation runs left to right, so currentIndex + 1 is added as integers before "/" turns
		// the expression into a string.
		activity.pageIndexText.setText(activity.currentIndex + 1+"/"+activity.photoList.size());
	}
}
