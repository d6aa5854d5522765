/*
 * Builds web page addresses under ApplicationController.siteUrl. When a saved login token exists,
 * it is appended as a query parameter.
 */
package com.sydenex.youche.network;

import android.content.Context;

import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.util.UserPrefsHelper;

public class UrlConstants {

    /**
     * These fixed paths are built once, when the class is initialized, from the value siteUrl has
     * at that moment.
     */
    public static final String carShopUrl = ApplicationController.siteUrl
            + "/market/carshop/";
    public static final String salersUrl = ApplicationController.siteUrl
            + "/market/salers/";
    public static final String salersSearchUrl = ApplicationController.siteUrl
            + "/market/salers/search";

    public static final String marketUrl = ApplicationController.siteUrl
            + "/market?rt=7";

    /**
     * The context is ignored, and the same fixed address is returned on every call.
     */
    public static String getShowcaseUrl(Context context) {
        String showcaseUrl = "https://h5.koudaitong.com/v2/showcase/homepage?alias=SHOP_ALIAS";
        return showcaseUrl;
    }

    /**
     * A shopId of 0 or less leaves the path without an id. For example, shopId 12 with token t
     * gives .../market/carshop/12?token=t, and with no token gives .../market/carshop/12.
     */
    public static String getCarShopUrl(Context context, long shopId) {
        String url = carShopUrl;
        if (shopId > 0) {
            url = url + shopId;
        }
        String token = UserPrefsHelper.getLastToken(context);
        if (token != null && !token.equals("")) {
            url = url + "?token=" + token;
        }
        return url;
    }

    /**
     * With a token, the car id, the saved latitude and longitude, and the token are appended.
     * Without one, only the bare /market/car path is returned, with no car id.
     */
    public static String getCarUrl(Context context, String carInfoId) {
        String token = UserPrefsHelper.getLastToken(context);
        String url = ApplicationController.siteUrl + "/market/car";
        if (token != null && !token.equals("")) {
            url = url + "?car_id=" + carInfoId + "&latitude="
                    + UserPrefsHelper.getLastLatitude(context)
                    + "&longitude="
                    + UserPrefsHelper.getLastLongitude(context) + "&token="
                    + token;
        }
        return url;
    }

    /**
     * Sellers get rt=1 and buyers rt=0, each with the token. Any other value, or no token, leaves
     * the bare /index/guize/ path.
     */
    public static String getRuleUrl(Context context) {
        String token = UserPrefsHelper.getLastToken(context);
        String url = ApplicationController.siteUrl + "/index/guize/";
        if (token != null && !token.equals("")) {
            if (UserPrefsHelper.getDetailInfo(context).getGtin().equals("seller")) {
                url = url + "?rt=1&token=" + token;
            } else if (UserPrefsHelper.getDetailInfo(context).getGtin()
                    .equals("buyer")) {
                url = url + "?rt=0&token=" + token;
            }
        }
        return url;
    }

    public static String getCurrentUserCarUrl(Context context) {
        // Reads the car id from the saved login info and builds the address through getCarUrl, so
        // the same token rules apply.
        String url = getCarUrl(context, UserPrefsHelper.getLoginInfo(context).getCarId());
        return url;
    }
}
