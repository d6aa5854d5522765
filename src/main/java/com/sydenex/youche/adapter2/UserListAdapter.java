/*
 * Binds Listing objects to nrc_user_item rows, caching each row's views in a UserHolder tag. Each
 * bind sets the avatar, the name, a level icon chosen by getYear, a gender icon shown when
 * getMileage is 1, and, for status 2 with a spec, an extra line with the spec name and a brand
 * logo from RegionBrandData. Tapping the user info area goes through UserClickListener.
 */
package com.sydenex.youche.adapter2;

import android.content.Context;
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
import com.sydenex.youche.model.Listing;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.util.RegionBrandData;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {

	/**
	 * Left package-private because UserClickListener reads owner.context.
	 */
	Context context;	
	
	private ArrayList items = new ArrayList();

	public UserListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserHolder holder = null;

		if (convertView == null) {
			holder = new UserHolder(this);			
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.nrc_user_item, null);
			
			holder.container = (LinearLayout)convertView.findViewById(R.id.content_layout);
			holder.userInfoLayout = (LinearLayout)convertView.findViewById(R.id.user_info_layout);
			holder.avatar = (ImageView)convertView.findViewById(R.id.item_image);
			holder.avatarProgress = (ProgressBar)convertView.findViewById(R.id.loading);
			holder.genderIcon = (ImageView)convertView.findViewById(R.id.item_gender_icon);
			holder.nameText = (TextView)convertView.findViewById(R.id.item_name);			
			holder.levelIcon = (ImageView)convertView.findViewById(R.id.item_level_icon);			
			holder.extraLayout = (LinearLayout)convertView.findViewById(R.id.user_extra_layout);
			holder.extraIcon = (ImageView)convertView.findViewById(R.id.item_extra_icon);
			holder.extraText = (TextView)convertView.findViewById(R.id.item_extra_text);

			convertView.setTag(holder);

		} else {
			holder = (UserHolder) convertView.getTag();
		}

		final Listing item = (Listing) items.get(position);
		
		// A new listener is attached on every bind, so a recycled row opens the item it now shows
		// rather than the one it was built for.
		holder.userInfoLayout.setOnClickListener(new UserClickListener(this, item));
		
		// getSellerName is passed as the avatar image source, with size 50 and the row's own
		// progress bar.
		ImageHelper.displayImage(context, item.getSellerName(), holder.avatar, true, 50, holder.avatarProgress);
		
		holder.nameText.setText(item.getPlate());
		
		// Each branch sets visibility explicitly because rows are recycled: a view that showed a
		// level icon for year 0 must hide it when reused for, say, year 5.
		if (item.getYear() == 0) {
			holder.levelIcon.setVisibility(View.VISIBLE);
			holder.levelIcon.setImageResource(R.drawable.nrc_level_ding);
		} else if (item.getYear() == 1) {
			holder.levelIcon.setVisibility(View.VISIBLE);
			holder.levelIcon.setImageResource(R.drawable.nrc_level_jin);
		} else {
			holder.levelIcon.setVisibility(View.GONE);
		}
		
		if (item.getMileage() == 1) {
			holder.genderIcon.setVisibility(View.VISIBLE);
		} else {
			holder.genderIcon.setVisibility(View.GONE);
		}
			
		// The extra line needs both status 2 and a non-null spec; if either is missing it is
		// hidden.
		if (item.getStatus() == 2) {
			if (null != item.getSpec()) {
				holder.extraLayout.setVisibility(View.VISIBLE);
				holder.extraText.setText(item.getSpec().getName());
				
				// This assumes getBrand returns a brand for the spec's brand id. A null result
				// would throw on getLogo.
				BrandInfo regionBrand = RegionBrandData.getBrand(context, item.getSpec().getBrandId());
				ImageHelper.displayImage(context, regionBrand.getLogo(), holder.extraIcon, false, 0, null);				
			} else {
				holder.extraLayout.setVisibility(View.GONE);
			}
		} else {
			holder.extraLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}		
}
