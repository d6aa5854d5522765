/*
 * Runs the adapter's recommendFriends request when the main button of the level-4 notice is
 * tapped.
 */
package com.sydenex.youche.adapter3;

import android.view.View;

class RecommendListener implements View.OnClickListener {
    final MessageBacklogAdapter adapter;

    RecommendListener(MessageBacklogAdapter adapter) {
        this.adapter = adapter;

    }

	@Override
	public void onClick(View v) {
		adapter.recommendFriends();
	}
}
