package com.sydenex.youche.huanxin.adapter;

import android.view.View;

import com.sydenex.youche.ui.autocircle.AutoCircleUtil;

import org.json.JSONObject;

/**
 * 转发的动态（mt 1~4）：点击打开动态详情（mid）
 */
class PhotoHandler implements View.OnClickListener {
	final MessageAdapter owner;
	private final int mt;
	private final JSONObject forwardJson;

	PhotoHandler(MessageAdapter adapter, int mt, JSONObject forwardJson) {
		owner = adapter;
		this.mt = mt;
		this.forwardJson = forwardJson;
	}

	@Override
	public void onClick(View v) {
		// Without "mid" the click does nothing, rather than passing the 0 that optLong would give.
		if (forwardJson.has("mid")) {
			new AutoCircleUtil(owner.activity).GotoDynamincParticulars(0, forwardJson.optLong("mid"));
		}
	}
}
