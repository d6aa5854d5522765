package com.sydenex.youche.adapter;

import android.view.View;

/**
 * 删除
 *
 */
class DeleteClickListener implements View.OnClickListener {
	/**
	 * Forwards the row position to the activity, which does the deletion.
	 */
	final SchoolEditAdapter adapter;
	private final int position;

	DeleteClickListener(SchoolEditAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		// The activity must refresh the adapter afterwards, or other rows keep old positions.
		adapter.activity.deleteData(position);
	}
}
