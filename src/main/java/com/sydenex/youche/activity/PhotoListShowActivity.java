/*
 * Full-screen pager over the string list passed in the photolist extra, which it hands back to the
 * caller after editing. The showtipflags extra picks the mode: 1 shows the bottom bar with the
 * submit count, 2 shows a delete button that removes photos after a confirmation popup, and any
 * other value shows neither. Marks toggled by the two icons are kept in selectedMap. Leaving by
 * back or submit removes the marked entries from photoList before finishing, except in mode 2,
 * where the list goes back unchanged. Every result set here is RESULT_OK and carries the list and
 * a submit flag.
 */
package com.sydenex.youche.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.PhotoPagerAdapter;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.view.HackyViewPager;
import com.sydenex.youche.view.dialog.TextPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PhotoListShowActivity extends AbstractActivity implements View.OnClickListener {
	ViewPager photoPager;
	PhotoPagerAdapter pagerAdapter;
	int currentIndex = 0; // 当前显示的大图片的index
	TextView pageIndexText;
	private Context context;
	/**
	 * Used as the denominator of the submit count; it stays 0 unless the max extra is present.
	 */
	private int maxCount = 0;
	private ImageView backButton;
	/**
	 * Replaced in onCreate by the intent's list; marked entries are removed from it by value.
	 */
	ArrayList photoList = new ArrayList();
	private FrameLayout topBar;
	private FrameLayout bottomBar;
	private TextView selectCountText;
	ImageView unselectedIcon;
	ImageView selectedIcon;
	/**
	 * Marked photos: each key is a page index as a string, and each value is the photo at that
	 * index when it was marked.
	 */
	Map selectedMap = new HashMap();
	private boolean showLocation;
	/**
	 * Mode taken from the showtipflags extra: 1 shows the bottom bar and submit, 2 shows delete,
	 * and any other value shows neither.
	 */
	private int showTipFlags = 0;
	private ImageView deleteButton;
	TextPopupWindow deletePopup;

	/**
	 * The flag is put under the key "sumbit", spelled that way, so the caller has to read that
	 * exact key; RESULT_OK is set even when the user only backs out.
	 */
	final void finishWithResult(boolean submit) {
		Intent aintent = new Intent();
		aintent.putExtra("sumbit", submit);
		aintent.putExtra("photolist", photoList);

		setResult(RESULT_OK, aintent);
		dofinish();
	}

	/**
	 * Binds the views, builds the pager, and shows the counter and submit label; with 4 photos and
	 * maxCount 9, for example, the label is formatted with "4/9".
	 */
	private void initViews() {
		topBar = (FrameLayout) findViewById(R.id.top_bar);
		bottomBar = (FrameLayout) findViewById(R.id.bottom_bar);
		selectCountText = (TextView) findViewById(R.id.select_text);
		unselectedIcon = (ImageView) findViewById(R.id.unselected_icon);
		selectedIcon = (ImageView) findViewById(R.id.selected_icon);
		deleteButton = (ImageView) findViewById(R.id.delete_icon);

		initPager();
		pageIndexText = (TextView) findViewById(R.id.page_index);
		pageIndexText.setText(String.format(getString(R.string.share_location_page_index), (currentIndex + 1) + "/"
				+ photoList.size()));
		backButton = (ImageView) findViewById(R.id.back_icon);

		if (photoList.size() > 0) {
			selectCountText.setBackgroundResource(R.drawable.button_background);
			selectCountText.setText(String.format(getString(R.string.submit_button_count),
					(photoList.size()) + "/" + maxCount));
		} else {
			selectCountText.setBackgroundResource(R.drawable.button_unclickable);
			selectCountText.setText(R.string.submit_button);
		}

		backButton.setOnClickListener(this);
		unselectedIcon.setOnClickListener(this);
		selectedIcon.setOnClickListener(this);
		selectCountText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * Builds a new adapter from the current photoList on every call, so it also serves after a
	 * deletion; currentIndex picks the opening page.
	 */
	final void initPager() {
		photoPager = (HackyViewPager) findViewById(R.id.pager);
		pagerAdapter = new PhotoPagerAdapter(photoList, context, showLocation, false, topBar, bottomBar, showTipFlags);
		photoPager.setAdapter(pagerAdapter);
		photoPager.setCurrentItem(currentIndex);

		photoPager.setOnPageChangeListener(new PhotoListPageChangeListener(this));
	}

	/**
	 * Used on back outside mode 2: it drops every marked photo, then finishes with submit false.
	 */
	private void removeSelectedAndFinish() {
		if (selectedMap.size() > 0) {
			Iterator iterator = selectedMap.values().iterator();
			while (iterator.hasNext()) {
				// Removal goes by value, not by index, so each removal leaves the remaining map
				// values still pointing at the right entries.
				photoList.remove(iterator.next());

			}
		}
		finishWithResult(false);
	}

	/**
	 * Shows the enabled look only while at least one unmarked photo remains; for example, 3 photos
	 * with 3 marked gives 0, which resets the label to the plain submit text.
	 */
	protected void updateSubmitButton() {
		if ((photoList.size() - selectedMap.size()) > 0) {
			selectCountText.setBackgroundResource(R.drawable.button_background);
		} else {
			selectCountText.setBackgroundResource(R.drawable.button_unclickable);
			selectCountText.setText(R.string.submit_button);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			// In mode 2 the list is returned without removing the marked entries.
			if (showTipFlags == 2) {
				finishWithResult(false);
			} else {
				removeSelectedAndFinish();
			}
			break;
		case R.id.unselected_icon:
			unselectedIcon.setVisibility(View.GONE);
			selectedIcon.setVisibility(View.VISIBLE);
			// The photo value is captured at marking time, so the later removal by value does not
			// depend on page indices.
			selectedMap.put(currentIndex + "", photoList.get(currentIndex));
			// The counter shows the unmarked photos over maxCount; for example, 5 photos with 2
			// marked and maxCount 9 gives 3/9.
			selectCountText.setText(String.format(getString(R.string.submit_button_count),
					(photoList.size() - selectedMap.size()) + "/" + maxCount));

			updateSubmitButton();

			break;
		case R.id.selected_icon:
			unselectedIcon.setVisibility(View.VISIBLE);
			selectedIcon.setVisibility(View.GONE);
			selectedMap.remove("" + currentIndex);
			selectCountText.setText(String.format(getString(R.string.submit_button_count),
					(photoList.size() - selectedMap.size()) + "/" + maxCount));
			updateSubmitButton();
			break;
		case R.id.select_text:
			// Submit does nothing when every photo is marked; otherwise the marked photos are
			// removed and the rest are returned with submit true.
			if (photoList.size() - selectedMap.size() > 0) {
				if (selectedMap.size() > 0) {
					Iterator iterator = selectedMap.values().iterator();
					while (iterator.hasNext()) {
						photoList.remove(iterator.next());

					}
				}
				finishWithResult(true);
			}
			break;
		case R.id.delete_icon:
			// The popup's confirm action runs PhotoDeleteConfirmListener, which deletes the photo
			// on the current page.
			deletePopup = new TextPopupWindow(context, new PhotoDeleteConfirmListener(this),
					getString(R.string.photo_list_detail_context_dialog_message));
			deletePopup.showAtLocation((View) this.findViewById(R.id.main), Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photolist_show);
		context = this;

		// The default of 0 is the mode that shows neither the bottom bar nor delete.
		showTipFlags = this.getIntent().getIntExtra("showtipflags", 0);
		if (getIntent().hasExtra("max")) {
			// Without the max extra, maxCount stays 0; with it, getIntExtra's default of 9 applies
			// only when the stored value is not an int.
			maxCount = getIntent().hasExtra("max") ? getIntent().getIntExtra("max", 9) : 9;
		}
		if (getIntent().hasExtra("chooseindex")) {
			currentIndex = getIntent().getIntExtra("chooseindex", 0);
		}
		if (getIntent().hasExtra("location")) {
			showLocation = getIntent().getBooleanExtra("location", false);
		}

		if (getIntent().hasExtra("photolist")) {
			// Without the list onCreate returns after dofinish, since bottomBar is only set in initViews.
			// The flag checks rely on initViews having run.
			photoList = getIntent().getStringArrayListExtra("photolist");
			initViews();
		} else {
			dofinish();
			return;
		}
		if (showTipFlags == 1) {
			bottomBar.setVisibility(View.VISIBLE);
			selectCountText.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
		} else if (showTipFlags == 2) {
			bottomBar.setVisibility(View.GONE);
			selectCountText.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.GONE);
			selectCountText.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key is handled here, and the super call is
		// skipped for it, so leaving goes only through the two paths above.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (showTipFlags == 2) {
				finishWithResult(false);
			} else {
				removeSelectedAndFinish();
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
}
