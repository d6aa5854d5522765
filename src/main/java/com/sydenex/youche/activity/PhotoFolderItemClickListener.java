/*
 * Handles a tap on an album in the album panel. Only the tapped album is set verified. allPhotos
 * is set when the album's name is the all-photos label. The name goes into both title views and
 * the photos are reloaded, after which the list refreshes and the panel hides.
 */
package com.sydenex.youche.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sydenex.youche.model.Contact;

class PhotoFolderItemClickListener implements AdapterView.OnItemClickListener {
	final ChoosePhotoActivity activity;

	PhotoFolderItemClickListener(ChoosePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (activity.albumList != null) {
			// The album name comes from getEmail and is compared with the fixed all-photos label.
			if (((Contact) activity.albumList.get(position)).getEmail().equals(
					"所有照片")) {
				activity.allPhotos = true;
			} else {
				activity.allPhotos = false;
			}
			((Contact) activity.albumList.get(position)).setVerified(true);
			// The two loops clear the flag on every album before and after position, leaving
			// exactly one set; for example, position 2 of 5 clears 0, 1, 3 and 4.
			for (int i = 0; i < position; i++) {
				((Contact) activity.albumList.get(i)).setVerified(false);
			}
			for (int i = position + 1; i < activity.albumList.size(); i++) {
				((Contact) activity.albumList.get(i)).setVerified(false);
			}
			activity.rightTitle.setText(""
					+ ((Contact) activity.albumList.get(position)).getEmail());
			activity.titleText
					.setText(""
							+ ((Contact) activity.albumList.get(position))
									.getEmail());
			activity.reloadPhotos();
		}
		// These two calls run even when albumList is null, so the panel still closes.
		activity.albumAdapter.notifyDataSetChanged();
		activity.hideAlbumPanel();
	}

}
