package com.sydenex.youche.view.dialog;

/**
 * Results of friend actions, given the row's position within its group and the group position.
 */
public abstract interface FriendActionListener
{
  public abstract void onFriendDeleted(int position, int groupPosition);

  public abstract void onFriendUpdated(long groupId, int position, int groupPosition);
}
