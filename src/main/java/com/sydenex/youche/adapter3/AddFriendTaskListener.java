package com.sydenex.youche.adapter3;

import android.view.View;

import com.sydenex.youche.model.Statistics;

class AddFriendTaskListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;
	private final int position;
	private final Statistics task;

	AddFriendTaskListener(MessageBacklogAdapter adapter, Statistics stat, int position2) {
        this.adapter = adapter;

		task = stat;

		position = position2;
	}

	@Override
	public void onClick(View v) {
		adapter.handleFriendRequest(task, 1, position, 1);
	}

}
