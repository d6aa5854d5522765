/*
 * Click handler for the delete entry: it starts the delete request for the captured friend id and
 * row positions, then dismisses the popup at once without waiting for the reply.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class DeleteFriendClickListener
  implements View.OnClickListener
{
  final FriendActionPopupWindow popupWindow;
  private final long friendId;
  private final int childPosition;
  private final int groupPosition;

  DeleteFriendClickListener(FriendActionPopupWindow popupWindow, long friendId, int groupPosition, int childPosition)
  {
    this.popupWindow = popupWindow;
    this.friendId = friendId;
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
  }

  public void onClick(View view)
  {
    this.popupWindow.deleteFriend(this.friendId,this.groupPosition,this.childPosition);
    this.popupWindow.dismiss();
  }
}
