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

  DeleteFriendClickListener(FriendActionPopupWindow paramFriendActionPopupWindow, long paramLong, int paramInt1, int paramInt2)
  {
    this.popupWindow = paramFriendActionPopupWindow;
    this.friendId = paramLong;
    this.position = paramInt1;
    this.groupPosition = paramInt2;
  }

  public void onClick(View paramView)
  {
    this.popupWindow.deleteFriend(this.friendId,this.position,this.groupPosition);
    this.popupWindow.dismiss();
  }
}
