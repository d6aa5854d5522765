package com.sydenex.youche.view.dialog;

import android.view.View;

/**
 * Blacklists the friend, passing the group id through for the result callback.
 */
class BlacklistClickListener
  implements View.OnClickListener
{
  final FriendActionPopupWindow popupWindow;
  private final long friendId;
  private final long groupId;
  private final int groupPosition;
  private final int position;

  BlacklistClickListener(FriendActionPopupWindow paramFriendActionPopupWindow, long paramLong1, int paramInt1, int paramInt2, long paramLong2)
  {
    this.popupWindow = paramFriendActionPopupWindow;
    this.friendId = paramLong1;
    this.position = paramInt1;
    this.groupPosition = paramInt2;
    this.groupId = paramLong2;
  }

  public void onClick(View paramView)
  {
    this.popupWindow.blacklistFriend(this.friendId, this.position,this.groupPosition,this.groupId);
    this.popupWindow.dismiss();
  }
}
