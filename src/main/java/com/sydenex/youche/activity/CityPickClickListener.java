/*
 * Handles a tap on a city search result. If the "isbrand" extra is true or absent, the city is
 * added through addCity. Otherwise, a "web" extra finishes at once with the city's code and label.
 * Without it, the city is stored on the activity and the county picker is started for a result,
 * receiving the city name and id.
 */
package com.sydenex.youche.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CityPickClickListener implements AdapterView.OnItemClickListener {

	final ChooseAreaSelectionCityActivity activity;

	CityPickClickListener(ChooseAreaSelectionCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.getIntent().getBooleanExtra("isbrand", true)) {
			activity.addCity(activity.searchResults.get(position));
		} else {
			if (activity.getIntent().hasExtra("web")) {
				activity.finishWithCity(true,
						activity.searchResults.get(position).getCode(),
						activity.searchResults.get(position).getLabel());
			} else {
				activity.cityNameValue = activity.searchResults.get(position).getLabel();
				activity.cityId = activity.searchResults.get(position).getCode();
				Intent nextActivityIntent = new Intent(activity.context,
						ChooseAreaSelectionCountyActivity.class);
				nextActivityIntent.putExtra("cityName", activity.searchResults
						.get(position).getLabel());
				// Appending an empty string sends the numeric code as a String extra.
				nextActivityIntent.putExtra("cityId",
						activity.searchResults.get(position).getCode() + "");
				activity.startActivityForResult(nextActivityIntent, 0);
			}
		}
	}
}
