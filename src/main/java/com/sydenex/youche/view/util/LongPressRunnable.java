/*
 * The delayed action of a long press. LongPressTouchListener posts it half a second after a finger
 * goes down, and when it runs it opens the formatter's popup for the pressed item.
 */
package com.sydenex.youche.view.util;

import android.view.View;

import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.view.dialog.DynamicActionListener;

class LongPressRunnable implements Runnable {

	private final View view;

	private final CarDetail item;

	private final long firstId;

	private final long secondId;

	private final DynamicActionListener adapter;

	private final boolean flag;

	private final int position;

	final LongPressTouchListener touchListener;

	LongPressRunnable(LongPressTouchListener touchListener, View view,
			CarDetail item, long firstId, long secondId,
			DynamicActionListener adapter, int position, boolean flag) {

		this.touchListener = touchListener;

		this.view = view;

		this.item = item;

		this.firstId = firstId;

		this.secondId = secondId;

		this.adapter = adapter;

		this.position = position;

		this.flag = flag;

	}

	@Override
	public void run() {
		// Still false only while the finger is down. Setting it to true tells the touch listener
		// to swallow the coming release instead of passing it on as a click.
		if (!touchListener.holder.clickable) {
			touchListener.holder.clickable = true;
			touchListener.holder.showPopup(view, item.getName(), firstId,
					secondId, item.getId(), item.getCreateTime(), -1L, adapter,
					position, flag);

		}
	}
}
