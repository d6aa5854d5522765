/*
 * Sends the input's text, trimmed of surrounding whitespace, to the popup's listener; blank input
 * arrives as an empty string and the popup stays open.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;
import android.widget.EditText;

class InputConfirmClickListener
  implements View.OnClickListener
{
  final TextInputPopupWindow popupWindow;
  private final EditText input;

  InputConfirmClickListener(TextInputPopupWindow popupWindow, EditText input)
  {
    this.popupWindow = popupWindow;
    this.input = input;
  }

  public void onClick(View view)
  {
    this.popupWindow.listener.onclick(this.input.getText().toString().trim());
  }
}
