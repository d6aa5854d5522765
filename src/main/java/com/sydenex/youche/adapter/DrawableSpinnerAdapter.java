package com.sydenex.youche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.sydenex.youche.R;

import java.util.List;

/**
 * Each item is a drawable resource name, shown as an image.
 */
public class DrawableSpinnerAdapter extends ArrayAdapter {

	public DrawableSpinnerAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = View.inflate(getContext(), R.layout.drawable_spinner_item, null);
		}
		ImageView countryImage = (ImageView) v.findViewById(R.id.spinner_view);
		String pickerIcon = (String) getItem(position);
		// An unknown name makes getIdentifier return 0, and no image is set.
		countryImage.setImageResource(getContext().getResources()
				.getIdentifier(pickerIcon, "drawable",
						getContext().getPackageName()));

		return v;
	}

}
