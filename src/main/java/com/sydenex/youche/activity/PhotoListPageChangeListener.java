/*
 * On each page change, records the index, updates the formatted one-based counter, and shows
 * either the selected or the unselected icon depending on whether selectedMap holds that index.
 */
package com.sydenex.youche.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydenex.youche.R;

class PhotoListPageChangeListener implements ViewPager.OnPageChangeListener {
	final PhotoListShowActivity activity;

	PhotoListPageChangeListener(PhotoListShowActivity activity) {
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
		activity.pageIndexText.setText(String.format(activity.getString(R.string.share_location_page_index), (activity.currentIndex + 1)
				+ "/" + activity.photoList.size()));

		// selectedMap keys are page indices converted to strings, as PhotoListShowActivity stores
		// them; for example, page 4 looks up the key "4".
		if (activity.selectedMap.containsKey(activity.currentIndex + "")) {
			activity.unselectedIcon.setVisibility(View.GONE);
			activity.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			activity.unselectedIcon.setVisibility(View.VISIBLE);
			activity.selectedIcon.setVisibility(View.GONE);
		}
	}
}
