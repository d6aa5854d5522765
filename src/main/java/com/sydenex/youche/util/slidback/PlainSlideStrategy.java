/*
 * Redraws a moved child by posting an invalidate of the layout for the next animation frame,
 * limited to the child's current bounds.
 */
package com.sydenex.youche.util.slidback;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Plain version, just relayout to new position
 * 
 */
class PlainSlideStrategy implements SlideStrategy {

    @Override
    public void relayout(SlidingLayout layout, View view) {
        ViewCompat.postInvalidateOnAnimation(layout, view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
