/*
 * Click handler for the move entry when the friend is in group 1: it asks the popup to move the
 * friend to group 3, then dismisses the popup without waiting for the reply.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class MoveFriendGroupClickListener
  implements View.OnClickListener
{
  final FriendActionPopupWindow popupWindow;
  private final long friendId;
  private final int childPosition;
  private final int groupPosition;

  MoveFriendGroupClickListener(FriendActionPopupWindow popupWindow, long friendId, int groupPosition, int childPosition)
  {
    this.popupWindow = popupWindow;
    this.friendId = friendId;
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
  }

  public void onClick(View view)
  {
    this.popupWindow.moveFriendGroup(this.friendId, 3L,this.groupPosition,this.childPosition);
    this.popupWindow.dismiss();
  }
}
