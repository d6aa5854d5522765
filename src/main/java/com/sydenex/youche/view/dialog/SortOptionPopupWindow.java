package com.sydenex.youche.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Full-screen two-option sort picker over a translucent backdrop.
 */
public class SortOptionPopupWindow extends PopupWindow
{
  private Context context;
  private TextView firstOption;
  /**
   * Index 0 maps to selectedIndex 1 and index 1 maps to 3, so this is not the option position.
   */
  int selectedIndex = 1;
  private TextView secondOption;

  public SortOptionPopupWindow(Context paramContext, IndexSelectListener paramIndexSelectListener)
  {
    this.context = paramContext;
    View localView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(
            2130903263, null);
    this.firstOption = ((TextView)localView.findViewById(2131035881));
    this.secondOption = ((TextView)localView.findViewById(2131035882));
    this.firstOption.setOnClickListener(new IndexClickListener(this, 0));
    this.secondOption.setOnClickListener(new IndexClickListener(this, 1));
    // ARGB backdrop drawable; a background is set so the focusable window can be dismissed by
    // outside touches and back.
    ColorDrawable localColorDrawable = new ColorDrawable(-1342177280);
    ((TextView)localView.findViewById(2131035883)).setOnClickListener(new ItemClickListener(this, paramIndexSelectListener));
    setContentView(localView);
    setWidth(-1);
    setHeight(-1);
    setFocusable(true);
    setBackgroundDrawable(localColorDrawable);
  }

  final void selectOption(int paramInt)
  {
    // Both options are reset to the normal color before the chosen one is highlighted.
    this.firstOption.setTextColor(this.context.getResources().getColor(2131099699));
    this.secondOption.setTextColor(this.context.getResources().getColor(2131099699));
    switch (paramInt)
    {
    case 0:
      this.firstOption.setTextColor(this.context.getResources().getColor(2131099676));
      this.firstOption.setBackgroundResource(2131099652);
      this.selectedIndex = 1;
      break;
    case 1:
      this.secondOption.setTextColor(this.context.getResources().getColor(2131099676));
      this.secondOption.setBackgroundResource(2131099652);
      this.selectedIndex = 3;
      break;
    default:
      break;
    }
  }
}
