package com.sydenex.youche.activity;

import android.view.View;

import com.sydenex.youche.view.util.InputCallback;

class CarBrandSearchListener implements InputCallback {

	final ChooseCarBrandActivity activity;

	CarBrandSearchListener(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Cancel only hides the letter hint and leaves the list where it is.
		activity.letterHint.setVisibility(View.GONE);
	}

	@Override
	public void onSubmit(String content) {

		activity.letterHint.setText(content);
		activity.letterHint.setVisibility(View.VISIBLE);
		// Jumps to the first brand whose name equals the submitted text exactly; with no match the
		// list stays put.
		for (int i = 0; i < activity.brandList.size(); i++) {
			if (content.equals(activity.brandList.get(i).getName())) {
				activity.brandListView.setSelection(i);
				break;
			}
		}

	}
}
