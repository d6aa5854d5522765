/*
 * Handles a tap on a photo in the grid. With maxCount 0, the tapped path is added and the activity
 * finishes at once as a single pick. Otherwise the tap toggles the path in selectedPhotos and
 * refuses additions past maxCount with a toast. It then refreshes the submit and preview buttons
 * and the grid.
 */
package com.sydenex.youche.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sydenex.youche.util.ToastUtil;

class ChoosePhotoItemClickListener implements AdapterView.OnItemClickListener {
	final ChoosePhotoActivity activity;

	ChoosePhotoItemClickListener(ChoosePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (activity.maxCount == 0) {
			activity.selectedPhotos.add((String) activity.photoPaths
					.get(position));
			activity.finishWithResult(true);
		} else {
			if (activity.photoPaths != null) {
				if (activity.selectedPhotos.contains(activity.photoPaths
						.get(position))) {
					activity.selectedPhotos.remove(activity.photoPaths
							.get(position));
				} else {
					// For example, with maxCount 3 and 3 photos already selected, the tap shows
					// the limit toast and adds nothing, but the buttons and the grid still
					// refresh.
					if (activity.selectedPhotos.size() >= activity.maxCount) {
						ToastUtil.showToast(activity.context, "最多选择"
								+ activity.maxCount + "张图片", 0);
					} else {
						activity.selectedPhotos.add((String) activity.photoPaths
								.get(position));
					}
				}
				activity.updateSubmitButton();
				activity.updatePreviewButton();
				activity.photoAdapter.notifyDataSetChanged();
			}
		}
	}
}
