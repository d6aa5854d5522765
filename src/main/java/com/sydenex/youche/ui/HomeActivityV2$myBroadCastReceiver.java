package com.sydenex.youche.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class HomeActivity$myBroadCastReceiver extends BroadcastReceiver {

	final HomeActivity activity;

	public HomeActivity$myBroadCastReceiver(HomeActivity homeactivity)
	{
		super();
		activity = homeactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("pushtype"))
		{
		case 0: 
			activity.submitPushToken();
			return;

		case 1: 
			if (activity.circleFragment != null)
			{
				activity.circleFragment.updateBadge();
			}
			activity.updateAutoBadge();
			return;

		case 2: 
			if (activity.messageFragment != null)
			{
				activity.messageFragment.refresh();
			} else
			{
				activity.refreshMessageBadge();
			}
			return;

		case 3: 
			if (activity.circleFragment != null)
			{
				activity.circleFragment.onPushMessage(bundle.getInt("type"), bundle.getLong("msgid"));
			}
			return;

		case 4: 
			activity.fetchUserInfo();
			break;
		}
	}
}
