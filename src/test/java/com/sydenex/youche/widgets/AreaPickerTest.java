package com.sydenex.youche.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseAreaSelectionCityActivity;
import com.sydenex.youche.activity.ChooseAreaSelectionCountyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Province, city and county, as the profile editor opens the picker ("isbrand" false). */
@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest {

	/**
	 * Builds the row view through the adapter so performItemClick has a view; the position also
	 * serves as the row id.
	 */
	public static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void provinceCityAndCountyComeBackToTheCaller() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooseAreaSelectionCityActivity.class);
		start.putExtra("isbrand", false);
		ChooseAreaSelectionCityActivity city = Robolectric.buildActivity(ChooseAreaSelectionCityActivity.class, start).setup().get();

		// Tapping a province fills city_list, so it must not be empty before a city is tapped.
		click((ListView) city.findViewById(R.id.province_list), 0);
		ListView cities = (ListView) city.findViewById(R.id.city_list);
		assertTrue(cities.getAdapter().getCount() > 0);
		click(cities, 0);

		ShadowActivity.IntentForResult next = shadowOf(city).getNextStartedActivityForResult();
		assertEquals(ChooseAreaSelectionCountyActivity.class.getName(), next.intent.getComponent().getClassName());
		// Kept to check that the city id appears in "cityidall" at the end.
		String cityId = next.intent.getStringExtra("cityId");

		ChooseAreaSelectionCountyActivity county = Robolectric.buildActivity(ChooseAreaSelectionCountyActivity.class, next.intent).setup().get();
		click((ListView) county.findViewById(R.id.county_list), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(county).getResultCode());
		Intent countyResult = shadowOf(county).getResultIntent();
		String countyId = countyResult.getStringExtra("countyId");
		assertTrue(countyId.length() > 0);

		// The county's result goes back to the city picker, which then finishes with the combined
		// area.
		shadowOf(city).receiveResult(next.intent, Activity.RESULT_OK, countyResult);
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		Intent result = shadowOf(city).getResultIntent();
		// "cityid" holds the county's id, not the city's.
		assertEquals(countyId, result.getStringExtra("cityid"));
		// "cityidall" lists the ids comma-separated, ending with ",<city id>,<county id>".
		assertTrue(result.getStringExtra("cityidall").endsWith("," + cityId + "," + countyId));
		assertTrue(result.getStringExtra("cityName").endsWith(countyResult.getStringExtra("countyName")));
	}
}
