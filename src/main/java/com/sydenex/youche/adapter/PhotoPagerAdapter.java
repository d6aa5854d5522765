/*
 * Supplies ViewPager pages that each hold a PhotoView, loading the image from a local file,
 * through ImageHelper, or through the hosting DyanmicPhotoListShowActivity. A tap on any photo
 * calls toggleBars, which animates the bars according to mode, switches the full-screen preference
 * and schedules a RefreshTask 200 ms later. Each page's root view is its own key object, so
 * instantiateItem, isViewFromObject and destroyItem agree by identity.
 */
package com.sydenex.youche.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.sydenex.youche.R;
import com.sydenex.youche.activity.DyanmicPhotoListShowActivity;
import com.sydenex.youche.image.FadeInImageListener;
import com.sydenex.youche.image.ImageFileUtils;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.util.UserPrefsHelper;
import uk.co.senab.photoview.PhotoView;

import java.util.List;
import java.util.Timer;

public class PhotoPagerAdapter extends PagerAdapter {

	/**
	 * Elements are cast to String in createPage, so each must be a String; the list size is the
	 * page count.
	 */
	private List photos;
	private LayoutInflater inflater;
	private Context context;
	private com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageLoader = new FadeInImageListener();
	private boolean local;
	private boolean fromActivity;
	
	View topBar;
	View bottomBar;
	
	/**
	 * 0, left by the short constructor, makes toggleBars and BarToggleHandler skip both bar
	 * branches; 1 drives both bars, 2 only the top bar.
	 */
	int mode = 0;
	
	/**
	 * Built through Handler's no-argument constructor, so it is tied to the looper of the thread
	 * that creates this adapter.
	 */
	Handler handler = new BarToggleHandler(this);

	public PhotoPagerAdapter(List photos, Context context, boolean local, boolean fromActivity) {
		this.photos = photos;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);		
		this.local = local;
		this.fromActivity = fromActivity;
	}
	
	public PhotoPagerAdapter(List photos, Context context, boolean local, boolean fromActivity, View topBar, View bottomBar, int mode) {
		this.photos = photos;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.local = local;
		this.fromActivity = fromActivity;
		this.topBar = topBar;
		this.bottomBar = bottomBar;
		this.mode = mode;
	}
	
	public View createPage(ViewGroup parent, int position) {	
		// Inflated without a root and then added to parent with MATCH_PARENT both ways, so the
		// layout root's own params are replaced.
		View view = inflater.inflate(R.layout.photopage_item, null);
		
		final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.loading);
		
		PhotoView photoView = (PhotoView)view.findViewById(R.id.image);		
		photoView.setOnPhotoTapListener(new PhotoTapListener(this));	
		
		parent.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// With fromActivity set, position and photos are ignored and loading is left to the
		// activity; if context is not that activity, no image is requested at all.
		if (fromActivity) {
			if (context instanceof DyanmicPhotoListShowActivity) {
				((DyanmicPhotoListShowActivity)context).loadImage(photoView, progressBar);	
			}				
		} else {
			if (this.local) {
				// The local branch decodes within this call, before the page view is returned.
				Bitmap bitmap = ImageFileUtils.decodeSampledBitmap((String)photos.get(position), context);	
				photoView.setImageBitmap(bitmap);	
			} else {
				ImageHelper.displayImage(context, (String)photos.get(position), photoView, true, 1080, progressBar);
			}	
		}
		
		return view;
	}
	
	protected void toggleBars() {
		if (mode == 1) {
			// isShown also requires every ancestor to be visible; if only one bar shows, the else
			// branch slides both in.
			if (this.topBar.isShown() && this.bottomBar.isShown()) {			    
			    Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.slice_out_top);
			    Animation bottomAlphaAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
			    
			    topBar.startAnimation(alphaAnimation);	
				bottomBar.startAnimation(bottomAlphaAnimation);
				
				UserPrefsHelper.setFullScreen(context);

			} else {
				Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
				Animation bottomAlphaAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);

				topBar.startAnimation(alphaAnimation);	
				bottomBar.startAnimation(bottomAlphaAnimation);
				
				UserPrefsHelper.exitFullScreen(context);			
			}
		} else if (mode == 2) {
			// Mode 2 hides the bottom bar outright on each tap, so only the top bar is animated.
			bottomBar.setVisibility(View.GONE);
			
			if (this.topBar.isShown()) {			    
			    Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.slice_out_top);			    
			    topBar.startAnimation(alphaAnimation);					
				
				UserPrefsHelper.setFullScreen(context);

			} else {
				Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
				topBar.startAnimation(alphaAnimation);
				
				UserPrefsHelper.exitFullScreen(context);			
			}
		}
		
		// Scheduled for every mode, even 0, on a new Timer each call; RefreshTask runs 200 ms
		// later on that Timer's background thread, not the UI thread.
		new Timer().schedule(new RefreshTask(this), 200);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}	

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		view.removeView((View) object);
	}
}
