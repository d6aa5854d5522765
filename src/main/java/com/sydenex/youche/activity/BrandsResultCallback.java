/*
 * Passes a successful reply straight to the activity's parseCarModels. The error callback is
 * empty, so a failed request triggers nothing here.
 */
package com.sydenex.youche.activity;

import com.sydenex.youche.network.DataListener;

import org.json.JSONObject;

class BrandsResultCallback implements DataListener {

	final ChooseCarBrandActivity activity;

	BrandsResultCallback(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getDataErrorListener(String error, boolean timeout) {
	}

	@Override
	public void getDataSucceedListener(JSONObject data) {
		activity.parseCarModels(data);
	}
}
