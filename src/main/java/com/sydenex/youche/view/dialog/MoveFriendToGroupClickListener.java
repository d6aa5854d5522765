/*
 * Click handler for the move entry when the friend is outside groups 0, 1 and 2: it moves the
 * friend to group 1, then dismisses the popup immediately.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class MoveFriendToGroupClickListener
  implements View.OnClickListener
{
  final FriendActionPopupWindow popupWindow;
  private final long friendId;
  private final int childPosition;
  private final int groupPosition;

  MoveFriendToGroupClickListener(FriendActionPopupWindow popupWindow, long friendId, int groupPosition, int childPosition)
  {
    this.popupWindow = popupWindow;
    this.friendId = friendId;
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
  }

  public void onClick(View view)
  {
    this.popupWindow.moveFriendGroup(this.friendId, 1L,this.groupPosition,this.childPosition);
    this.popupWindow.dismiss();
  }
}
