/*
 * Waits for the attached animation to end and then reveals seller_renzheng_ing_text. Start and
 * repeat events are ignored.
 */
package com.sydenex.youche.ui.my.v2;

import android.view.animation.Animation;

class RenzhengAnimationListener implements Animation.AnimationListener {
    final PerfectionProfileSaleActivityV2 activity;

    RenzhengAnimationListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
        this.activity = perfectionprofilesaleactivityv2;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set VISIBLE (0) only at the end, so the text never shows while the animation runs.
        this.activity.seller_renzheng_ing_text.setVisibility(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
