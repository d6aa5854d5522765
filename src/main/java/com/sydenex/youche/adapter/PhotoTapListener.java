/*
 * Forwards every tap on a PhotoView to the owning PhotoPagerAdapter's toggleBars, ignoring the
 * tapped view and its x and y.
 */
package com.sydenex.youche.adapter;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener {
		final PhotoPagerAdapter owner;

		PhotoTapListener(PhotoPagerAdapter owner) {
	        this.owner = owner;
	    }		

		@Override
		public void onPhotoTap(View view, float x, float y) {
			owner.toggleBars();			
		}
}
