/*
 * Grid of photo thumbnails with a trailing add tile, at most nine tiles in four columns.
 * setImageList copies the paths, appends the "@add@" sentinel when there are fewer than nine, and
 * builds one tagged ImageView per tile. onMeasure sizes the grid by tile count and reloads the
 * thumbnails, and onLayout places the tiles. Clicks and long clicks pass the whole path list and
 * the tapped tile's tag to the listener.
 */
package com.sydenex.youche.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.sydenex.youche.R;
import com.sydenex.youche.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoImageView extends ViewGroup implements View.OnClickListener,
		View.OnLongClickListener {

	private int									placeholderRes;

	/**
	 * Passed as the listener argument to CommonUtils.displayImage for each thumbnail.
	 */
	private ImageLoadingListener				displayOptions;

	public AddPhotoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AddPhotoImageView(Context context) {
		this(context, null);
		this.context = context;
	}

	private List								imageViews;

	private List								photoPaths;

	private Context								context;

	private ListItemClickListener				listener;

	@SuppressWarnings("deprecation")
	private void loadThumbnails() {
		if (imageViews != null) {
			for (int i = 0; i < imageViews.size(); i++) {
				ImageView imageView = (ImageView) imageViews.get(i);
				String path = (String) imageView.getTag();
				if (!path.equals("@add@")) {
					CommonUtils.displayImage(context, path, 200, 200, imageView, displayOptions);
				}
			}
		}
	}


	public void setImageList(List photoPaths, ImageLoadingListener options) {
		removeAllViews();
		this.displayOptions=options;
		placeholderRes=R.drawable.pp;
		if (this.photoPaths == null) {
			this.photoPaths = new ArrayList();
		} else {
			this.photoPaths.clear();
		}
		if (imageViews == null) {
			imageViews = new ArrayList();
		} else {
			imageViews.clear();
		}
		// The caller's list is copied, so later changes to it don't reach this view. A null list
		// throws here.
		this.photoPaths.addAll(photoPaths);
		// For example, 8 photos gain the sentinel and make 9 tiles. Nine or more photos get no
		// sentinel, and paths past the ninth get no tile.
		if (this.photoPaths.size() < 9) {
			this.photoPaths.add("@add@");
		}
		for (int i = 0; i < (this.photoPaths.size() > 9 ? 9
				: this.photoPaths.size()); i++) {
			ImageView iv = new ImageView(getContext());
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (((String) this.photoPaths.get(i)).equals("@add@")) {
				iv.setBackgroundResource(R.drawable.add_button_blue);
				iv.setPadding(20, 20, 20, 20);
			} else {
				iv.setImageResource(placeholderRes);
				iv.setBackgroundColor(getResources().getColor(R.color.pinkjiaingan));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			iv.setTag(this.photoPaths.get(i));
			iv.setOnClickListener(this);
			iv.setOnLongClickListener(this);
			imageViews.add(iv);
			addView(iv);
			invalidate();
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {

			// The list passed on still holds the sentinel, and tapping the add tile reports
			// "@add@".
			listener.onItemClick(photoPaths, (String) (v.getTag()));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (photoPaths == null || photoPaths.size() <= 0) {
			return;
		} else {
			int childCount = (photoPaths.size() >= 9 ? 9 : photoPaths.size());
			int measureWidth = r - l;
			int mrgin = 4;
			// Four equal columns with a 4 px gap inside each cell: a width of 400 gives 100 px
			// cells, so tile 5 lands at 104, 104, 196, 196.
			int dimen = measureWidth / 4;
			for (int i = 0; i < childCount; i++) {
				int left = (i % 4) * dimen + mrgin;
				int top = (i / 4) * dimen + mrgin;
				int right = (i % 4 + 1) * dimen - mrgin;
				int bottom = (i / 4 + 1) * dimen - mrgin;
				ImageView iv = (ImageView) imageViews.get(i);
				iv.layout(left, top, right, bottom);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null) {
			listener.onLongItemClick(photoPaths, (String) v.getTag());
			return true;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (photoPaths == null || photoPaths.size() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
			// The count includes the sentinel, with one row of width/4 per four tiles: 3 photos
			// plus the add tile give one row, and 8 plus it give three.
			int count = photoPaths.size();
			int measureHeight = 0;
			if (count <= 4) {
				measureHeight = measureWidth / 4;
			} else if (count <= 8) {
				measureHeight = measureWidth * 2 / 4;
			} else {
				measureHeight = measureWidth * 3 / 4;
			}
			setMeasuredDimension(measureWidth, measureHeight);
		}
		loadThumbnails();
	}

	public void setOnItemClickListener(ListItemClickListener listener) {
		this.listener = listener;
	}

}
