package com.sydenex.youche.view.dialog;

/**
 * Results of friend actions, given the group position and the row's position within that group.
 */
public abstract interface FriendActionListener
{
  public abstract void onFriendDeleted(int groupPosition, int childPosition);

  public abstract void onFriendUpdated(long groupId, int groupPosition, int childPosition);
}
