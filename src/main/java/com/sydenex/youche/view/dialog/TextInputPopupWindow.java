/*
 * Full-screen, focusable popup with an edit field prefilled from the given text, plus confirm and
 * cancel buttons. Confirm passes the trimmed text to the listener and leaves the popup open, so
 * the listener decides when to dismiss; cancel dismisses without calling it.
 */
package com.sydenex.youche.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;

public class TextInputPopupWindow extends PopupWindow
{
  private Context context;
  TextInputListener listener;

  public TextInputPopupWindow(Context context, TextInputListener listener, String text)
  {
    this.context = context;
    this.listener = listener;
    View contentView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.popup_text_input, null);
    ColorDrawable background = new ColorDrawable(-1342177280);
    EditText input = (EditText)contentView.findViewById(R.id.text_input_edit);
    // The initial text is shown as given, untrimmed; only the confirmed value is trimmed.
    input.setText(text);
    TextView confirmButton = (TextView)contentView.findViewById(R.id.text_input_confirm);
    TextView cancelButton = (TextView)contentView.findViewById(R.id.text_input_cancel);
    confirmButton.setOnClickListener(new InputConfirmClickListener(this, input));
    cancelButton.setOnClickListener(new InputCancelClickListener(this));
    setContentView(contentView);
    setWidth(-1);
    setHeight(-1);
    setFocusable(true);
    setBackgroundDrawable(background);
  }
}
