/*
 * Lets the user pick regions from a province list and a city list that opens in a right-hand
 * drawer, in one of two modes chosen by the "isbrand" extra. In multi-select mode, up to three
 * CodeLabel entries are kept in selectedCities, mirrored in three slot views and returned under
 * "city". In the other mode, a single city is chosen, and when a "web" extra is present the
 * current location is looked up first. The province and city lists are filled by initData and
 * filterCities, and initViews must run before both because it finds the views. Each finish method
 * sets the result and then calls dofinish, and a county result with request code 0 is forwarded
 * with the stored province and city ids.
 */
package com.sydenex.youche.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.SimpleTextAdapter;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.CodeLabel;
import com.sydenex.youche.util.LocationHelper;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.view.dialog.TextPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ChooseAreaSelectionCityActivity extends AbstractActivity {
	private DrawerLayout drawerLayout;
	private ListView provinceList;
	private ListView cityList;
	TextView slotOneText, slotTwoText, slotThreeText;
	TextView locationText;
	private LinearLayout citySlotsLayout;
	private TextView titleText;
	private TextView cancelText;
	private LinearLayout locateLayout;

	Context context;
	List<CodeLabel> provinceData;
	List<CodeLabel> searchResults;

	private final int initialCode = 0;

	private SimpleTextAdapter provinceAdapter;
	private SimpleTextAdapter cityAdapter;

	private ImageView backButton;

	TextPopupWindow popupWindow;
	/**
	 * provinceName, cityNameValue, provinceId and cityId are read by onActivityResult and
	 * finishWithCityCodes, so they must be set before a county result comes back.
	 */
	String cityName, provinceName, cityNameValue;
	int provinceId, cityId;

	/**
	 * Raw list of CodeLabel with at most three entries, a cap enforced by addCity; it is returned
	 * as is by finishWithSelectedCities.
	 */
	ArrayList selectedCities = new ArrayList();
	int pendingIndex;

	private LocationHelper mlocationHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_region_select);

		context = this;
		initViews();
		initData();
	}

	private void initViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		provinceList = (ListView) findViewById(R.id.province_list);
		cityList = (ListView) findViewById(R.id.city_list);
		locationText = (TextView) findViewById(R.id.tv_location);
		citySlotsLayout = (LinearLayout) findViewById(R.id.layout_city_slots);
		titleText = (TextView) findViewById(R.id.title_text);
		cancelText = (TextView) findViewById(R.id.cancel_text);
		locateLayout = (LinearLayout) findViewById(R.id.layout_locate);

		// Defaults to true, so a caller that passes no "isbrand" extra gets multi-select mode.
		boolean isBrandAndModel = getIntent().getBooleanExtra("isbrand", true);
		if (isBrandAndModel) {
			if (getIntent().hasExtra("city")
					&& getIntent().getSerializableExtra("city") != null) {
				// Replaces the empty default list; the cast assumes the caller sent an ArrayList
				// of CodeLabel.
				selectedCities = (ArrayList) (getIntent().getSerializableExtra("city"));
			}
			citySlotsLayout.setVisibility(View.VISIBLE);

			slotOneText = (TextView) findViewById(R.id.city_slot_one);
			slotTwoText = (TextView) findViewById(R.id.city_slot_two);
			slotThreeText = (TextView) findViewById(R.id.city_slot_three);

			slotOneText
					.setOnLongClickListener(new ProvinceLongClickListener(this));

			slotTwoText.setOnLongClickListener(new CityLongClickListener(this));

			slotThreeText
					.setOnLongClickListener(new DistrictLongClickListener(this));
			// Only the first three entries are shown, one per slot in list order, and only their
			// text is set here.
			if (selectedCities != null) {
				for (int i = 0; i < selectedCities.size(); i++) {
					if (i == 0) {

						slotOneText
								.setText(((CodeLabel) selectedCities.get(i))
										.getLabel());
					} else if (i == 1) {
						slotTwoText
								.setText(((CodeLabel) selectedCities.get(i))
										.getLabel());
					} else if (i == 2) {
						slotThreeText
								.setText(((CodeLabel) selectedCities.get(i))
										.getLabel());
					}
				}
			}

		} else {
			// The presence of "web" alone, whatever its value, switches to the locate variant,
			// which hides cancel_text, shows the locate row and starts locating at once.
			if (getIntent().hasExtra("web")) {
				cancelText.setVisibility(View.GONE);
				locateLayout.setVisibility(View.VISIBLE);
				titleText.setText("切换城市");
				locationText.setOnClickListener(new AreaLocateClickListener(
						this));
				locateCurrentCity();
			} else {
				titleText.setText("选择城市");
			}
		}

		backButton = (ImageView) findViewById(R.id.title_back_button);

		backButton.setOnClickListener(new AreaCancelClickListener(this));
		cancelText.setOnClickListener(new AreaConfirmClickListener(this));
	}

	/**
	 * Dismisses and drops any earlier popup so only one is ever shown; the new one carries index
	 * to its remove listener and is centred over layout_content.
	 */
	void showPopup(int index) {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
		popupWindow = new TextPopupWindow(context,
				new AreaRemoveItemListener(this, index), getString(R.string.city_select_label));
		popupWindow.showAtLocation((View) findViewById(R.id.layout_content),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Rejects a duplicate by comparing labels, not codes, and caps the list at three. The list
	 * size after the add picks the slot, so with two cities selected a new one fills slot three,
	 * and a fourth shows the city_select_max toast. The slot views exist only in multi-select
	 * mode.
	 */
	void addCity(CodeLabel cl) {
		if (selectedCities.size() < 3) {
			for (int i = 0; i < selectedCities.size(); i++) {
				if (((CodeLabel) selectedCities.get(i)).getLabel().equals(
						cl.getLabel())) {
					return;
				}
			}
			selectedCities.add(cl);

			switch (selectedCities.size()) {
			case 1:
				slotOneText.setText(cl.getLabel());
				slotOneText.setBackgroundResource(R.drawable.city_bar_bg_active);
				break;

			case 2:
				slotTwoText.setText(cl.getLabel());
				slotTwoText.setBackgroundResource(R.drawable.city_bar_bg_active);
				break;
			case 3:
				slotThreeText.setText(cl.getLabel());
				slotThreeText
						.setBackgroundResource(R.drawable.city_bar_bg_active);
				break;
			}
		} else {
			ToastUtil.showToast(context, getString(R.string.city_select_max),
					0);
		}
	}

	/**
	 * Clears the list the current adapter holds, then swaps in a new list from loadCities and a
	 * new adapter before opening the END drawer. searchResults must be non-null, so initData has
	 * to run first.
	 */
	void filterCities(String n) {
		searchResults.clear();
		searchResults = RegionBrandData.loadCities(context, n);

		cityAdapter = new SimpleTextAdapter(context, searchResults);
		cityList.setAdapter(cityAdapter);
		drawerLayout.openDrawer(Gravity.END);
	}

	/**
	 * searchResults starts as an empty list so that the first filterCities call has something to
	 * clear.
	 */
	private void initData() {
		provinceData = RegionBrandData.loadProvinces(context);

		searchResults = new ArrayList();
		cityAdapter = new SimpleTextAdapter(context, searchResults);
		cityList.setAdapter(cityAdapter);

		provinceAdapter = new SimpleTextAdapter(context, provinceData);
		provinceList.setAdapter(provinceAdapter);

		provinceList.setOnItemClickListener(new CityItemClickListener(this));

		cityList.setOnItemClickListener(new CityPickClickListener(this));
	}

	/**
	 * Resets all three slots to the empty label and normal background, then refills them from
	 * selectedCities in order. After an entry is removed from the list, the remaining ones shift
	 * left and no stale text stays in the last slot.
	 */
	final void refreshCitySlots() {
		slotOneText.setText(getString(R.string.empty_select_label));
		slotOneText
				.setBackgroundResource(R.drawable.city_bar_bg_nor);
		slotTwoText.setText(getString(R.string.empty_select_label));
		slotTwoText
				.setBackgroundResource(R.drawable.city_bar_bg_nor);
		slotThreeText.setText(getString(R.string.empty_select_label));
		slotThreeText
				.setBackgroundResource(R.drawable.city_bar_bg_nor);

		for (int i = 0; i < selectedCities.size(); i++) {
			if (i == 0) {
				slotOneText.setText(((CodeLabel) selectedCities.get(i))
						.getLabel());
				slotOneText
						.setBackgroundResource(R.drawable.city_bar_bg_active);
			} else if (i == 1) {
				slotTwoText.setText(((CodeLabel) selectedCities.get(i))
						.getLabel());
				slotTwoText
						.setBackgroundResource(R.drawable.city_bar_bg_active);
			} else if (i == 2) {
				slotThreeText.setText(((CodeLabel) selectedCities.get(i))
						.getLabel());
				slotThreeText
						.setBackgroundResource(R.drawable.city_bar_bg_active);
			}
		}
	}

	private void locateCurrentCity() {
		// Placeholder text stays until AreaLocationCallback replaces it; the helper is kept in a
		// field for the lifetime of the activity.
		locationText.setText("正在获取当前定位城市……");
		mlocationHelper = new LocationHelper(context,
				new AreaLocationCallback(this));
		this.mlocationHelper.startLocation();
	}

	/**
	 * With true, returns the whole selectedCities list under "city"; with false, returns
	 * RESULT_CANCELED with an empty intent.
	 */
	public void finishWithSelectedCities(boolean returnCity) {
		Intent intent = new Intent();
		if (returnCity) {
			intent.putExtra("city", selectedCities);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		dofinish();
	}

	/**
	 * Returns one city as an int "cityid" and a "cityname" string, unlike finishWithCityCodes,
	 * which puts "cityid" as a String.
	 */
	public void finishWithCity(boolean returnCity, int codeId, String codeText) {
		Intent intent = new Intent();
		if (returnCity) {
			intent.putExtra("cityid", codeId);
			intent.putExtra("cityname", codeText);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		dofinish();
	}

	/**
	 * "cityidall" joins the province, city and county codes with commas; for example, provinceId
	 * 11, cityId 1101 and cityCodes "110105" give "11,1101,110105". "cityid" holds the county
	 * codes alone, and "cityName" holds the display names.
	 */
	public void finishWithCityCodes(boolean returnCity, String cityCodes,
			String cityNames) {
		Intent intent = new Intent();
		if (returnCity) {
			intent.putExtra("cityidall", provinceId + "," + cityId + ","
					+ cityCodes);
			intent.putExtra("cityid", cityCodes);
			intent.putExtra("cityName", cityNames);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		dofinish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// -1 is RESULT_OK. Request 0 is the county pick, and a missing or empty countyId does
		// nothing, leaving this activity open.
		if (resultCode == -1) {
			switch (requestCode) {
			case 0:
				if ((intent.hasExtra("countyId"))
						&& (!intent.getStringExtra("countyId").equals(""))) {
					// The returned name is the province, city and county names joined by single
					// spaces.
					finishWithCityCodes(true,
							intent.getStringExtra("countyId"), provinceName
									+ " " + cityNameValue + " "
									+ intent.getStringExtra("countyName"));
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A held back key repeats with a non-zero count and falls through to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// Back closes the drawer first if it is open; otherwise it cancels with no
			// result. Returning false means the back key is consumed here.
			if (drawerLayout.isDrawerOpen(Gravity.END)) {
				drawerLayout.closeDrawers();
			} else {
				finishWithSelectedCities(false);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
