/*
 * Shows a List of Industry objects as one-line text rows of the general_ost_dropdown_item layout,
 * with the layout's icon hidden and a white text background.
 */
package com.sydenex.youche.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.model.Industry;

import java.util.List;

public class SimpleTextAdapter2 extends BaseAdapter {
	public Context context;
    public List items;
	

	public SimpleTextAdapter2(Context c, List target) {
		context = c;
		items = target;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextItemHolder holder = null;
		
		if (convertView == null) {			
			holder = new TextItemHolder(this);			
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.
					inflate(R.layout.general_ost_dropdown_item, null);
			// Background colour and icon visibility are set once at inflation; recycled rows keep
			// them, so only the text changes per position.
			holder.text = (TextView)convertView.findViewById(R.id.txt);
			holder.text.setBackgroundColor(Color.WHITE);
			
			ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
			icon.setVisibility(View.GONE);
			
			convertView.setTag(holder);
			
		} else {
			holder = (TextItemHolder) convertView.getTag();
		}
		
		// Every element of items must be an Industry, or this cast throws ClassCastException.
		holder.text.setText(((Industry)items.get(pos)).getName());
		
		return convertView;
	}
}
