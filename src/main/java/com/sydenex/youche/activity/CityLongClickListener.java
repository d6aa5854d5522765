/*
 * Long press on the second slot: it calls showPopup(1) only when slotTwoText holds non-blank text.
 */
package com.sydenex.youche.activity;

import android.view.View;

class CityLongClickListener implements View.OnLongClickListener {
	final ChooseAreaSelectionCityActivity activity;

	CityLongClickListener(ChooseAreaSelectionCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View arg0) {
		if (!activity.slotTwoText.getText().toString().trim().equals("")) {
			activity.showPopup(1);
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
