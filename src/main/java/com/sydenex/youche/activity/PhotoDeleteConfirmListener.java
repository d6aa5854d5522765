/*
 * Runs when a deletion is confirmed in the popup. It removes the photo on the pager's current
 * page, rebuilds the pager, and then either refreshes the page counter or, once no photos remain,
 * finishes with the empty list. The popup is dismissed last.
 */
package com.sydenex.youche.activity;

import android.view.View;

import com.sydenex.youche.R;

class PhotoDeleteConfirmListener implements View.OnClickListener {
	final PhotoListShowActivity activity;

	PhotoDeleteConfirmListener(PhotoListShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.photoList.remove(activity.photoList.get(activity.photoPager.getCurrentItem()));
		activity.pagerAdapter.notifyDataSetChanged();
		// initPager builds a fresh adapter and reopens at currentIndex, which ViewPager clamps to
		// the last page. For example, deleting index 2 of three photos leaves two, the pager shows
		// index 1, and the counter reads 2/2.
		activity.initPager();
		if (activity.photoList.size() > 0) {
			activity.pageIndexText.setText(String.format(activity.getString(R.string.share_location_page_index),
					(activity.photoPager.getCurrentItem() + 1) + "/" + activity.photoList.size()));
		} else {
			//以空照片列表返回上一页
			activity.finishWithResult(false);
		}
		activity.deletePopup.dismiss();
		
	}
}
