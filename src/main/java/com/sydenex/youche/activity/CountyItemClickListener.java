/*
 * Tapping a county row ends the picker through finishWithCounty with true and the county at that
 * position. countyData must follow the list's row order.
 */
package com.sydenex.youche.activity;

import android.view.View;
import android.widget.AdapterView;

class CountyItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseAreaSelectionCountyActivity activity;

	CountyItemClickListener(ChooseAreaSelectionCountyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.finishWithCounty(true, activity.countyData.get(position));
	}
}
