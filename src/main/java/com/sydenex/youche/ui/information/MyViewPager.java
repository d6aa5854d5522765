package com.sydenex.youche.ui.information;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 资讯页的ViewPager，网页通过requestDisallowInterceptTouchEvent决定是否让它接管横向拖动
 */
public class MyViewPager extends ViewPager {

	/**
	 * Both constructors only pass through. Layout inflation needs the AttributeSet one.
	 */
	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
