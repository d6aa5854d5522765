package com.sydenex.youche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.BrandInfo;

import java.util.List;
import java.util.Map;

/**
 * Adapter for BrandInfo rows, either as a grid or as a grouped list with a group header shown
 * where the group changes.
 */
public class GoodsAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private boolean gridMode;
	/**
	 * Keyed by BrandInfo id, values cast to String; may be null, in which case no sales text is
	 * shown.
	 */
	private Map salesCounts;

	public GoodsAdapter(Context context, List items, boolean grid,
			Map salesCounts) {
		this.items = items;
		this.context = context;
		this.gridMode = grid;
		this.salesCounts = salesCounts;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			GoodsHolder viewHolder = new GoodsHolder(this);
			// The inflated layout depends on gridMode, so a recycled view only fits while gridMode
			// stays what it was when the view was built.
			if (gridMode) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.grid_goods_item, null);
				// Grid layout has no group header or divider, so groupView and divider stay null
				// in grid mode.
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.grid_title_view);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.grid_image_view);
				viewHolder.salesView = (TextView) convertView
						.findViewById(R.id.grid_sales_text);
				viewHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.grid_progress_bar);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.goods_item, null);
				viewHolder.groupView = (TextView) convertView
						.findViewById(R.id.group_text);
				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.title_view);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.image_view);
				viewHolder.divider = convertView.findViewById(R.id.group_divider);
				viewHolder.salesView = (TextView) convertView
						.findViewById(R.id.sales_text);
				viewHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progress_bar);
			}

			convertView.setTag(viewHolder);
		}
		GoodsHolder holder = (GoodsHolder) convertView.getTag();
		if (gridMode) {
			ImageHelper.displayImage(context,
					((BrandInfo) items.get(position)).getLogo(),
					holder.imageView, false, 0, null);
			holder.titleView.setText(((BrandInfo) items.get(position)).getName());
		} else {
			// Items must be ordered by group name: the header shows only when the name differs
			// from the previous row, so A, B, A gives three headers.
			String str = ((BrandInfo) items.get(position)).getGroupName();
			if (position > 0) {
				// Throws if the group name is null.
				if (str.equals(((BrandInfo) items.get(position - 1)).getGroupName())) {
					// Visibility is set on both branches because a recycled view may carry the
					// previous row's state.
					holder.groupView.setVisibility(View.GONE);
					holder.divider.setVisibility(View.GONE);
				} else {
					holder.groupView.setVisibility(View.VISIBLE);
					holder.divider.setVisibility(View.VISIBLE);
					holder.groupView.setText(((BrandInfo) items.get(position))
							.getGroupName());
				}
			} else {
				holder.groupView.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
				holder.groupView.setText(((BrandInfo) items.get(position))
						.getGroupName());
			}
			// A click listener that does nothing, attached to the header for every bound row.
			holder.groupView.setOnClickListener(new NoopClickListener(this));
			ImageHelper.displayImage(context,
					((BrandInfo) items.get(position)).getLogo(),
					holder.imageView, false, 0, null);
			holder.titleView.setText(((BrandInfo) items.get(position)).getName());
		}
		// The progress bar is hidden on every path; the sales text shows only when the map has
		// this item's id.
		if (salesCounts != null) {
			if (salesCounts.containsKey(((BrandInfo) items.get(position)).getId())) {
				holder.progressBar.setVisibility(View.GONE);
				holder.salesView.setVisibility(View.VISIBLE);
				// A map value of "12" shows as "12 位销售".
				holder.salesView.setText((String) salesCounts
						.get(((BrandInfo) items.get(position)).getId()) + " 位销售");
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.salesView.setVisibility(View.GONE);
			}

		} else {
			holder.progressBar.setVisibility(View.GONE);
			holder.salesView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
