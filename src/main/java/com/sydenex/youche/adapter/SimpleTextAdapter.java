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

  public SimpleTextAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
  }

  public int getCount() {
    return this.items.size();
  }

  public Object getItem(int position) {
    return this.items.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  /**
   * Reuses the convert view; every item must be a CodeLabel.
   */
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      SimpleTextHolder holder = new SimpleTextHolder(this);
      convertView = LayoutInflater.from(this.context).inflate(R.layout.simple_text_item, null);
      holder.textView = ((TextView)convertView.findViewById(R.id.first_line_text_view));
      convertView.setTag(holder);
    }
    ((SimpleTextHolder)convertView.getTag()).textView.setText(((CodeLabel)this.items.get(position)).getLabel());
    return convertView;
  }

}
