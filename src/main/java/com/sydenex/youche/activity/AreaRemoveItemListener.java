/*
 * Handles a tap in the city popup: it removes the entry at a fixed index from selectedCities,
 * redraws the city slots and closes the popup.
 */
package com.sydenex.youche.activity;

import android.view.View;

class AreaRemoveItemListener implements View.OnClickListener {
	final ChooseAreaSelectionCityActivity activity;

	private final int index;

	AreaRemoveItemListener(ChooseAreaSelectionCityActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// The removal runs before refreshCitySlots, so the redrawn slots show the shortened list.
		activity.selectedCities.remove(index);
		activity.refreshCitySlots();
		activity.popupWindow.dismiss();
	}
}
