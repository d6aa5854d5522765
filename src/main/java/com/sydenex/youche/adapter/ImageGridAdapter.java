package com.sydenex.youche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydenex.youche.R;
import com.sydenex.youche.image.FadeInImageListener;
import com.sydenex.youche.util.CommonUtils;

import java.util.ArrayList;

/**
 * Grid of image paths where selected paths show the left overlay and others the right one.
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null; isSelected iterates it without a check.
	 */
	private ArrayList selectedIds;
	private com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageOptions = new FadeInImageListener();

	private ArrayList items;
	private LayoutInflater inflater;

	public ImageGridAdapter(Context context, ArrayList items,
			ArrayList selectedIds) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.selectedIds = selectedIds;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem still throws for any index.
		return items != null ? items.size() : 0;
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
		ImageGridHolder holder = null;
		if (convertView == null) {
			// Inflating with the parent and false keeps the grid's layout params without adding
			// the view twice.
			convertView = this.inflater.inflate(R.layout.image_grid_item,
					parent, false);
			holder = new ImageGridHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.photo_image_view);
			holder.leftLayout = (RelativeLayout) convertView
					.findViewById(R.id.left_layout);
			holder.rightLayout = (RelativeLayout) convertView
					.findViewById(R.id.right_layout);
			convertView.setTag(holder);
		} else {
			holder = (ImageGridHolder) convertView.getTag();
		}
		// Images are requested at 200 by 200.
		CommonUtils.displayImage(this.context,
				(String) this.items.get(position), 200, 200, holder.imageView,
				this.imageOptions);
		// Exactly one of the two overlays is visible per row, set on both branches for recycled
		// views.
		if (isSelected((String) this.items.get(position))) {
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(View.GONE);

		} else {
			holder.leftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Linear scan; a null entry in selectedIds throws.
	 */
	private boolean isSelected(String id) {
		boolean flag = false;
		for (int i = 0; i < this.selectedIds.size(); i++) {
			if (((String) this.selectedIds.get(i)).equals(id)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

}
