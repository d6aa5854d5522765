/*
 * Shows a list of SearchCriteria records as friend rows inflated from item_list_focus_fans.
 * getView inflates a row only when no recycled one is given, caches its children in a
 * FriendViewHolder stored as the row's tag, and then always calls bindItem. bindItem fills the
 * texts and icons and attaches a FriendClickListener to the row. Outside mode 0 it also attaches a
 * TrackRecordClickListener. Both listeners read the adapter's context, and FriendClickListener
 * also reads its mode.
 */
package com.sydenex.youche.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.SearchCriteria;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter{	
	/**
	 * 列表模式 0：会话；非 0：查看用户资料
	 * */
	int mode;
	Context context;
	/**
	 * The constructor keeps the caller's list by reference. Every element must be a
	 * SearchCriteria, or the cast in bindItem fails.
	 */
	private  List items = new ArrayList();
	
	public FriendListAdapter(Context context, List items,int mode){
		this.context = context;
		this.items = items;
		this.mode = mode;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its children
		// are looked up once. A recycled row brings its holder back through the tag.
		if(convertView == null) {			
			holder = new FriendViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_focus_fans, null);
			findViews(convertView,holder);
			convertView.setTag(holder);			
		}else {
			holder = (FriendViewHolder) convertView.getTag();			
		}		
		// Binding runs for new and recycled rows alike, so any view state that differs between
		// items has to be set in bindItem.
		bindItem(position,holder);
		return convertView;
	}
	
	private void findViews(View view,FriendViewHolder holder) {
		holder.nameText = (TextView) view.findViewById(R.id.item_list_fans_name);
		holder.remarkText = (TextView) view.findViewById(R.id.item_list_fans_content);		
		holder.avatar = (ImageView) view.findViewById(R.id.item_list_fans_ic);
		holder.flagIcon = (ImageView) view.findViewById(R.id.item_list_fans_flag);
		holder.sexIcon = (ImageView) view.findViewById(R.id.item_list_fans_sex);		
		holder.container = (RelativeLayout) view.findViewById(R.id.item_list_fans_bg);
		holder.trackRecordButton = (TextView) view.findViewById(R.id.item_list_fans_check);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.item_list_fans_progressBar);

	}
		
	private void bindItem(int position,FriendViewHolder holder){
		
		SearchCriteria friend = (SearchCriteria) items.get(position);
		
		
		// The track-record button is only touched outside mode 0; in mode 0 it keeps the
		// visibility set in the layout. For example, minMileage 3 shows the button with a
		// listener, while 2 hides it.
		if(mode != 0){
			if(friend.getMinMileage()==3){
				holder.trackRecordButton.setVisibility(View.VISIBLE);
				holder.trackRecordButton.setOnClickListener(new TrackRecordClickListener(this, friend));				
			}else{
				holder.trackRecordButton.setVisibility(View.GONE);
			}			
		}				
		
		// A fresh listener replaces the one left by the row's previous item, so a tap on a
		// recycled row acts on the friend now shown.
		holder.container.setOnClickListener(new FriendClickListener(this,friend));
		holder.nameText.setText(friend.getBrand());
		
		// The model field is passed as the avatar's image source, together with the row's progress
		// bar.
		ImageHelper.displayImage(context, friend.getModel(), holder.avatar, true, 50, holder.progressBar);		
		// Page index 1 (男) shows the male icon, 0 (女) the female icon, anything else hides it.
		if(friend.getPageIndex() == 0){
			holder.sexIcon.setVisibility(View.VISIBLE);
			holder.sexIcon.setImageResource(R.drawable.female_in);
		}else if(friend.getPageIndex() == 1){
			holder.sexIcon.setVisibility(View.VISIBLE);
			holder.sexIcon.setImageResource(R.drawable.male_in);
		}else{
			holder.sexIcon.setVisibility(View.GONE);
		}
				
		// sortType 1 shows the flag icon and any other value hides it, which also clears the icon
		// on a recycled row.
		if(friend.getSortType() == 1){
			holder.flagIcon.setVisibility(View.VISIBLE);				
		}else{
			holder.flagIcon.setVisibility(View.GONE);
		}
		
		holder.remarkText.setText(friend.getKeyword());										
				
	}	
}
