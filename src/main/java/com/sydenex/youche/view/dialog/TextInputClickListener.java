/*
 * Sends the input's text, trimmed of leading and trailing whitespace, to the EditTextPopupWindow's
 * callback; it does not dismiss the popup.
 */
package com.sydenex.youche.view.dialog;

import android.view.View;
import android.widget.EditText;

class TextInputClickListener
  implements View.OnClickListener
{
  final EditTextPopupWindow popupWindow;
  private final EditText input;

  TextInputClickListener(EditTextPopupWindow popupWindow, EditText input)
  {
    this.popupWindow = popupWindow;
    this.input = input;
  }

  public void onClick(View view)
  {
    this.popupWindow.callback.onclick(this.input.getText().toString().trim());
  }
}
