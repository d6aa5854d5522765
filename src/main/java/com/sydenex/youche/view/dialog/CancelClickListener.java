/*
 * Click handler that only dismisses the friend action popup, sending no request.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class CancelClickListener
  implements View.OnClickListener
{
  final FriendActionPopupWindow popupWindow;

  CancelClickListener(FriendActionPopupWindow popupWindow)
  {
    this.popupWindow = popupWindow;
  }

  public void onClick(View view)
  {
    this.popupWindow.dismiss();
  }
}
