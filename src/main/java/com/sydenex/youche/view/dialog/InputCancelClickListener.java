package com.sydenex.youche.view.dialog;

import android.view.View;

/**
 * Dismisses the input window without calling the listener.
 */
class InputCancelClickListener
  implements View.OnClickListener
{
  final TextInputPopupWindow popupWindow;

  InputCancelClickListener(TextInputPopupWindow paramTextInputPopupWindow)
  {
    this.popupWindow = paramTextInputPopupWindow;
  }

  public void onClick(View paramView)
  {
    this.popupWindow.dismiss();
  }
}
