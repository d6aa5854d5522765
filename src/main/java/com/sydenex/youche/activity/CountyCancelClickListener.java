/*
 * Cancel button of the county picker: it ends the picker through finishWithCounty with false and
 * no county.
 */
package com.sydenex.youche.activity;

import android.view.View;

class CountyCancelClickListener implements View.OnClickListener {

	final ChooseAreaSelectionCountyActivity activity;

	CountyCancelClickListener(ChooseAreaSelectionCountyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithCounty(false, null);
	}
}
