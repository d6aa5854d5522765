package com.sydenex.youche.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sydenex.youche.adapter.SimpleTextAdapter2;

import java.util.List;

/**
 * Full-screen list chooser; item clicks go straight to the caller's listener and the window is not
 * dismissed here.
 */
public class ListPopupWindow extends PopupWindow
{
  public ListPopupWindow(Context context, AdapterView.OnItemClickListener paramOnItemClickListener, List list)
  {
    View localView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(2130903131, null);
    ColorDrawable localColorDrawable = new ColorDrawable(-1342177280);
    ListView listView = (ListView)localView.findViewById(2131034942);
    listView.setAdapter(new SimpleTextAdapter2(context, list));
    listView.setOnItemClickListener(paramOnItemClickListener);
    setContentView(localView);
    setWidth(-1);
    setHeight(-1);
    setFocusable(true);
    setBackgroundDrawable(localColorDrawable);
  }
}
