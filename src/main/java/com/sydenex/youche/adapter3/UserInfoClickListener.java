/*
 * Opens the user profile when a row's icon is tapped, using getEndTime as the user id and getUnit
 * as the name; taps on rows whose flag is not 2 do nothing.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

import com.sydenex.youche.model.Statistics;
import com.sydenex.youche.ui.MainUtil;

class UserInfoClickListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;
	private final Statistics task;

	UserInfoClickListener(MessageBacklogAdapter adapter, Statistics stat) {
        this.adapter = adapter;

		task=stat;
	}

	@Override
	public void onClick(View v) {
		if (task.getFlag() == 2) {
		MainUtil.gotoUserInfo(adapter.activity, task.getEndTime(),
				task.getUnit(),"");
		}
	}
}
