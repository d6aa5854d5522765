package com.sydenex.youche.view.dialog;

import android.view.View;

/**
 * Closes the friend menu without any request.
 */
class CancelClickListener
  implements View.OnClickListener
{
  final FriendActionPopupWindow popupWindow;

  CancelClickListener(FriendActionPopupWindow paramFriendActionPopupWindow)
  {
    this.popupWindow = paramFriendActionPopupWindow;
  }

  public void onClick(View paramView)
  {
    this.popupWindow.dismiss();
  }
}
