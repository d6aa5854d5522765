/*
 * Applies the layer paint from the child's SlidingLayout params to the child's layer, without the
 * parent strategy's invalidate.
 */
package com.sydenex.youche.util.slidback;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Concrete Strategy, Layer version
 * 
 */
class LayerSlideStrategy extends PlainSlideStrategy {
    @Override
    public void relayout(SlidingLayout layout, View view) {
        // The cast fails unless the view carries SlidingLayout.LayoutParams.
        SlidingLayout.LayoutParams lp = (SlidingLayout.LayoutParams) view.getLayoutParams();

        ViewCompat.setLayerPaint(view, lp.layerPaint);
    }

}
