/*
 * Tapping a province stores its label and code on the activity, then filters the cities by that
 * code, passed as a string. provinceData must follow the list's row order.
 */
package com.sydenex.youche.activity;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseAreaSelectionCityActivity activity;

	CityItemClickListener(ChooseAreaSelectionCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.provinceName = activity.provinceData.get(position).getLabel();
		activity.provinceId = activity.provinceData.get(position).getCode();
		activity.filterCities(activity.provinceData.get(position).getCode() + "");
	}
}
