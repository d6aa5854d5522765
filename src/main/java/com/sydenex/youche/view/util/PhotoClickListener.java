/*
 * Forwards any click to photoManipulation.handlePhoto with a null first argument and false,
 * ignoring the clicked view.
 */
package com.sydenex.youche.view.util;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {

	final PhotoManipulation photoManipulation;

	PhotoClickListener(PhotoManipulation photoManipulation) {

		this.photoManipulation = photoManipulation;

	}

	@Override
	public void onClick(View view) {

		photoManipulation.handlePhoto(null, false);

	}
}
