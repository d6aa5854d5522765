package com.sydenex.youche.adapter;

import android.view.View;

/**
 * Sends the row position and its name to the activity's showPp.
 */
class ShowClickListener implements View.OnClickListener {
	final SchoolEditAdapter adapter;
	private final int position;

	ShowClickListener(SchoolEditAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		// The item is read again at click time, so it reflects the list as it is then.
		adapter.activity.showPp(position, (String) adapter.items.get(position));

	}
}
