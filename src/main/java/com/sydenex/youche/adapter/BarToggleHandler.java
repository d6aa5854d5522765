/*
 * Flips the bars of a PhotoPagerAdapter without animation when a message arrives, reading its
 * mode, topBar and bottomBar fields; modes other than 1 and 2 change nothing.
 */
package com.sydenex.youche.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BarToggleHandler extends Handler {
	final PhotoPagerAdapter owner;

	BarToggleHandler(PhotoPagerAdapter owner) {
        this.owner = owner;
    }	

	@Override
	public void handleMessage(Message msg) {
		if (owner.mode == 1) {
			// In mode 1 both bars hide only when both are shown; if just one is shown, both become
			// visible.
			if (owner.topBar.isShown() && owner.bottomBar.isShown()) {
				owner.topBar.setVisibility(View.GONE);
				owner.bottomBar.setVisibility(View.GONE);		
			} else {
				owner.topBar.setVisibility(View.VISIBLE);
				owner.bottomBar.setVisibility(View.VISIBLE);		
			}
		} else if (owner.mode == 2) {
			if (owner.topBar.isShown()) {
				owner.topBar.setVisibility(View.GONE);		
			} else {
				owner.topBar.setVisibility(View.VISIBLE);			
			}
		}

		super.handleMessage(msg);
	}
}
