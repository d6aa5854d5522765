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
 * Notice rows: title, image from getBody() and a second line from getCategory().
 */
public class ModelAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items = new ArrayList();

	public ModelAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	private void bindHolderViews(View view, ModelHolder holder) {
		holder.imageView = (ImageView) view
				.findViewById(R.id.model_image_view);
		holder.nameView = (TextView) view.findViewById(R.id.model_title_view);
		holder.priceView = (TextView) view
				.findViewById(R.id.model_price_view);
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
		ModelHolder holder;
		if (convertView == null) {
			holder = new ModelHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.model_item, null);
			convertView.setTag(holder);
		} else {
			holder = (ModelHolder) convertView.getTag();
		}
		// Views are looked up again on every bind, even for recycled rows.
		bindHolderViews(convertView, holder);
		bindHolderData(holder, position, convertView);
		return convertView;
	}

	private void bindHolderData(ModelHolder holder, int position, View view) {
		Notice notice = (Notice) this.items.get(position);
		holder.nameView.setText(notice.getTitle());

		ImageHelper.displayImage(context, notice.getBody(), holder.imageView,
				false, 0, null);
		holder.priceView.setText(notice.getCategory());
	}

}
