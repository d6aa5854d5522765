package com.sydenex.youche.view.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * Submits the trimmed input text to the owning popup's callback.
 */
class TextInputClickListener
  implements View.OnClickListener
{
  final EditTextPopupWindow popupWindow;
  private final EditText input;

  TextInputClickListener(EditTextPopupWindow paramTextSubmitPopupWindow, EditText paramEditText)
  {
    this.popupWindow = paramTextSubmitPopupWindow;
    this.input = paramEditText;
  }

  public void onClick(View paramView)
  {
    // Trimmed text, so whitespace-only input arrives as an empty string.
    this.popupWindow.callback.onclick(this.input.getText().toString().trim());
  }
}
