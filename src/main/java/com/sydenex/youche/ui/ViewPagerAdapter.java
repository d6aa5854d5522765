/*
 * Shows a fixed list of already-built Views as ViewPager pages, adding and removing each View
 * itself as the page object.
 */
package com.sydenex.youche.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	// 填充ViewPager页面的适配器
	private List data;

	public ViewPagerAdapter(List adv) {
		this.data = adv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Every list element must be a View. The View itself is returned as the page key, which
		// makes the identity check in isViewFromObject match it.
		View v = (View) data.get(position);
		((ViewPager) container).addView(v);
		return data.get(position);

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
