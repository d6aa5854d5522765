package com.sydenex.youche.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Filters the brand list as the search text changes; an empty text shows the full grouped list
 * again and hides the clear button.
 */
class SearchTextWatcher implements TextWatcher {

	final ChooseCarBrandActivity activity;

	SearchTextWatcher(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed first, so a text of only spaces counts as empty and reloads the full grouped
		// list instead of filtering by blanks.
		String text = s.toString().trim();
		if (text.equals("")) {
			activity.mCloseSearchImg.setVisibility(View.GONE);
			activity.loadBrands();
		} else {
			activity.mCloseSearchImg.setVisibility(View.VISIBLE);
			activity.filterBrands(text);
		}
	}
}
