package com.sydenex.youche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.model.CodeLabel;

import java.util.List;

/**
 * Shows each CodeLabel's label in a single text line.
 */
public class SimpleTextAdapter extends BaseAdapter {
  public Context context;
  /**
   * Public and shared with the caller; changes need notifyDataSetChanged.
   */
  public List items;

  public SimpleTextAdapter(Context paramContext, List paramList) {
    this.context = paramContext;
    this.items = paramList;
  }

  public int getCount() {
    return this.items.size();
  }

  public Object getItem(int paramInt) {
    return this.items.get(paramInt);
  }

  public long getItemId(int paramInt) {
    return paramInt;
  }

  /**
   * Reuses the convert view; every item must be a CodeLabel.
   */
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    if (paramView == null) {
      SimpleTextHolder localSimpleTextHolder = new SimpleTextHolder(this);
      paramView = LayoutInflater.from(this.context).inflate(R.layout.simple_text_item, null);
      localSimpleTextHolder.textView = ((TextView)paramView.findViewById(R.id.first_line_text_view));
      paramView.setTag(localSimpleTextHolder);
    }
    ((SimpleTextHolder)paramView.getTag()).textView.setText(((CodeLabel)this.items.get(paramInt)).getLabel());
    return paramView;
  }

}
