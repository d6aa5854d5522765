/*
 * Animates a view's layout height between zero and a fixed target, growing or shrinking with the
 * interpolated time, and requests a relayout on each frame.
 */
package com.sydenex.youche.util.slidedown;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation
{
	private int targetHeight;
	private View target;
	private boolean expanding;
	final ExpandableLayout layout;

	public ExpandAnimation(ExpandableLayout layout, View target, int targetHeight, boolean expanding) {
		this.layout = layout;
		this.target = target;
	    this.targetHeight = targetHeight;
	    this.expanding = expanding;
	 }

	@Override
	protected void applyTransformation(float interpolatedTime,
		Transformation transformation) {
		// Height scales linearly with interpolated time: a target of 300 at time 0.25 gives 75
		// when expanding and 225 when collapsing.
		int newHeight;
		if (expanding) {
			newHeight = (int) (targetHeight * interpolatedTime);
		} else {
		    newHeight = (int) (targetHeight * (1 - interpolatedTime));
		}
	    target.getLayoutParams().height = newHeight;
	    target.requestLayout();
	    // A GONE target would not show the new height, so the first frame makes it visible.
	    if (target.getVisibility() == View.GONE)
	    {
	      target.setVisibility(View.VISIBLE);
	    }
	  }
	  
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
	    super.initialize(width, height, parentWidth, parentHeight);
	  }

	@Override
	public boolean willChangeBounds() {
			return true;
	  }
}
