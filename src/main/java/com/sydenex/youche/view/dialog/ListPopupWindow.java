/*
 * Full-screen, focusable popup showing text rows from the given list, with row taps forwarded
 * unchanged to the caller's item click listener.
 */
package com.sydenex.youche.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.SimpleTextAdapter2;

import java.util.List;

public class ListPopupWindow extends PopupWindow
{
  public ListPopupWindow(Context context, AdapterView.OnItemClickListener listener, List list)
  {
    View contentView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.popup_list_chooser, null);
    ColorDrawable background = new ColorDrawable(-1342177280);
    ListView listView = (ListView)contentView.findViewById(R.id.popup_list_view);
    listView.setAdapter(new SimpleTextAdapter2(context, list));
    // The popup does not dismiss itself on a tap; the caller's listener must do so if needed.
    listView.setOnItemClickListener(listener);
    setContentView(contentView);
    setWidth(-1);
    setHeight(-1);
    setFocusable(true);
    setBackgroundDrawable(background);
  }
}
