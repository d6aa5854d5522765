/*
 * Opens the photo grid for the tapped folder and waits for its result under request code 0. The
 * value from the folder Contact's getEmail is sent as choosepath, together with the current
 * selection and maxCount.
 */
package com.sydenex.youche.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sydenex.youche.model.Contact;

class ChoosePhotoListItemClickListener implements AdapterView.OnItemClickListener {
	final ChoosePhotoListActivity activity;

	ChoosePhotoListItemClickListener(ChoosePhotoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity.context,
				ChoosePhotoActivity.class);
		intent.putExtra("choosepath", ((Contact) activity.folderList.get(position))
				.getEmail());
		intent.putExtra("photolist", activity.selectedPhotos);
		intent.putExtra("max", activity.maxCount);
		activity.startActivityForResult(intent, 0);
	}
}
