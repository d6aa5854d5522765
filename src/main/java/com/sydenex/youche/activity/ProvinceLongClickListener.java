/*
 * Long press on the first slot: it calls showPopup(0) when slotOneText holds non-blank text and
 * returns false, so the press stays unconsumed.
 */
package com.sydenex.youche.activity;

import android.view.View;

class ProvinceLongClickListener implements View.OnLongClickListener {
	final ChooseAreaSelectionCityActivity activity;

	ProvinceLongClickListener(ChooseAreaSelectionCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View arg0) {
		if (!activity.slotOneText.getText().toString().trim().equals("")) {
			activity.showPopup(0);
		}
		return false;
	}
}
