package com.sydenex.youche.view.dialog;

import android.view.View;

/**
 * Moves the friend to group 3.
 */
class MoveFriendGroupClickListener
  implements View.OnClickListener
{
  final FriendActionPopupWindow popupWindow;
  private final long friendId;
  private final int groupPosition;
  private final int position;

  MoveFriendGroupClickListener(FriendActionPopupWindow paramFriendActionPopupWindow, long paramLong, int paramInt1, int paramInt2)
  {
    this.popupWindow = paramFriendActionPopupWindow;
    this.friendId = paramLong;
    this.position = paramInt1;
    this.groupPosition = paramInt2;
  }

  public void onClick(View paramView)
  {
    this.popupWindow.moveFriendGroup(this.friendId, 3L,this.position,this.groupPosition);
    this.popupWindow.dismiss();
  }
}
