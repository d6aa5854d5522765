/*
 * GridView that measures to the full height of its rows rather than a bounded, scrolling height.
 */
package com.sydenex.youche.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ExpandGridView extends GridView {

	public ExpandGridView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	

	public ExpandGridView(Context context) {

		super(context);

	}

	

	@Override

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	

		// Integer.MAX_VALUE >> 2 is the largest size the 30-bit MeasureSpec size field can hold,
		// so AT_MOST sets no practical limit.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(

	    Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);

	}

}
