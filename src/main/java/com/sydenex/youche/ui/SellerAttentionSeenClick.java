/*
 * Hides the first-run seller attention guide overlay on click, then marks that guide as seen in
 * the user preferences through UserPrefsHelper, using the activity's context.
 */
package com.sydenex.youche.ui;

import android.view.View;

import com.sydenex.youche.util.UserPrefsHelper;

/**
 * 首次引导卖家关注点击监听
 */
class SellerAttentionSeenClick implements View.OnClickListener {
    final HomeActivityV2 homeActivity;

    SellerAttentionSeenClick(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        homeActivity.activity_seller_attention_guide_fl.setVisibility(View.GONE);
        UserPrefsHelper.markSellerAttentionSeen(homeActivity.mContext);
    }
}
