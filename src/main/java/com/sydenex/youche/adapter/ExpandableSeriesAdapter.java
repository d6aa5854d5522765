package com.sydenex.youche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.Category;
import com.sydenex.youche.util.RegionBrandData;

import java.util.ArrayList;
import java.util.List;

/**
 * Category rows, each with a strip of brand logos for its children.
 */
public class ExpandableSeriesAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items = new ArrayList();

	public ExpandableSeriesAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	private void bindSeriesData(int position, SeriesHolder holder, View view) {
		Category category = (Category) this.items.get(position);
		
		 // getTitle() is used as the image source and getIcon() as the label text.
		 ImageHelper.displayImage(context,category.getTitle(), holder.imageView, true, 50, null);
		
		holder.nameView.setText(category.getIcon());
		if (category.getChildren() != null) {
			holder.containerLayout.setVisibility(View.VISIBLE);
			List brands = category.getChildren();
			// Cleared first because a recycled row still holds the previous category's logos.
			holder.containerLayout.removeAllViews();
			for (int i = 0; i < brands.size(); i++) {
				// Each child is looked up again by id; a null result makes getLogo throw.
				BrandInfo brandInfo = RegionBrandData.getBrand(context,
						((BrandInfo) brands.get(i)).getId());
				// A new logo view is inflated for each child on every bind, with no reuse.
				View itemView = LayoutInflater.from(this.context).inflate(
						R.layout.brand_item, null);
				ImageView imageView = (ImageView) itemView
						.findViewById(R.id.brand_image_view);
				
				ImageHelper.displayImage(context,
						brandInfo.getLogo(), imageView,false, 0, null);
				holder.containerLayout.addView(itemView);
			}
		} else {
			holder.containerLayout.setVisibility(View.GONE);
		}
	}

	private void bindSeriesViews(SeriesHolder holder, View view) {
		holder.imageView = (ImageView) view.findViewById(R.id.series_image_view);
		holder.nameView = (TextView) view.findViewById(R.id.series_title_view);
		holder.containerLayout = (LinearLayout) view
				.findViewById(R.id.car_images_layout);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SeriesHolder holder;
		if (convertView == null) {
			holder = new SeriesHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.expandable_series_item, null);
			convertView.setTag(holder);
		} else {
			holder = (SeriesHolder) convertView.getTag();
		}
		bindSeriesViews(holder, convertView);
		bindSeriesData(position, holder, convertView);
		return convertView;
	}

}
