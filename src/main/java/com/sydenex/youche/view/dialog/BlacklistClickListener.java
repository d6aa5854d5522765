/*
 * Click handler for the popup's blacklist entry: it runs the blacklist request with the friend and
 * row positions captured when the menu was built, then closes the popup.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class BlacklistClickListener
  implements View.OnClickListener
{
  final FriendActionPopupWindow popupWindow;
  private final long friendId;
  private final long groupId;
  private final int childPosition;
  private final int groupPosition;

  BlacklistClickListener(FriendActionPopupWindow popupWindow, long friendId, int groupPosition, int childPosition, long groupId)
  {
    this.popupWindow = popupWindow;
    this.friendId = friendId;
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
    this.groupId = groupId;
  }

  public void onClick(View view)
  {
    // The groupId passed here is the customer type that showMenu supplied.
    this.popupWindow.blacklistFriend(this.friendId, this.groupPosition,this.childPosition,this.groupId);
    this.popupWindow.dismiss();
  }
}
