/*
 * Steps an animated guide one frame per run, driven by the shared counter Animation_TempIndex:
 * indices 1 to 6 reveal the five buyer rows and then the buyer click hint, and 7 to 12 do the same
 * for the seller rows. Each step shows its views, advances the counter and reposts
 * runnable_GuideAnimation on myHandle, so the sequence keeps itself going until a final step
 * removes the pending callbacks. Which sequence plays depends on whether the counter is 1 or 7 at
 * the first run.
 */
package com.sydenex.youche.ui;

import android.view.View;

import com.sydenex.youche.util.UserPrefsHelper;

class GuideAnimationRunnable implements Runnable {
    final HomeActivityV2 homeActivity;

    GuideAnimationRunnable(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void run() {
        // Timeline from index 1: row 1 at 0 ms, row 2 at about 1000, row 3 at 2000, row 4 at 3000,
        // row 5 at 4000 and the click hint at 5000. With quality 2, row 3 is skipped and row 4
        // follows row 2 without an extra delay, so the hint appears at about 4000.
        switch (homeActivity.Animation_TempIndex) {
            case 1:
                homeActivity.myHandle.sendEmptyMessageWhat(0);
                homeActivity.buyer_animation_iv_1.setVisibility(View.VISIBLE);
                homeActivity.buyer_animation_tv_1.setVisibility(View.VISIBLE);
                homeActivity.Animation_TempIndex++;
                homeActivity.myHandle.postDelayed(homeActivity.runnable_GuideAnimation, 1000);
                break;
            case 2:
                homeActivity.buyer_animation_iv_2.setVisibility(View.VISIBLE);
                homeActivity.buyer_animation_tv_2.setVisibility(View.VISIBLE);
                homeActivity.Animation_TempIndex++;
                homeActivity.myHandle.postDelayed(homeActivity.runnable_GuideAnimation, 1000);
                break;
            case 3:
                // quality 不为 2 时才显示选项3，否则直接跳到下一项
                if (UserPrefsHelper.getDetailInfo(homeActivity.mContext).getQuality() != 2) {
                    homeActivity.buyer_animation_iv_3.setVisibility(View.VISIBLE);
                    homeActivity.buyer_animation_tv_3.setVisibility(View.VISIBLE);
                    homeActivity.Animation_TempIndex++;
                    homeActivity.myHandle.postDelayed(homeActivity.runnable_GuideAnimation, 1000);
                } else {
                    homeActivity.Animation_TempIndex++;
                    // A zero delay still goes through the handler queue instead of recursing, so
                    // step 4 runs on a later pass of the looper.
                    homeActivity.myHandle.postDelayed(homeActivity.runnable_GuideAnimation, 0);
                }
                break;
            case 4:
                homeActivity.buyer_animation_iv_4.setVisibility(View.VISIBLE);
                homeActivity.buyer_animation_tv_4.setVisibility(View.VISIBLE);
                homeActivity.Animation_TempIndex++;
                homeActivity.myHandle.postDelayed(homeActivity.runnable_GuideAnimation, 1000);
                break;
            case 5:
                homeActivity.buyer_animation_iv_5.setVisibility(View.VISIBLE);
                homeActivity.buyer_animation_tv_5.setVisibility(View.VISIBLE);
                homeActivity.Animation_TempIndex++;
                homeActivity.myHandle.postDelayed(homeActivity.runnable_GuideAnimation, 1000);
                break;
            case 6:
                homeActivity.buyer_click.setVisibility(View.VISIBLE);
                // Final buyer step: the counter is not advanced and pending posts are removed, so
                // the chain stops at 6; another run at 6 would only show the hint again.
                homeActivity.myHandle.removeCallbacks(homeActivity.runnable_GuideAnimation);
                break;
            // The seller sequence has no skip: its five rows appear at 1000 ms intervals and its
            // hint at about 5000 ms.
            case 7:
                homeActivity.myHandle.sendEmptyMessageWhat(0);
                homeActivity.seller_animation_iv_1.setVisibility(View.VISIBLE);
                homeActivity.seller_animation_tv_1.setVisibility(View.VISIBLE);
                homeActivity.Animation_TempIndex++;
                homeActivity.myHandle.postDelayed(homeActivity.runnable_GuideAnimation, 1000);
                break;
            case 8:
                homeActivity.seller_animation_iv_2.setVisibility(View.VISIBLE);
                homeActivity.seller_animation_tv_2.setVisibility(View.VISIBLE);
                homeActivity.Animation_TempIndex++;
                homeActivity.myHandle.postDelayed(homeActivity.runnable_GuideAnimation, 1000);
                break;
            case 9:
                homeActivity.seller_animation_iv_3.setVisibility(View.VISIBLE);
                homeActivity.seller_animation_tv_3.setVisibility(View.VISIBLE);
                homeActivity.Animation_TempIndex++;
                homeActivity.myHandle.postDelayed(homeActivity.runnable_GuideAnimation, 1000);
                break;
            case 10:
                homeActivity.seller_animation_iv_4.setVisibility(View.VISIBLE);
                homeActivity.seller_animation_tv_4.setVisibility(View.VISIBLE);
                homeActivity.Animation_TempIndex++;
                homeActivity.myHandle.postDelayed(homeActivity.runnable_GuideAnimation, 1000);
                break;
            case 11:
                homeActivity.seller_animation_iv_5.setVisibility(View.VISIBLE);
                homeActivity.seller_animation_tv_5.setVisibility(View.VISIBLE);
                homeActivity.Animation_TempIndex++;
                homeActivity.myHandle.postDelayed(homeActivity.runnable_GuideAnimation, 1000);
                break;
            case 12:
                homeActivity.seller_click.setVisibility(View.VISIBLE);
                homeActivity.myHandle.removeCallbacks(homeActivity.runnable_GuideAnimation);
                break;
            // Indices outside 1 to 12 do nothing and do not repost, which also ends the chain.
            default:
                break;
        }
    }
}
