package com.sydenex.youche.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.sydenex.youche.AppTestSupport;
import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.util.UserPrefsHelper;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The brand and model picker: models from /car/model, dealer counts from /market/api. */
@RunWith(RobolectricTestRunner.class)
public class CarBrandPickerTest {

	@Before
	public void pointAtStandIn() {
		// Brand and model images load from the test server.
		ImageHelper.imageHost = AppTestSupport.server().getUrl();
	}

	/**
	 * Returns -1 when no brand in the list has that name.
	 */
	public static int positionOf(ListView list, String brandName) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((BrandInfo) list.getAdapter().getItem(i)).getName().equals(brandName)) {
				return i;
			}
		}
		return -1;
	}

	/** The picker opened with the given "from", 本田 tapped and its two models loaded. */
	private static ChooseCarBrandActivity openHondaModels(String from) {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooseCarBrandActivity.class);
		start.putExtra("from", from);
		ChooseCarBrandActivity picker = Robolectric.buildActivity(ChooseCarBrandActivity.class, start).setup().get();
		ListView brands = (ListView) picker.findViewById(R.id.brands_list_listview);
		int honda = positionOf(brands, "本田");
		// No row view is passed; the position is also used as the id.
		brands.performItemClick(null, honda, honda);
		ListView models = (ListView) picker.findViewById(R.id.cars_list_listview);
		// Models load in the background, so this waits up to 10 s for exactly the two 本田 models.
		assertTrue(AppTestSupport.idleUntil(() -> models.getAdapter() != null && models.getAdapter().getCount() == 2, 10000));
		return picker;
	}

	@Test
	public void aModelOfTheTappedBrandIsReturned() {
		// "add choose molde" is passed exactly as written, because the picker matches this value.
		ChooseCarBrandActivity picker = openHondaModels("add choose molde");
		ListView brands = (ListView) picker.findViewById(R.id.brands_list_listview);
		int honda = positionOf(brands, "本田");
		ListView models = (ListView) picker.findViewById(R.id.cars_list_listview);
		// The second row is 思域, id 602.
		models.performItemClick(null, 1, 1);

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("602", result.getStringExtra("carId"));
		assertEquals("思域", result.getStringExtra("carName"));
		// The returned brand is the one tapped, not the first in the list.
		assertEquals(((BrandInfo) brands.getAdapter().getItem(honda)).getId(), result.getStringExtra("brandId"));
	}

	@Test
	public void aFollowedModelIsMarkedAndNotTakenTwice() throws Exception {
		WidgetsTestSupport.signIn("13900000012");
		String url = AppTestSupport.server().getUrl();
		// Sets 601 as the followed car on the server, then stores the fetched userinfo so the
		// picker reads it from prefs.
		AppTestSupport.post(url + "/user/info", "token=tok13900000012&love_car=601");
		UserPrefsHelper.saveDetailInfo(RuntimeEnvironment.getApplication(),
				new JSONObject(AppTestSupport.get(url + "/user/info?token=tok13900000012")).getJSONObject("userinfo").toString());
		ChooseCarBrandActivity picker = openHondaModels("Modify the car");
		ListView models = (ListView) picker.findViewById(R.id.cars_list_listview);
		// The followed model is listed first.
		assertEquals("601", ((CarInfo) models.getAdapter().getItem(0)).getCarId());
		View row = models.getAdapter().getView(0, null, models).findViewById(R.id.item_root_layout);
		// A followed model's row is highlighted in status_blue2.
		assertEquals(picker.getResources().getColor(R.color.status_blue2), ((ColorDrawable) row.getBackground()).getColor());
		models.performItemClick(null, 0, 0);
		// Tapping the followed model again adds nothing, so the second car slot's delete icon
		// stays hidden.
		assertEquals(View.GONE, picker.findViewById(R.id.delete_car_image_2).getVisibility());
	}

	@Test
	public void webPagesGetTheBrandWithItsDealerCount() throws Exception {
		WidgetsTestSupport.signIn("13900000011");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooseCarBrandActivity.class);
		start.putExtra("from", "webbrand");
		ChooseCarBrandActivity picker = Robolectric.buildActivity(ChooseCarBrandActivity.class, start).setup().get();
		// Dealer counts arrive later from /market/api; this waits until one shows as "0 位销售".
		assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(picker).contains("0 位销售"), 10000));
		ListView brands = (ListView) picker.findViewById(R.id.brands_list_listview);
		// With "webbrand" a brand tap returns the brand itself, in carId and carName.
		brands.performItemClick(null, 0, 0);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(((BrandInfo) brands.getAdapter().getItem(0)).getId(), result.getStringExtra("carId"));
		assertEquals(((BrandInfo) brands.getAdapter().getItem(0)).getName(), result.getStringExtra("carName"));
	}
}
