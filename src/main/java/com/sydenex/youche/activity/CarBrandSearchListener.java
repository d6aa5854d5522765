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
		activity.mDialogText.setVisibility(View.GONE);
	}

	@Override
	public void onSubmit(String content) {

		activity.mDialogText.setText(content);
		activity.mDialogText.setVisibility(View.VISIBLE);
		// Jumps to the first brand whose group letter equals the submitted letter; with no match the
		// list stays put.
		for (int i = 0; i < activity.mSourceDateList.size(); i++) {
			if (content.equals(activity.mSourceDateList.get(i).getGroupName())) {
				activity.mBrandListView.setSelection(i);
				break;
			}
		}

	}
}
