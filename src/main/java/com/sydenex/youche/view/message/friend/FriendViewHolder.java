/*
 * Holds the views of one contacts_search_item row; ContactsAdapter.getView finds them once and
 * stores the holder as the row's tag so recycled rows skip the lookups.
 */
package com.sydenex.youche.view.message.friend;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FriendViewHolder {
	/**
	 * 标题栏，用于表示当前列表的状态--黑名单，可邀请好友
	 */
	public TextView titleText;
	/**
	 * 显示用户的名字
	 */
	public TextView nameText;
	/**
	 * 显示当前按钮的可点击事件
	 */
	public TextView actionText;
	/**
	 * 用户的头像
	 */
	public ImageView avatarImage;
	/**
	 * 显示用户的详情
	 */
	public TextView detailText;
	/**
	 * 点击跳转到个人详情页布局
	 */
	public LinearLayout actionLayout;
}
