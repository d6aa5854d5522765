package com.sydenex.youche.view.dialog;

import android.view.View;

/**
 * Deletes the friend then dismisses the menu straight away; the result arrives later through the
 * response listener.
 */
class DeleteFriendClickListener
  implements View.OnClickListener
{
  final FriendActionPopupWindow popupWindow;
  private final long friendId;
  private final int groupPosition;
  private final int position;

  DeleteFriendClickListener(FriendActionPopupWindow popupWindow, long friendId, int position, int groupPosition)
  {
    this.popupWindow = popupWindow;
    this.friendId = friendId;
    this.position = position;
    this.groupPosition = groupPosition;
  }

  public void onClick(View view)
  {
    this.popupWindow.deleteFriend(this.friendId,this.position,this.groupPosition);
    this.popupWindow.dismiss();
  }
}
