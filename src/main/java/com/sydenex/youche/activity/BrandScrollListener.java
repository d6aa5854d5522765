/*
 * Asks the brand activity for sale info on the rows now on screen, passing the brand list's first
 * and last visible positions, but only once scrolling settles; the onScroll callback itself does
 * nothing.
 */
package com.sydenex.youche.activity;

import android.widget.AbsListView;

class BrandScrollListener implements AbsListView.OnScrollListener {

	final ChooseCarBrandActivity activity;

	BrandScrollListener(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Waiting for the idle state means one request for each position the list comes to rest
		// at, rather than one for every scroll frame.
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.requestBrandSaleInfo(
					activity.mBrandListView.getFirstVisiblePosition(),
					activity.mBrandListView.getLastVisiblePosition());
		}
	}
}
