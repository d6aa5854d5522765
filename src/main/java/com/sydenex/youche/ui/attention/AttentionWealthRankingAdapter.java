/*
 * Binds each Price in the list it was given to one ranking row. getView inflates a row only when
 * no recycled view is offered and keeps a ViewHolder in the view's tag; initView then finds the
 * child views and initData fills them from the entry at that position. Entries carry user data as
 * the ranking screen parsed it: timestamp is the user id, unit the avatar, currency the name and
 * min price the amount shown.
 */
package com.sydenex.youche.ui.attention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.Price;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.ArrayList;

public class AttentionWealthRankingAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holds the caller's list by reference, so items the caller appends appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList mWealthRankingData = new ArrayList();

	public AttentionWealthRankingAdapter(Context context,
			ArrayList wealthRankingData) {
		this.mContext = context;
		this.mWealthRankingData = wealthRankingData;
	}

	@Override
	public int getCount() {
		return mWealthRankingData.size();
	}

	@Override
	public Object getItem(int position) {
		return mWealthRankingData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.attention_wealth_ranking_list_item, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Child views are looked up again on every call, whether the row was just inflated or
		// recycled.
		initView(convertView, holder);
		initData(position, convertView, holder);
		return convertView;
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.friends_touxiang = (ImageView) convertView
				.findViewById(R.id.friends_touxiang);
		holder.friends_touxiang_bar = (ProgressBar) convertView
				.findViewById(R.id.friends_touxiang_bar);
		holder.friends_name = (TextView) convertView
				.findViewById(R.id.friends_name);
		holder.friends_sexshow = (ImageView) convertView
				.findViewById(R.id.friends_sexshow);
		holder.friends_vshow = (ImageView) convertView
				.findViewById(R.id.friends_vshow);
		holder.buycar_image = (ImageView) convertView
				.findViewById(R.id.buycar_image);
		holder.buy_car_info = (TextView) convertView
				.findViewById(R.id.buy_car_info);
		holder.buycar_layout = (LinearLayout) convertView
		.findViewById(R.id.buycar_layout);
		holder.money = (TextView) convertView.findViewById(R.id.money);
		holder.order = (TextView) convertView.findViewById(R.id.order);
		holder.all_layout = (RelativeLayout) convertView
				.findViewById(R.id.all_layout);
	}

	/**
	 * 给控件填充值
	 * 
	 * @param position
	 * @param convertView
	 * @param holder
	 */
	private void initData(int position, View convertView, ViewHolder holder) {
		Price mDaPei = (Price) mWealthRankingData.get(position);
		// The row whose id equals the logged-in user's gets the light-blue background; other rows
		// are set back to white so a recycled row does not keep the highlight.
		if (mDaPei.getTimestamp() == UserPrefsHelper.getDetailInfo(mContext).getUserId()) {
			holder.all_layout
					.setBackgroundResource(R.drawable.guide_ico_lightblue);
		}else{
			holder.all_layout
			.setBackgroundResource(R.drawable.guide_ico_white_bg);
		}
		ImageHelper.displayImage(mContext, mDaPei.getUnit(),
				holder.friends_touxiang, true, 50,
				holder.friends_touxiang_bar);

		holder.friends_name.setText(mDaPei.getCurrency());

		// A value of 0 shows the female icon and 1 the male icon; anything else, including the -1
		// default for a missing key, hides it.
		if (mDaPei.getStandardPrice() == 0) {
			holder.friends_sexshow.setVisibility(View.VISIBLE);
			holder.friends_sexshow.setImageResource(R.drawable.introducer_female);
		} else if (mDaPei.getStandardPrice() == 1) {
			holder.friends_sexshow.setVisibility(View.VISIBLE);
			holder.friends_sexshow.setImageResource(R.drawable.introducer_male);
		} else {
			holder.friends_sexshow.setVisibility(View.GONE);
		}

		// Only a value of exactly 1 shows this icon; the 0 default hides it.
		if (mDaPei.getDiscount() == 1) {
			holder.friends_vshow.setVisibility(View.VISIBLE);
		} else {
			holder.friends_vshow.setVisibility(View.GONE);
		}

		// The car block shows only when this field equals 2 and a car was parsed; the logo comes
		// from looking up the car's brand id in RegionBrandData.
		if (mDaPei.getSales() == 2) {
			if (mDaPei.getDetail() != null) {
				holder.buycar_layout.setVisibility(View.VISIBLE);
				holder.buycar_layout.setVisibility(View.VISIBLE);
				holder.buy_car_info.setText( mDaPei.getDetail().getCarName());
				ImageHelper.displayImage(mContext, RegionBrandData.getBrand(mContext,mDaPei.getDetail().getBrandId())
						.getLogoUrl(), holder.buycar_image, false, 0, null);
			}else{
				holder.buycar_layout.setVisibility(View.GONE);
			}
		} else {
			holder.buycar_layout.setVisibility(View.GONE);
		}

		// The rank is the 1-based position, so the first row shows 1.
		holder.order.setText((position + 1) + "");

		// A missing amount was parsed as -1 and is shown as that number.
		holder.money.setText(String.valueOf(mDaPei.getMinPrice()));
	}

	public class ViewHolder {
		public ImageView friends_touxiang;
		public ProgressBar friends_touxiang_bar;
		public TextView friends_name;
		public ImageView friends_sexshow;
		public ImageView friends_vshow;
		public TextView money;
		public TextView order;

		public ImageView buycar_image;
		public TextView buy_car_info;
		public LinearLayout buycar_layout;
		RelativeLayout all_layout;
	}
}
