/*
 * Base fragment activity that wraps each subclass layout in a swipe-back container and can show
 * the previous screen's snapshot behind it. setContentView inflates the subclass layout into the
 * content panel of sliding_activity. It also configures the SlidingLayout with a shadow, this
 * listener and a touch edge, and loads a bitmap from SlidingBitmapCache using the bitmap_id intent
 * extra. The cache entry is marked used while the screen exists and unmarked in onDestroy.
 * Registration with the ActivityStack follows the same create, resume, stop and destroy pattern as
 * the other base activities, but without transition animations.
 */
package com.sydenex.youche.manger;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sydenex.youche.ui.R;
import com.sydenex.youche.util.slidback.SlidingBitmapCache;
import com.sydenex.youche.util.slidback.SlidingLayout;
import com.sydenex.youche.util.slidback.SlidingListener;

public abstract class SlidingAnimationActivity extends FragmentActivity
		implements SlidingListener {

	private float slideOffset;
	private View backgroundView;
	private String bitmapId;
	private int state = 0;

	@SuppressLint("NewApi")
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.sliding_activity);

		DisplayMetrics metrics = this.getResources().getDisplayMetrics();

		LayoutInflater inflater = LayoutInflater.from(this);
		// Negative one third of the screen width; on a 1080-pixel-wide screen this is -360.
		slideOffset = -0.33333334F * metrics.widthPixels;

		backgroundView = findViewById(R.id.slide_background);

		FrameLayout slideContentPanel = (FrameLayout) this
				.findViewById(R.id.slide_content_panel);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
		params.setMargins(0, 0, 0, 0);
		// Subclasses must call setContentView(int) for their layout to end up inside the sliding
		// container.
		slideContentPanel.addView(inflater.inflate(layoutResID, null), params);

		SlidingLayout slidingLayout = (SlidingLayout) findViewById(R.id.sliding_layout);
		slidingLayout.setShadowResource(R.drawable.sliding_back_shadow);
		slidingLayout.setSlidingListener(this);

		// 20 dp converted to pixels and passed as the layout's edge size, for example 60 px at
		// density 3.0.
		int edgeSize = (int) (20 * metrics.density);
		slidingLayout.setEdgeSize(edgeSize);

		if (getIntent().hasExtra("bitmap_id")) {
			bitmapId = getIntent().getExtras().getString(
					"bitmap_id");

			if (bitmapId != null) {
				Bitmap b = SlidingBitmapCache.getInstance().getBitmap(bitmapId);

				if (b != null) {
					// setBackground exists from API 16, so older devices use the deprecated
					// setBackgroundDrawable, which is why the NewApi lint check is suppressed.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
						backgroundView.setBackground(new BitmapDrawable(b));
					} else {
						backgroundView.setBackgroundDrawable(new BitmapDrawable(
								b));
					}
					// Marks the cached bitmap as in use; onDestroy clears the mark using the same
					// id.
					SlidingBitmapCache.getInstance().setUsed(bitmapId, true);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationController.getInstance().getActivityManager().pushActivity(this);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SlidingBitmapCache.getInstance().setUsed(bitmapId, false);
		ApplicationController.getInstance().getActivityManager().popActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ApplicationController.getInstance().getActivityManager().finishActivity(this);
		}
		return false;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ApplicationController.getInstance().getActivityManager().finishActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.AnalyticsAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		ApplicationController.getInstance().getActivityManager().addActivity(this);
		super.onResume();
		com.analytics.agent.AnalyticsAgent.onResume(this);
	}
	
	@Override
	protected void onStop() {
		ApplicationController.getInstance().getActivityManager().removeActivity(this);
		super.onStop();
	}
}
