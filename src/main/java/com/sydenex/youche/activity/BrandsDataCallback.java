/*
 * Handles the reply to a brand sale request. For each brand name given at construction, it copies
 * the string value found under the reply's "brands" object into the activity's selectedBrands map,
 * then refreshes the brand list adapter. Error reports do nothing.
 */
package com.sydenex.youche.activity;

import com.sydenex.youche.network.DataListener;

import org.json.JSONException;
import org.json.JSONObject;

class BrandsDataCallback implements DataListener {

	final ChooseCarBrandActivity activity;

	private final String[] brandNames;

	BrandsDataCallback(ChooseCarBrandActivity activity, String[] brandNames) {
		this.activity = activity;
		this.brandNames = brandNames;
	}

	@Override
	public void getDataErrorListener(String error, boolean timeout) {
	}

	@Override
	public void getDataSucceedListener(JSONObject data) {
		if (data.has("brands")) {
			try {
				JSONObject brands = data.getJSONObject("brands");
				// Only the names passed in are looked up, and names missing from the reply leave
				// their map entries as they were.
				for (int i = 0; i < brandNames.length; i++) {
					if (brands.has(brandNames[i])) {
						activity.selectedBrands.put(brandNames[i],
								brands.getString(brandNames[i]));
					}
				}
				activity.mBrandListAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				// A JSONException here skips the adapter refresh, though any entries already put
				// stay in the map.
				e.printStackTrace();
			}
		}
	}
}
