/*
 * Handles the accept button on subtype-1 message rows. It passes status 1, the row's name from
 * getUnit and user id from getEndTime to the adapter, with the row's button as the anchor for the
 * seller popup.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

import com.sydenex.youche.model.Statistics;

class FriendAcceptListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;
	private final int position;
	private final MessageHolder holder;
	private final Statistics task;

	FriendAcceptListener(MessageBacklogAdapter adapter, Statistics stat, MessageHolder holder2,
			int position2) {
        this.adapter = adapter;

		task=stat;
		holder=holder2;
		position=position2;
	}

	@Override
	public void onClick(View v) {
		adapter.onFriendActionClick(1, task.getUnit(), task.getEndTime(),
				holder.extra, position);
	}
}
