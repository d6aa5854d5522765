/*
 * Shows TripRecord items as two-text rows of the my_car_run_txt1_item layout: the title, then a
 * date and time built from getDuration, with each row view recycled through a TextViewHolder tag.
 */
package com.sydenex.youche.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.model.TripRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NoticeListAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList items = new ArrayList();
	
	public NoticeListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;		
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
		TextViewHolder holder = null;
		
		if (convertView == null) {
			holder = new TextViewHolder(this);			
			LayoutInflater inflater = LayoutInflater.from(context);			
			convertView = inflater.inflate(R.layout.my_car_run_txt1_item, null);						
			convertView.setTag(holder);			
		} else {
			holder = (TextViewHolder) convertView.getTag();
		}
		
		// The two text views are looked up on every call, not only after inflation, so the holder
		// always matches convertView.
		this.initViews(convertView, holder);
		this.bindView(pos, holder);
		
		return convertView;
	}
	
	private void initViews(View gridview, TextViewHolder holder) {	
		holder.labelText = (TextView)gridview.findViewById(R.id.txt1);
		holder.valueText = (TextView)gridview.findViewById(R.id.txt2);
	}
	
	private void bindView(int pos, TextViewHolder holder) {
		TripRecord noticeItem = (TripRecord)items.get(pos);	
		
		holder.labelText.setText(noticeItem.getTitle());
		
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
		// getDuration is taken as seconds since the epoch and multiplied in long arithmetic; 3600
		// gives 3,600,000 ms, shown as "70-01-01 01:00" when the default zone is UTC.
		holder.valueText.setText(sdf.format(new Date(noticeItem.getDuration() * 1000l)));
	}
}
