/*
 * Handles the ignore tap on the add-your-car notice row (level 1) by asking the adapter to write
 * '2' into newcomer task slot 1.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

class AddDrivingTaskListener implements View.OnClickListener {

    final MessageBacklogAdapter adapter;

    AddDrivingTaskListener(MessageBacklogAdapter adapter) {
        this.adapter = adapter;

    }

	@Override
	public void onClick(View v) {
		adapter.postNoviceTask(1, '2');
	}
}
