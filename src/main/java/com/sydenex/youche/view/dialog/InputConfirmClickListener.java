package com.sydenex.youche.view.dialog;

import android.view.View;
import android.widget.EditText;

class InputConfirmClickListener
  implements View.OnClickListener
{
  final TextInputPopupWindow popupWindow;
  private final EditText input;

  InputConfirmClickListener(TextInputPopupWindow paramTextInputPopupWindow, EditText paramEditText)
  {
    this.popupWindow = paramTextInputPopupWindow;
    this.input = paramEditText;
  }

  public void onClick(View paramView)
  {
    // The text is trimmed before delivery and the window stays open.
    this.popupWindow.listener.onclick(this.input.getText().toString().trim());
  }
}
