package com.sydenex.youche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.Notice;

import java.util.ArrayList;

/**
 * Notice rows: title, image from getSubtitle() and a price label from getAuthor().
 */
public class GuidePriceAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items = new ArrayList();

	public GuidePriceAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	private void bindHolderViews(View view, GuideHolder holder) {
		holder.imageView = (ImageView) view
				.findViewById(R.id.image_left_view);
		holder.nameView = (TextView) view.findViewById(R.id.guide_title_view);
		holder.priceView = (TextView) view
				.findViewById(R.id.price_right_view);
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
		GuideHolder holder;
		if (convertView == null) {
			holder = new GuideHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.guideing_price_item, null);
			convertView.setTag(holder);
		} else {
			holder = (GuideHolder) convertView.getTag();
		}
		// Views are looked up again on every bind, even for recycled rows, so the holder saves no
		// lookups.
		bindHolderViews(convertView, holder);
		bindHolderData(holder, position, convertView);
		return convertView;
	}

	private void bindHolderData(GuideHolder holder, int position, View view) {
		Notice notice = (Notice) this.items.get(position);
		holder.nameView.setText(notice.getTitle());

		ImageHelper.displayImage(context, notice.getSubtitle(),
				holder.imageView, false, 0, null);
		// The label prefix is fixed; a null author shows as "null".
		holder.priceView.setText("指导价:  " + notice.getAuthor());
	}

}
