/*
 * When a system message avatar is tapped, passes the item's endTime, its unit and an empty string
 * to MainUtil.gotoUserInfo. Taps on items whose flag is not 2 do nothing.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

import com.sydenex.youche.model.Statistics;
import com.sydenex.youche.ui.MainUtil;

class SystemMessageClickListener implements View.OnClickListener {
	final SystemMessageAdapter adapter;
	private final Statistics item;

	SystemMessageClickListener(SystemMessageAdapter adapter, Statistics item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {						
		if(item.getFlag()==2){
			MainUtil.gotoUserInfo(adapter.context, item.getEndTime(), item.getUnit(), "");
		}
	}
}
