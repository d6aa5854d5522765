/*
 * Shows up to nine images in a grid sized by count: one large square, four in two columns, or
 * otherwise three columns. setImages copies the URLs and builds one tagged placeholder ImageView
 * per image. onMeasure sizes the view and loads each thumbnail from its tag, and onLayout places
 * the tiles. A click opens DyanmicPhotoListShowActivity on the whole list at the tapped index, and
 * a long click goes to the listener.
 */
package com.sydenex.youche.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydenex.youche.activity.DyanmicPhotoListShowActivity;
import com.sydenex.youche.image.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class NineImageView extends ViewGroup implements View.OnClickListener,
		View.OnLongClickListener {

	private int									placeholderRes;

	public NineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public NineImageView(Context context) {
		this(context, null);
		this.context = context;
	}

	private List								imageViews;

	/**
	 * Declared as ArrayList so the Intent in onClick can carry it as a Serializable extra.
	 */
	private ArrayList								photoUrls;

	private Context								context;

	private LongClickListener				listener;

	@SuppressWarnings("deprecation")
	private void loadThumbnails() {
		if (imageViews != null) {
			for (int i = 0; i < imageViews.size(); i++) {
				ImageView imageView = (ImageView) imageViews.get(i);
				String path = (String) imageView.getTag();
				ImageHelper.displayImage(context,path,imageView,true,100,null);
			}
		}
	}

	public void setImages(List photoPaths, int res) {
		removeAllViews();
		// A zero placeholder or an empty list clears the state, so measure falls back to the
		// default and layout places nothing.
		if (res == 0 || photoPaths == null || photoPaths.size() == 0) {
			if (this.photoUrls != null) {
				this.photoUrls.clear();
			}
			if (imageViews != null) {
				imageViews.clear();
			}
			return;
		}
		this.placeholderRes = res;
		if (this.photoUrls == null) {
			this.photoUrls = new ArrayList();
		} else {
			this.photoUrls.clear();
		}
		if (imageViews == null) {
			imageViews = new ArrayList();
		} else {
			imageViews.clear();
		}
		this.photoUrls.addAll(photoPaths);
		// URLs past the ninth stay in the list and are passed to the viewer, but they get no tile.
		int lenght = this.photoUrls.size() > 9 ? 9 : this.photoUrls.size();
		for (int i = 0; i < lenght; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setImageResource(placeholderRes);
			iv.setTag(this.photoUrls.get(i));
			iv.setOnClickListener(this);
			iv.setOnLongClickListener(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(iv);
			addView(iv);
		}
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	public void onClick(View v) {
		// The viewer opens only when a listener is set, though the listener itself is not called
		// here.
		if (listener != null) {
			// falls back to the first photo when the tag is not found
			int index = 0;
			for (int i = 0; i < photoUrls.size(); i++) {
				if (((String) v.getTag()).equals(photoUrls.get(i))) {
					index = i;
					break;
				}
			}
			Intent intent=new Intent(context,DyanmicPhotoListShowActivity.class);
			intent.putExtra("photolist", photoUrls);
			intent.putExtra("chooseindex", index);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (photoUrls == null || photoUrls.size() <= 0) {
			return;
		} else {
			int childCount = (photoUrls.size() >= 9 ? 9 : photoUrls.size());
			// Taking a width of 300: one image fills the bounds less 4 px per side. Four images
			// use 100 px cells in two columns, so image 3 sits at 104, 104, 196, 196.
			if (childCount == 1) {
				ImageView iv = (ImageView) imageViews.get(0);
				iv.layout(4, 4, r - l - 4, b - t - 4);
			} else if (childCount >= 2) {
				int measureWidth = r - l;
				int mrgin = 4;
				// Cells stay a third of the width even with two columns, which matches the
				// two-thirds height from onMeasure.
				int dimen = measureWidth / 3;
				int coCount = 3;
				if (childCount == 4) {
					coCount = 2;
				}
				for (int i = 0; i < childCount; i++) {
					int left = (i % coCount) * dimen + mrgin;
					int top = (i / coCount) * dimen + mrgin;
					int right = (i % coCount + 1) * dimen - mrgin;
					int bottom = (i / coCount + 1) * dimen - mrgin;
					ImageView iv = (ImageView) imageViews.get(i);
					iv.layout(left, top, right, bottom);
				}
			}

		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null) {
			listener.onLongItemClick();
			return true;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (photoUrls == null || photoUrls.size() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
			int count = photoUrls.size();
			int measureHeight = 0;
			// With a width of 300, one image gives a 200 by 200 square, two or three a 100 px row,
			// four to six a height of 200, and seven or more a height of 300.
			if (count == 1) {
				measureHeight = measureWidth * 2 / 3;
				measureWidth = measureHeight;
			} else if (count <= 3) {
				measureHeight = measureWidth / 3;
			} else if (count <= 6) {
				measureHeight = measureWidth * 2 / 3;
			} else {
				measureHeight = measureWidth;
			}
			setMeasuredDimension(measureWidth, measureHeight);
		}
		loadThumbnails();
	}

	public void setOnItemClickListener(LongClickListener listener) {
		this.listener = listener;
	}

}
