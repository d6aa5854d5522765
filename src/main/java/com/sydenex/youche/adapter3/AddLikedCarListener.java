/*
 * Handles the ignore tap on the liked-car notice row (level 0) by having the adapter write '2'
 * into newcomer task slot 0.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

class AddLikedCarListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;

    AddLikedCarListener(MessageBacklogAdapter adapter) {
        this.adapter = adapter;

    }

	@Override
	public void onClick(View v) {
		adapter.postNoviceTask(0, '2');
	}
}
