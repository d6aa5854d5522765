/*
 * A WebView that adds canScrollHor, which reports whether the content can still scroll
 * horizontally in a given direction.
 */
package com.sydenex.youche.ui.information;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {
	boolean mIgnoreTouchCancel;

	public void ignoreTouchCancel(boolean ignore) {
		mIgnoreTouchCancel = ignore;
	}

	public boolean canScrollHor(int direction) {
		boolean canScroll = false;
		int offset = computeHorizontalScrollOffset();
		// The range is how far the content extends past the view; zero means it fits. With a range
		// of 100, a negative direction needs an offset above 0 and a positive one an offset below
		// 99.
		int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
		if (range != 0) {
			if (direction < 0) {
				if (offset > 0) {
					canScroll = true;
				}
			} else if (offset < range - 1) {
				canScroll = true;
			}
		}
		return canScroll;
	}
	
	public MyWebView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}
	public MyWebView(Context context) {
		super(context);
	}
}
