/*
 * Full-screen popup offering two sort options and a confirm button. Each option row gets an
 * IndexClickListener with its row index, and the confirm button gets an ItemClickListener holding
 * the caller's IndexSelectListener. selectOption records the chosen value in selectedIndex, which
 * starts at 1.
 */
package com.sydenex.youche.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;

public class SortOptionPopupWindow extends PopupWindow
{
  private Context context;
  private TextView firstOption;
  /**
   * Stores a sort value, not a row index: row 0 maps to 1 and row 1 maps to 3.
   */
  int selectedIndex = 1;
  private TextView secondOption;

  public SortOptionPopupWindow(Context context, IndexSelectListener listener)
  {
    this.context = context;
    View contentView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(
            R.layout.popup_sort_option, null);
    this.firstOption = ((TextView)contentView.findViewById(R.id.sort_option_first));
    this.secondOption = ((TextView)contentView.findViewById(R.id.sort_option_second));
    this.firstOption.setOnClickListener(new IndexClickListener(this, 0));
    this.secondOption.setOnClickListener(new IndexClickListener(this, 1));
    ColorDrawable background = new ColorDrawable(-1342177280);
    ((TextView)contentView.findViewById(R.id.sort_option_confirm)).setOnClickListener(new ItemClickListener(this, listener));
    setContentView(contentView);
    setWidth(-1);
    setHeight(-1);
    setFocusable(true);
    setBackgroundDrawable(background);
  }

  /**
   * Both text colours are reset first, then the chosen row is recoloured and given a white
   * background; this method never clears a background it set earlier. An index other than 0 or 1
   * resets the colours and keeps the previous value.
   */
  final void selectOption(int index)
  {
    this.firstOption.setTextColor(this.context.getResources().getColor(R.color.login_item_text));
    this.secondOption.setTextColor(this.context.getResources().getColor(R.color.login_item_text));
    switch (index)
    {
    case 0:
      this.firstOption.setTextColor(this.context.getResources().getColor(R.color.persion_message_table_default));
      this.firstOption.setBackgroundResource(R.color.white);
      this.selectedIndex = 1;
      break;
    case 1:
      this.secondOption.setTextColor(this.context.getResources().getColor(R.color.persion_message_table_default));
      this.secondOption.setBackgroundResource(R.color.white);
      this.selectedIndex = 3;
      break;
    default:
      break;
    }
  }
}
