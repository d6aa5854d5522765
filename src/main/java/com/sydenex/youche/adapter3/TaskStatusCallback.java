/*
 * Receives the reply to postNoviceTask and, when the status is 0, removes the first notice row
 * (flag 3) whose level equals the task slot, then refreshes the list.
 */
package com.sydenex.youche.adapter3;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.model.Statistics;
import com.sydenex.youche.network.DataListener;

class TaskStatusCallback implements DataListener {
    final MessageBacklogAdapter adapter;
	private final int position;

	TaskStatusCallback(MessageBacklogAdapter adapter, int position2) {
        this.adapter = adapter;

		position=position2;
	}

	@Override
	public void getDataErrorListener(String msg, boolean isLogin) {
		adapter.loadingDialog.sendEmptyMessageWhat(0);
	}

	@Override
	public void getDataSucceedListener(JSONObject jsonObj) {

		try {
			int errcode = jsonObj.getInt("status");
			if (errcode == 0) {
				for (int i = 0; i < adapter.items.size(); i++) {
					if (((Statistics) adapter.items.get(i))
							.getFlag() == 3
							&& ((Statistics) adapter.items.get(i))
									.getLevel() == position) {
						adapter.items.remove(i);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached whether the status is 0, non-zero or unparsable, so the loading handler gets 0
		// once per reply.
		adapter.loadingDialog.sendEmptyMessageWhat(0);
	}
}
