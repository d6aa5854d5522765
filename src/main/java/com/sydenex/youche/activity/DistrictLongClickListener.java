/*
 * Long press on the third slot: it calls showPopup(2) only when slotThreeText holds non-blank
 * text, and otherwise does nothing.
 */
package com.sydenex.youche.activity;

import android.view.View;

class DistrictLongClickListener implements View.OnLongClickListener {
	final ChooseAreaSelectionCityActivity activity;

	DistrictLongClickListener(ChooseAreaSelectionCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View arg0) {
		if (!activity.slotThreeText.getText().toString().trim().equals("")) {
			activity.showPopup(2);
		}
		return false;
	}
}
