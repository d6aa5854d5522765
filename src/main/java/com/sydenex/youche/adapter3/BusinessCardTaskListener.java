/*
 * Handles the ignore tap on the send-card notice row (level 5) by having the adapter write '2'
 * into newcomer task slot 5.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

class BusinessCardTaskListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;

    BusinessCardTaskListener(MessageBacklogAdapter adapter) {
        this.adapter = adapter;

    }

	@Override
	public void onClick(View v) {
		adapter.postNoviceTask(5, '2');
	}
}
