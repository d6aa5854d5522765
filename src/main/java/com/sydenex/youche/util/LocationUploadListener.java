/*
 * Receives the result of a location upload; success and error are both ignored, so a failed upload
 * gives no message or retry.
 */
package com.sydenex.youche.util;

import com.sydenex.youche.network.DataListener;

import org.json.JSONObject;

/** 上传地址监听 */
class LocationUploadListener implements DataListener {
	final LocationHelper owner;

	LocationUploadListener(LocationHelper owner) {
		this.owner = owner;
	}

	@Override
	public void getDataSucceedListener(JSONObject jsonObject) {
	}

	@Override
	public void getDataErrorListener(String errorMsg, boolean cache) {
	}
}
