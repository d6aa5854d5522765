package com.sydenex.youche.ui.information;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 资讯页顶部可横向滚动的文字页签，点击页签切换页面，翻页时高亮当前页签
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private static final int COLOR_SELECTED = Color.parseColor("#E8491D");
	private static final int COLOR_NORMAL = Color.parseColor("#333333");
	private final LinearLayout tabsContainer;
	private MyViewPager pager;
	private int currentPosition = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The tabs live in one horizontal LinearLayout, because HorizontalScrollView takes a
		// single child.
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * position is the page index the tab selects, so tabs must be added in page order. A tab's
	 * first colour follows currentPosition, so tabs added after setViewPager still match.
	 */
	public void addTextTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				getResources().getDisplayMetrics());
		tab.setPadding(padding, 0, padding, 0);
		tab.setTextColor(position == currentPosition ? COLOR_SELECTED : COLOR_NORMAL);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before setViewPager do nothing.
				if (pager != null) {
					pager.setCurrentItem(position);
				}
			}
		});
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(MyViewPager pager, InformationMainFragment fragment) {
		this.pager = pager;
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Highlights the pager's current page at once, not only on the next page change.
		selectTab(pager.getCurrentItem());
	}

	private void selectTab(int position) {
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// This centres the tab: left 300, width 100 in a 500-wide strip gives 300 - (500 -
			// 100) / 2 = 100. A position with no tab only updates the colours.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}
}
