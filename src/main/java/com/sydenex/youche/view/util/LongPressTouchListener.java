/*
 * Turns touches on a view into either a long-press popup or a click, sharing the clickable flag
 * and the press point with the CommentTextFormatter holder and the LongPressRunnable.
 */
package com.sydenex.youche.view.util;

import android.view.MotionEvent;
import android.view.View;

import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.view.dialog.DynamicActionListener;

class LongPressTouchListener implements View.OnTouchListener {

	private final CarDetail item;

	private final long firstId;

	private final long secondId;

	private final DynamicActionListener adapter;

	private final boolean flag;

	private final int position;

	final CommentTextFormatter holder;

	LongPressTouchListener(CommentTextFormatter holder, CarDetail item,
			long firstId, long secondId, DynamicActionListener adapter,
			int position, boolean flag

	) {

		this.holder = holder;

		this.item = item;

		this.firstId = firstId;

		this.secondId = secondId;

		this.adapter = adapter;

		this.position = position;

		this.flag = flag;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// This local shadows the field of the same name and is always false; the field only goes
		// to the runnable.
		boolean flag = false;

		int action = event.getAction();

		int x = (int) event.getX();
		int y = (int) event.getY();

		if (action == MotionEvent.ACTION_DOWN) {

			holder.clickable = false;
			// spanStart and spanEnd hold the press point's x and y for the distance check on
			// release.
			holder.spanStart = x;
			holder.spanEnd = y;

			LongPressRunnable runnable = new LongPressRunnable(this, v, item,
					firstId, secondId, adapter, position, this.flag);

			holder.helper.postDelayed(runnable, 500);

		}
		else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {

			if (holder.clickable) {

				holder.clickable = false;

				return true;
			}

			// Marks the press as released, so a runnable still pending from this press finds
			// clickable true and shows nothing.
			holder.clickable = true;

			// a release close to the press point is passed on as a click
			if (Math.abs(x - holder.spanStart) < 10
					&& Math.abs(y - holder.spanEnd) < 10) {

				// For example, a press at (100, 50) and a release at (105, 52) give offsets of 5
				// and 2, both under 10, so false is returned and the event is left unconsumed.
				return flag;

			} else {

				return true;
			}
		}

		return true;
	}

}
