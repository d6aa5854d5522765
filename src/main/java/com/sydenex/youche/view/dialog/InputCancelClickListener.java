/*
 * Click handler that only dismisses the text input popup, discarding the typed text.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;

class InputCancelClickListener
  implements View.OnClickListener
{
  final TextInputPopupWindow popupWindow;

  InputCancelClickListener(TextInputPopupWindow popupWindow)
  {
    this.popupWindow = popupWindow;
  }

  public void onClick(View view)
  {
    this.popupWindow.dismiss();
  }
}
