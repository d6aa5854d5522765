/*
 * Routes each broadcast to the home activity by its integer "pushtype" extra: push token
 * submission, badge updates, message refresh, answer share counts or a user info reload, and
 * ignores any other value.
 */
package com.sydenex.youche.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydenex.youche.ui.autocircle.v2.WenDaMainFragmentV2;

public class HomeBroadCastReceiver extends BroadcastReceiver {

	final HomeActivityV2 activity;

	public HomeBroadCastReceiver(HomeActivityV2 homeactivity)
	{
		super();
		activity = homeactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 when "pushtype" is absent, so a broadcast without it falls into
		// case 0 and submits the push token.
		switch (bundle.getInt("pushtype"))
		{
		case 0: 
			activity.submitPushToken();
			return;

		case 1: 
			activity.updateAutoBadge();
			return;

		case 2: 
			// A live message fragment refreshes itself; otherwise only the badge is updated.
			if (activity.messageFragment != null)
			{
				activity.messageFragment.refresh();
			} else
			{
				activity.refreshMessageBadge();
			}
			return;

		case 3: 
			// 分享完成：问答列表里这条的分享数加一
			if (WenDaMainFragmentV2.daMainFragment != null && WenDaMainFragmentV2.daMainFragment.mAnswerFragmentV2 != null)
			{
				WenDaMainFragmentV2.daMainFragment.mAnswerFragmentV2.setShareNumber(bundle.getLong("msgid"));
			}
			return;

		case 4: 
			activity.fetchUserInfo(false);
			break;
		}
	}
}
