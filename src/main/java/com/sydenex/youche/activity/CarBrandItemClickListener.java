package com.sydenex.youche.activity;

import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.AdapterView;

class CarBrandItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseCarBrandActivity activity;

	CarBrandItemClickListener(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For "webbrand", "seek" and "sale brand" the brand is returned directly; every other case
		// opens the model drawer.
		if (activity.getIntent().hasExtra("from")) {
			if (activity.getIntent().getStringExtra("from")
					.equals("webbrand")
					|| activity.getIntent().getStringExtra("from")
					.equals("seek")
					|| activity.getIntent().getStringExtra("from")
					.equals("sale brand")) {
				// Non-blank search text means the rows come from filteredBrands, so position must
				// index that list.
				if (!activity.searchBox.getText().toString().trim()
						.equals("")) {
					activity.returnBrand(activity.filteredBrands.get(position));
				} else {
					activity.returnBrand(activity.brandList.get(position));
				}
			} else {
				activity.drawerLayout.d(GravityCompat.END);
				// The null check falls back to brandList when no filtered list exists yet.
				if (!activity.searchBox.getText().toString().trim()
						.equals("") && activity.filteredBrands != null) {
					activity.requestCarModels(activity.filteredBrands
							.get(position).getId());
				} else {
					activity.requestCarModels(activity.brandList
							.get(position).getId());
				}
			}
		} else {
			activity.drawerLayout.d(GravityCompat.END);
			if (!activity.searchBox.getText().toString().trim()
					.equals("") && activity.filteredBrands != null) {
				activity.requestCarModels(activity.filteredBrands
						.get(position).getId());
			} else {
				activity.requestCarModels(activity.brandList.get(position)
						.getId());
			}
		}
	}
}
