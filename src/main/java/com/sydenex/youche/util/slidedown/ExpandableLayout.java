/*
 * Expandable section that, once inflated, finds its content, scroll view, toggle button and arrow
 * by id and hides the scroll view. The arrow and scroll view get a ToggleClickListener and the
 * button gets a ToastClickListener. Its package-visible fields hold the state those listeners read
 * and write: the measured heights, the cached animations and the expanded flag.
 */
package com.sydenex.youche.util.slidedown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sydenex.youche.R;

public class ExpandableLayout extends LinearLayout {

	private ImageButton toggleButton;

	private LinearLayout contentLayout;


	int scrollHeight = 0;

    int contentHeight = 0;
    
    ScrollView scrollView;
    ImageView arrowView;
    
    Animation expandAnimation;

    Animation collapseAnimation;
    
    boolean expanded;
    
	Context context;
	
	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Each of these ids must exist among the inflated children, or the listener calls below
		// throw on null.
		contentLayout = (LinearLayout) findViewById(R.id.linear_common_content_item);
		scrollView= (ScrollView) findViewById(R.id.scroll_bt_address);
		toggleButton = (ImageButton) findViewById(R.id.address_toggle_button);
		arrowView = (ImageView)findViewById(R.id.arrow);
		
		arrowView.setOnClickListener(new ToggleClickListener(this));
		scrollView.setOnClickListener(new ToggleClickListener(this));

		scrollView.setVisibility(GONE);
		toggleButton.setOnClickListener(new ToastClickListener(this));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural height. The
		// value is cached, and a zero result is measured again on the next pass.
		if (scrollHeight == 0) {
			scrollView.measure(widthMeasureSpec,0);
			scrollHeight = scrollView.getMeasuredHeight();
		}
		if (contentHeight == 0) {
			contentLayout.measure(widthMeasureSpec,0);
			contentHeight = contentLayout.getMeasuredHeight();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
