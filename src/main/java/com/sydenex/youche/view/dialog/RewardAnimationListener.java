/*
 * Drives the reward popup from its icon animation: the start plays the sound if it is not already
 * playing, and the end hides the icon, schedules the popup's dismissal and, for type 2, opens the
 * home screen.
 */
package com.sydenex.youche.view.dialog;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginInviteCodeActivityV2;

class RewardAnimationListener implements Animation.AnimationListener {
    final RewardPopup popup;
    private final int type;

    RewardAnimationListener(RewardPopup rewardPopup, int type) {
        this.popup = rewardPopup;
        this.type = type;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.icon.setVisibility(View.GONE);
        popup.scheduleDismiss();
        if (type == 2) {
            Intent intent = new Intent(popup.activity, HomeActivityV2.class);
            popup.activity.startActivity(intent);
            // When the popup was opened from the invite-code login screen, that screen is also
            // closed through its dofinish method.
            if (popup.activity instanceof LoginInviteCodeActivityV2) {
                ((LoginInviteCodeActivityV2) popup.activity).dofinish();
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (!popup.player.isPlaying()) {
            popup.playMusic();
        }
    }
}
