package com.sydenex.youche.view.dialog;

import android.view.View;

/**
 * Moves the friend to group 1.
 */
class MoveFriendToGroupClickListener
  implements View.OnClickListener
{
  final FriendActionPopupWindow popupWindow;
  private final long friendId;
  private final int groupPosition;
  private final int position;

  MoveFriendToGroupClickListener(FriendActionPopupWindow popupWindow, long friendId, int position, int groupPosition)
  {
    this.popupWindow = popupWindow;
    this.friendId = friendId;
    this.position = position;
    this.groupPosition = groupPosition;
  }

  public void onClick(View view)
  {
    this.popupWindow.moveFriendGroup(this.friendId, 1L,this.position,this.groupPosition);
    this.popupWindow.dismiss();
  }
}
