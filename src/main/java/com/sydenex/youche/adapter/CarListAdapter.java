package com.sydenex.youche.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.FadeInImageListener;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.model.Contact;
import com.sydenex.youche.util.CommonUtils;

import java.util.List;

/**
 * Contact rows showing an image, a two-part coloured title and a verified badge.
 */
public class CarListAdapter extends BaseAdapter {
	public Context context;
	public List items;
	private com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageOptions = new FadeInImageListener();

	public CarListAdapter(Context context, List items) {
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

	public View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			CarHolder viewHolder = new CarHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.cars_detail_item, null);
			viewHolder.titleView = ((TextView) convertView
					.findViewById(R.id.car_title_view));
			viewHolder.imageView = ((ImageView) convertView
					.findViewById(R.id.car_image_view));
			viewHolder.badgeView = ((ImageView) convertView
					.findViewById(R.id.badge_view));

			convertView.setTag(viewHolder);
		}
		CarHolder holder = (CarHolder) convertView.getTag();

		// Cached bitmap first, otherwise load the image
		Bitmap bitmap = ApplicationController.getDataHelper().getFromMemory(
				((Contact) items.get(position)).getPhone());
		if (bitmap != null) {
			holder.imageView.setImageBitmap(bitmap);
		} else {
			CommonUtils.displayImage(context,
					((Contact) items.get(position)).getPhone(), 200, 200,
					holder.imageView, imageOptions);
		}
		// The tab separates the two parts; the colour span starts after it. For "ab" and "cd",
		// text is "ab\tcd", len is 3 and "cd" is coloured.
		String text = ((Contact) items.get(position)).getEmail() + "\t";
		int len = text.length();
		text += ((Contact) items.get(position)).getAddress();
		SpannableString spanStr = new SpannableString(text);
		spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.go_blue)), len, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.titleView.setText(spanStr);
		// The badge is set on both branches so recycled rows stay correct.
		if (((Contact) items.get(position)).isVerified()) {
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
