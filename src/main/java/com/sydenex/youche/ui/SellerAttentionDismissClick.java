/*
 * Hides the first-run seller attention guide overlay on click, without recording in preferences
 * that it was seen, unlike SellerAttentionSeenClick.
 */
package com.sydenex.youche.ui;

import android.view.View;

/**
 * 首次引导卖家关注点击监听
 */
class SellerAttentionDismissClick implements View.OnClickListener {
    final HomeActivityV2 homeActivity;

    SellerAttentionDismissClick(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        homeActivity.activity_seller_attention_guide_fl.setVisibility(View.GONE);
    }
}
