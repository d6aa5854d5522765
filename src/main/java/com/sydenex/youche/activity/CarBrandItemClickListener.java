/*
 * Handles a tap on a brand row. When the "from" extra is "webbrand", "seek" or "sale brand", the
 * tapped brand goes straight back to the caller through returnBrand. In every other case,
 * including a launch without "from", the models drawer opens and that brand's models are requested
 * by its id. The row is looked up in filteredList while the search box holds non-blank text, and
 * in mSourceDateList otherwise, so the position must match whichever list the adapter is showing.
 */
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
		if (activity.getIntent().hasExtra("from")) {
			if (activity.getIntent().getStringExtra("from")
					.equals("webbrand")
					|| activity.getIntent().getStringExtra("from")
					.equals("seek")
					|| activity.getIntent().getStringExtra("from")
					.equals("sale brand")) {
				// Because of trim, search text made only of spaces counts as no search and selects
				// mSourceDateList.
				if (!activity.mSearchEditText.getText().toString().trim()
						.equals("")) {
					activity.returnBrand(activity.filteredList.get(position));
				} else {
					activity.returnBrand(activity.mSourceDateList.get(position));
				}
			} else {
				activity.mDrawerLayout.openDrawer(GravityCompat.END);
				if (!activity.mSearchEditText.getText().toString().trim()
						.equals("") && activity.filteredList != null) {
					activity.requestCarModels(activity.filteredList
							.get(position).getId());
				} else {
					activity.requestCarModels(activity.mSourceDateList
							.get(position).getId());
				}
			}
		} else {
			activity.mDrawerLayout.openDrawer(GravityCompat.END);
			if (!activity.mSearchEditText.getText().toString().trim()
					.equals("") && activity.filteredList != null) {
				activity.requestCarModels(activity.filteredList
						.get(position).getId());
			} else {
				activity.requestCarModels(activity.mSourceDateList.get(position)
						.getId());
			}
		}
	}
}
