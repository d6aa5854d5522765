/*
 * Handles the ignore tap on the level-4 notice row by writing '2' into newcomer task slot 4.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

class RemindTaskListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;

    RemindTaskListener(MessageBacklogAdapter adapter) {
        this.adapter = adapter;

    }

	@Override
	public void onClick(View v) {
		adapter.postNoviceTask(4, '2');
	}
}
