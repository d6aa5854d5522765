/*
 * Toggles an ExpandableLayout: it flips the layout's expanded flag, runs a 200 ms height animation
 * on the scroll view and swaps the arrow image.
 */
package com.sydenex.youche.util.slidedown;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.sydenex.youche.R;

class ToggleClickListener implements View.OnClickListener
{
	final ExpandableLayout layout;

	ToggleClickListener(ExpandableLayout layout) {
		this.layout = layout;
	}

	@Override
         public final void onClick(View view) {
		 layout.clearAnimation();
         
		 if (layout.expanded == false)
		 {
			// Each animation is built on first use and then reused, so it keeps the scrollHeight
			// measured at that moment.
			if(layout.expandAnimation == null)
			{
				layout.expandAnimation = new ExpandAnimation(layout,layout.scrollView,layout.scrollHeight,true);
				layout.expandAnimation.setDuration(200);
			}
         	layout.startAnimation(layout.expandAnimation);
			// Expanding also plays a resource animation on the scroll view itself, while
			// collapsing plays only the height animation.
			layout.scrollView.startAnimation(AnimationUtils.loadAnimation(layout.context, R.anim.grow_from_top));
		 	layout.arrowView.setImageResource(R.drawable.second_up);
		 	layout.expanded = true;
		 }
		 else{

         	layout.expanded = false;
			if(layout.collapseAnimation == null)
			{
				layout.collapseAnimation = new ExpandAnimation(layout,layout.scrollView,layout.scrollHeight,false);
				layout.collapseAnimation.setDuration(200);
			}
         	layout.startAnimation(layout.collapseAnimation);
		 	layout.arrowView.setImageResource(R.drawable.second_down);
         }
         	
         }
}
