/*
 * Binds Booking rows from the shared visitor list to the friends_list_layout row view, reusing
 * inflated rows through a view holder kept in the view's tag. Each bind reads back the fields the
 * visitor activity set: the avatar URL, the name, the gender and "v" badges, the optional
 * bought-car block and the visit time. A visit of kind 1 also shows a car_scan button, which opens
 * MyFragmentVistorCarScanActivity with that visitor's id as "friend_id".
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.Booking;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.util.RegionBrandData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyFragmentVistorAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Replaced in the constructor by the caller's list, so it tracks the activity's appends rather
	 * than keeping its own copy.
	 */
	private ArrayList mVistorListData = new ArrayList();

	public MyFragmentVistorAdapter(Context mContext, ArrayList mVistorListData) {
		this.mContext = mContext;
		this.mVistorListData = mVistorListData;
	}

	@Override
	public int getCount() {
		return mVistorListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mVistorListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder_Vistor vh = null;
		// A row is inflated only once; recycled rows get their holder back from the tag instead of
		// calling findViewById again.
		if (convertView == null) {
			vh = new ViewHolder_Vistor();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.friends_list_layout, null);
			initView(convertView, vh);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder_Vistor) convertView.getTag();
		}

		// Every bind sets each field and visibility in both directions, because a recycled row
		// still shows the previous visitor's state.
		initShowVistor(position, vh);

		return convertView;
	}

	private void initShowVistor(int position, ViewHolder_Vistor vh) {
		final Booking vistor = (Booking) mVistorListData
				.get(position);
		// The avatar URL is the "p" value stored in the note field; the progress bar is passed
		// along with the image view.
		ImageHelper.displayImage(mContext, vistor.getNote(),
				vh.friends_touxiang, true, 50, vh.friends_touxiang_bar);
		vh.friends_name.setText(vistor.getStartDate());

		// 1 shows the male icon and 0 the female icon; any other value, including the -1 default,
		// hides it.
		if (vistor.getAdults() == 1) {
			vh.friends_sexshow.setVisibility(View.VISIBLE);
			vh.friends_sexshow.setImageResource(R.drawable.profile_man);
		} else if (vistor.getAdults() == 0) {
			vh.friends_sexshow.setVisibility(View.VISIBLE);
			vh.friends_sexshow.setImageResource(R.drawable.profile_girl);
		} else {
			vh.friends_sexshow.setVisibility(View.GONE);
		}
		
		if(vistor.getChildren()==1){
			vh.friends_vshow.setVisibility(View.VISIBLE);
		}else{
			vh.friends_vshow.setVisibility(View.GONE);
		}
		
		// The car block appears only when status ("o") is 2 and a car was parsed from "cn". Its
		// brand image is looked up by the car's brand id through RegionBrandData.
		if (vistor.getStatus() == 2) {
			if (vistor.getGuest() != null) {
				vh.buycar_layout.setVisibility(View.VISIBLE);
				vh.buy_car_info.setText(vistor.getGuest().getBuyCarInfo());
				BrandInfo brand = RegionBrandData.getBrand(
						mContext, vistor.getGuest().getBrandId());
				ImageHelper.displayImage(mContext, brand.getImageUrl(),
						vh.buycar_image, false, 0, null);
			} else {
				vh.buycar_layout.setVisibility(View.GONE);
			}
		} else {
			vh.buycar_layout.setVisibility(View.GONE);
		}
		
		// Quantity ("t") 1 means the visit was to the user's car dealership, which also reveals
		// the car_scan button; otherwise the text reports a profile visit. The stored seconds are
		// multiplied by 1000, so vt 60 becomes 60000 ms, then formatted as month-day hour:minute.
		if(vistor.getQuantity() == 1){
			vh.car_scan.setVisibility(View.VISIBLE);
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			vh.vistortime.setText(vistor.getStartDate()+"在"+format.format(new Date(vistor.getBookTime()*1000L))+ "访问了您的车行"); 
		} else {
			vh.car_scan.setVisibility(View.GONE);
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			vh.vistortime.setText(vistor.getStartDate()+"在"+format.format(new Date(vistor.getBookTime()*1000L))+ "访问了您的个人资料"); 
		}
		
		// Set on every bind, even while hidden, so a recycled button always opens the visitor
		// currently shown in its row.
		vh.car_scan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,MyFragmentVistorCarScanActivity.class);
				i.putExtra("friend_id", vistor.getId());
				mContext.startActivity(i);
				
			}
		});

	}

	private void initView(View convertView, ViewHolder_Vistor vh) {
		vh.friends_touxiang = (ImageView) convertView
				.findViewById(R.id.friends_touxiang);
		vh.friends_touxiang_bar = (ProgressBar) convertView
				.findViewById(R.id.friends_touxiang_bar);
		vh.friends_name = (TextView) convertView
				.findViewById(R.id.friends_name);
		vh.friends_sexshow = (ImageView) convertView
				.findViewById(R.id.friends_sexshow);
		vh.friends_vshow = (ImageView) convertView.findViewById(R.id.friends_vshow);
		vh.buycar_image = (ImageView) convertView
				.findViewById(R.id.buycar_image);
		vh.buy_car_info = (TextView) convertView
				.findViewById(R.id.buy_car_info);
		vh.buycar_layout = (LinearLayout) convertView
				.findViewById(R.id.buycar_layout);
		vh.vistortime = (TextView) convertView.findViewById(R.id.vistor_time);

		vh.car_scan = (TextView) convertView.findViewById(R.id.car_scan);

	}

	public class ViewHolder_Vistor {
		public ImageView friends_touxiang;// 头像
		public ProgressBar friends_touxiang_bar;// 头像进度条
		public TextView friends_name;// 姓名
		public ImageView friends_sexshow, friends_vshow;
		public LinearLayout buycar_layout;
		public ImageView buycar_image;
		public TextView buy_car_info;
		public TextView vistortime;// 访问时间

		public TextView car_scan;

	}

}
