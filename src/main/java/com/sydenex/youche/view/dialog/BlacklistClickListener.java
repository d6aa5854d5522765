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

  BlacklistClickListener(FriendActionPopupWindow popupWindow, long friendId, int position, int groupPosition, long groupId)
  {
    this.popupWindow = popupWindow;
    this.friendId = friendId;
    this.position = position;
    this.groupPosition = groupPosition;
    this.groupId = groupId;
  }

  public void onClick(View view)
  {
    this.popupWindow.blacklistFriend(this.friendId, this.position,this.groupPosition,this.groupId);
    this.popupWindow.dismiss();
  }
}
