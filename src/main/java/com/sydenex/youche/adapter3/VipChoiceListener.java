/*
 * Holds a seller's friend action until a group is picked in the popup, then calls sendFriendAction
 * with the stored status, name, id and row position.
 */
package com.sydenex.youche.adapter3;

import com.sydenex.youche.view.dialog.IndexSelectListener;

class VipChoiceListener implements IndexSelectListener {
    final MessageBacklogAdapter adapter;
	private final int status;
	private final String userName;
	private final long userId;
	private final int position;

	VipChoiceListener(final MessageBacklogAdapter adapter, final int status2,
			final String userName2, final long userId2, final int position2) {
        this.adapter = adapter;

		status=status2;
		userName=userName2;
		userId=userId2;
		position=position2;
	}

	@Override
	public void onclick(int index) {
		// Index 1 becomes group id 1 and index 3 becomes group id 3; any other index sends
		// nothing.
		switch (index) {
		case 1:
			adapter.sendFriendAction(status, userName, userId,
					1, position);
			break;
		case 3:
			adapter.sendFriendAction(status, userName, userId,
					3, position);
			break;
		}

	}
}
