/*
 * Handles the ignore tap on the add-friend notice row (level 3) by writing '2' into newcomer task
 * slot 3.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

class FriendTaskListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;

    FriendTaskListener(MessageBacklogAdapter adapter) {
        this.adapter = adapter;

    }

	@Override
	public void onClick(View v) {
		adapter.postNoviceTask(3, '2');
	}
}
