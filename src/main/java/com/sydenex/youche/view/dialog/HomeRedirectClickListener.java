/*
 * Click handler for a RewardPopup. It hides the popup's root view and calls dismissIfShowing. For
 * action 2 only, it also starts HomeActivityV2 and, when the host activity is a
 * LoginInviteCodeActivityV2, calls its dofinish.
 */
package com.sydenex.youche.view.dialog;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginInviteCodeActivityV2;

class HomeRedirectClickListener implements View.OnClickListener {

    final RewardPopup host;
    private final int action;

    HomeRedirectClickListener(RewardPopup p, int action) {
        this.host = p;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        host.root.setVisibility(View.GONE);
        host.dismissIfShowing();
        // Any other action value only hides and dismisses the popup, with no navigation.
        if (action == 2) {
            Intent intent = new Intent(host.activity, HomeActivityV2.class);
            host.activity.startActivity(intent);
            if (host.activity instanceof LoginInviteCodeActivityV2) {
                ((LoginInviteCodeActivityV2) host.activity).dofinish();
            }
        }
    }

}
