package com.sydenex.youche.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * CarInfo list with section headers and background highlighting for ids found in highlightedKeys.
 */
public class SectionedListAdapter extends BaseAdapter {
	private ArrayList highlightedKeys;
	private Context context;
	private List items;

	public SectionedListAdapter(Context context, List items,
			ArrayList highlightedKeys) {
		this.items = items;
		this.context = context;
		this.highlightedKeys = highlightedKeys;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			SectionHolder viewHolder = new SectionHolder(this);

			convertView = LayoutInflater.from(context).inflate(
					R.layout.section_item, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.name_view);
			viewHolder.subtitleView = (TextView) convertView
					.findViewById(R.id.subtitle_view);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.section_image_view);
			viewHolder.headerView = (TextView) convertView
					.findViewById(R.id.header_text);
			viewHolder.backgroundLayout = (LinearLayout) convertView
					.findViewById(R.id.item_root_layout);

			convertView.setTag(viewHolder);
		}
		// Items must be sorted by section: a header shows only where the section differs from the
		// row above.
		String head = ((CarInfo) items.get(position)).getSection();

		SectionHolder holder = (SectionHolder) convertView.getTag();
		// A null or empty section hides the header; the equals check adds nothing beyond isEmpty.
		if (!TextUtils.isEmpty(((CarInfo) items.get(position)).getSection())
				&& !((CarInfo) items.get(position)).getSection().equals("")) {
			if (position > 0) {
				// An empty previous section never equals a non-empty head, so the first non-empty
				// section after unsectioned rows gets a header.
				if (head.equals(((CarInfo) items.get(position - 1)).getSection())) {
					holder.headerView.setVisibility(View.GONE);
				} else {
					holder.headerView.setVisibility(View.VISIBLE);
					holder.headerView.setText(((CarInfo) items.get(position))
							.getSection());
				}
			} else {
				holder.headerView.setVisibility(View.VISIBLE);
				holder.headerView.setText(((CarInfo) items.get(position)).getSection());
			}
		} else {
			holder.headerView.setVisibility(View.GONE);
		}
		// Background is set on every path so recycled rows do not keep an old highlight.
		if (highlightedKeys != null) {
			boolean flag = false;
			// Linear scan per row; a null entry in highlightedKeys throws.
			for (int j = 0; j < highlightedKeys.size(); j++) {
				if (((String) highlightedKeys.get(j)).equals(
						((CarInfo) items.get(position)).getCarId())) {
					holder.backgroundLayout.setBackgroundColor(context
							.getResources().getColor(R.color.status_blue2));
					flag = true;

					break;
				}
			}
			if (flag == false) {
				holder.backgroundLayout.setBackgroundColor(context
						.getResources().getColor(R.color.white));
			}
		} else {
			holder.backgroundLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
		}

		ImageHelper.displayImage(context, ((CarInfo) items.get(position)).getImageUrl(),
				holder.imageView, false, 0, null);
		holder.nameView.setText(((CarInfo) items.get(position)).getName());
		holder.subtitleView.setText(((CarInfo) items.get(position)).getDescription());
		return convertView;
	}

}
