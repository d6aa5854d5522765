/*
 * Hides the first-run buyer attention guide overlay on click, without recording in preferences
 * that it was seen, unlike BuyerAttentionSeenClick.
 */
package com.sydenex.youche.ui;

import android.view.View;

/**
 * 首次引导买家关注点击监听
 */
class BuyerAttentionDismissClick implements View.OnClickListener {
    final HomeActivityV2 homeActivity;

    BuyerAttentionDismissClick(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        homeActivity.activity_buyer_attention_guide_fl.setVisibility(View.GONE);
    }
}
