package com.sydenex.youche.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager over a fixed list of prebuilt views; each page object is its own view.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List pages;

	public ViewPagerAdapter(List pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) pages.get(arg1));

	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) pages.get(arg1));
		// Returning the view itself is what lets isViewFromObject compare by identity.
		return pages.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
