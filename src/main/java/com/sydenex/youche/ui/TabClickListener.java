/*
 * Dispatches bottom-tab clicks by view id: each tab calls resetView and then fragmentViewChanges
 * with the same index (found 1, attention 2, messages 3, my 4, wealth 5). Ids not listed here are
 * ignored.
 */
package com.sydenex.youche.ui;

import android.view.View;

import com.sydenex.youche.R;
import com.sydenex.youche.util.LoginGuard;

class TabClickListener implements View.OnClickListener {
    final HomeActivityV2 homeActivity;

    TabClickListener(HomeActivityV2 homeActivity) {
        this.homeActivity = homeActivity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The found tab is the only one that switches without a login check.
            case R.id.main_tab_found:
                homeActivity.resetView(1);
                homeActivity.fragmentViewChanges(1);
                break;
            case R.id.main_tab_attention:
                // For tabs 2 to 5, if ensureLoggedIn returns false the click ends before
                // resetView, so neither the tab state nor the fragment changes.
                if (!LoginGuard.ensureLoggedIn(homeActivity.mContext)) {
                    return;
                }
                homeActivity.resetView(2);
                homeActivity.fragmentViewChanges(2);
                break;
            case R.id.main_tab_msg:
                if (!LoginGuard.ensureLoggedIn(homeActivity.mContext)) {
                    return;
                }
                homeActivity.resetView(3);
                homeActivity.fragmentViewChanges(3);
                break;
            case R.id.main_tab_my:
                if (!LoginGuard.ensureLoggedIn(homeActivity.mContext)) {
                    return;
                }
                homeActivity.resetView(4);
                homeActivity.fragmentViewChanges(4);
                break;
            case R.id.main_tab_wealth:
                if (!LoginGuard.ensureLoggedIn(homeActivity.mContext)) {
                    return;
                }
                homeActivity.resetView(5);
                homeActivity.fragmentViewChanges(5);
                break;
            default:
                break;
        }
    }
}
