package com.sydenex.youche.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Full-screen text editor prefilled with the given text; confirm does not dismiss the window,
 * cancel does.
 */
public class TextInputPopupWindow extends PopupWindow
{
  private Context context;
  TextInputListener listener;

  public TextInputPopupWindow(Context paramContext, TextInputListener paramTextInputListener, String text)
  {
    this.context = paramContext;
    this.listener = paramTextInputListener;
    View localView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(2130903273, null);
    ColorDrawable localColorDrawable = new ColorDrawable(-1342177280);
    EditText localEditText = (EditText)localView.findViewById(2131035927);
    localEditText.setText(text);
    TextView localTextView1 = (TextView)localView.findViewById(2131035928);
    TextView localTextView2 = (TextView)localView.findViewById(2131035929);
    localTextView1.setOnClickListener(new InputConfirmClickListener(this, localEditText));
    localTextView2.setOnClickListener(new InputCancelClickListener(this));
    setContentView(localView);
    setWidth(-1);
    setHeight(-1);
    setFocusable(true);
    setBackgroundDrawable(localColorDrawable);
  }
}
