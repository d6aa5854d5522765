/*
 * Stores the user info returned by the server and, when created with showGuide, opens the guide
 * flow for a parsed product. Both the success and failure paths end by sending message 0 on the
 * activity handler.
 */
package com.sydenex.youche.ui;

import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.UserPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoListener implements DataListener {
    final HomeActivityV2 homeActivity;
    private final boolean showGuide;

    UserInfoListener(HomeActivityV2 homeActivity, boolean showGuide) {
        this.homeActivity = homeActivity;
        this.showGuide = showGuide;
    }

    @Override
    public void getDataErrorListener(String json, boolean isTimeoutError) {
        homeActivity.myHandle.sendEmptyMessageWhat(0);
    }

    @Override
    public void getDataSucceedListener(JSONObject response) {
        // 保存用户信息
        try {
            JSONObject userinfo = response.getJSONObject("userinfo");
            // The raw userinfo JSON is saved before parsing, so it is kept even when parseUserInfo
            // returns null.
            UserPrefsHelper.saveDetailInfo(homeActivity.mContext, userinfo.toString());
            Product product = UserPrefsHelper.parseUserInfo(userinfo);
            if (product != null) {
                if (showGuide) {
                    // Order matters: set up the fragment, click the found menu, then the attention
                    // entry, then request the location for the product.
                    homeActivity.inSetGzFragment();
                    homeActivity.meun_cilck.onClick(homeActivity.menu_found_layout);// 设置窗口切换为订阅
                    homeActivity.meun_cilck.onClick(homeActivity.menu_attention);// 设置订阅选项为关注
                    homeActivity.getLoction(product);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is outside the try, so message 0 is also sent when userinfo is missing and the
        // JSONException is caught.
        homeActivity.myHandle.sendEmptyMessageWhat(0);
    }

}
