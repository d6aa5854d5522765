/*
 * Handles taps on a contact row's action button by reading the tapped item's sort code from the
 * adapter's list at click time. Sort 1 sends a friend request only when the adapter's showInvite
 * is true. Sort 3 opens MessageAddFriends with the item's id under "userid". Sorts 0 and 2 open an
 * SMS composer with an invite text, and any other sort does nothing.
 */
package com.sydenex.youche.view.message.friend;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sydenex.youche.ui.message.MessageAddFriends;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.prefs.PrefsHelper;

class FriendActionClickListener implements View.OnClickListener {
	/**
	 * ContactsAdapter sets index and position from the same value; the sort is read through
	 * position and the id through index.
	 */
	final private int index;private final String phone;
	final private int position;
	final ContactsAdapter adapter;
	FriendActionClickListener(ContactsAdapter adapter ,int position, int pos,String phone) {
		this.adapter = adapter;
		this.position = position;
		this.index = pos;
		this.phone = phone;
	}
	@Override
	public void onClick(View v) {
		if (adapter.items.get(position).getSort() == 1) {//myfriend
			if(adapter.showInvite){//true才显示
				adapter.sendFriendRequest(adapter.items.get(index).getId());
			}
		}else if(adapter.items.get(position).getSort() == 3){
			//跳转到添加好友页面
			Intent intent = new Intent(adapter.context, MessageAddFriends.class);
			intent.putExtra("userid", adapter.items.get(index).getId());
			adapter.context.startActivity(intent);
		}else if(adapter.items.get(position).getSort() == 2 || adapter.items.get(position).getSort() == 0){
			// 发送短信
			Uri uri = Uri.parse("smsto:" + this.phone);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			// The body puts the user's invite number in brackets into the %s of the template, then
			// appends AppPrefs.downloadUrl after the formatted text.
			intent.putExtra("sms_body", String.format("下载选车顾问，注册并填写我的邀请码%s，我就能得到100文哦",
					"【" + PrefsHelper.getInviteNumber(adapter.context) + "】")
					+ AppPrefs.downloadUrl);
			adapter.context.startActivity(intent);
		}
	}
}
