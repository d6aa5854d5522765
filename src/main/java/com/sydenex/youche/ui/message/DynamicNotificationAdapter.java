/*
 * Binds Message2 notifications to rows of a list view. It renders the same list object the
 * activity fills, so its count and rows follow whatever the activity appends. getView reuses row
 * views through a ViewHolder tag, and initShowView fills each row: avatar image, name,
 * buyer/seller badge, title, content and a formatted time.
 */
package com.sydenex.youche.ui.message;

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
import com.sydenex.youche.model.Message2;
import com.sydenex.youche.view.util.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DynamicNotificationAdapter extends BaseAdapter{
	
	/**
	 * The constructor stores the caller's list itself, so later additions made by the caller are
	 * seen here without rebuilding the adapter.
	 */
	private ArrayList mNotificationData = new ArrayList();
	
	private Context mContext;
	
	private int mAnonymous = -1;
	
	public DynamicNotificationAdapter(Context context,ArrayList mNotificationData,int mAnonymous){
		mContext=context;
		this.mNotificationData = mNotificationData;
		this.mAnonymous = mAnonymous;
	}
	
	

	@Override
	public int getCount() {
		return mNotificationData.size();
	}

	@Override
	public Object getItem(int position) {
		return mNotificationData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		ViewHolder holder;
		// New rows get a fresh holder stored as the view tag, while recycled rows reuse theirs.
		// initView still looks up every child view on each call, so the holder fields always point
		// into the current row.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.item_dynamic_notification, null);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		initView(contentView, holder);
		initShowView(position, holder);
		return contentView;
	}
	public class ViewHolder {
		public ImageView touxiang;//头像
		public TextView name;//名字
		public TextView notification_content;//通知
		public ImageView sex;//性别，买家卖家
		public TextView time;//时间
		public TextView dynamic_content;//内容
		public ProgressBar bar;
		public TextView headIcon;
		public RelativeLayout tXlayout;
	}
	//设置通知数据的显示
	private void initShowView(int index,ViewHolder holder){
		Message2 notification=(Message2) mNotificationData.get(index);
		// Visibility is set explicitly on every bind because a recycled row may still carry
		// settings from an earlier notification.
		holder.tXlayout.setVisibility(View.VISIBLE);
		holder.headIcon.setVisibility(View.GONE);
		// The url field ("m") is passed as the image source, and imageUrl fills the name below;
		// the field names do not match what the server fields hold.
		ImageHelper.displayImage(mContext, notification.getUrl(), holder.touxiang, true, 50, holder.bar);
		holder.name.setText(notification.getImageUrl());
		// A status of 0 shows the buyer badge and 1 shows the seller badge. Any other value,
		// including the -1 default for a missing "s", hides the badge.
		if(notification.getStatus() == 0){
			holder.sex.setVisibility(View.VISIBLE);
			holder.sex.setImageResource(R.drawable.corner_buyer);
		}
		else if(notification.getStatus() == 1){
			holder.sex.setVisibility(View.VISIBLE);
			holder.sex.setImageResource(R.drawable.corner_sellers);
		
		}
		else{
			holder.sex.setVisibility(View.GONE);
		}
		holder.notification_content.setText(notification.getTitle());
		holder.dynamic_content.setText(SmileUtils.getSmiledText(mContext, notification.getContent()));
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		// The stored time is treated as seconds and multiplied into milliseconds. For example,
		// 86400 becomes 86,400,000 ms, shown as month-day hour:minute in the device time zone. A
		// missing "t" (-1) gives a moment one second before the epoch.
		holder.time.setText(formatter.format(new Date(notification.getExpireTime()*1000L)));
	}


	//初始化View
	private void initView(View contentView, ViewHolder holder){
		//头像
		holder.touxiang=(ImageView) contentView.findViewById(R.id.iv_avatar);
		//名字
		holder.name=(TextView) contentView.findViewById(R.id.u_name);
		//性别
		holder.sex=(ImageView) contentView.findViewById(R.id.iv_buyer_or_seller);
		//通知
		holder.notification_content=(TextView) contentView.findViewById(R.id.notification_content);
		//内容
		holder.dynamic_content=(TextView) contentView.findViewById(R.id.dynamic_content);
		//发送时间
		holder.time=(TextView) contentView.findViewById(R.id.dynamic_time);
		holder.bar=(ProgressBar) contentView.findViewById(R.id.loading);
		holder.headIcon=(TextView) contentView.findViewById(R.id.head_icon);
		holder.tXlayout=(RelativeLayout) contentView.findViewById(R.id.avatar_item);
	}
}
