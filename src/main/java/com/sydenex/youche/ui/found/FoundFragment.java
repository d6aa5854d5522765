/*
 * Shows a web market page in a WebView, with the user's region id, city name and coordinates in
 * its query string. onCreateView reads the last saved location from UserPrefsHelper. getLoactionID
 * then loads the page at once if that location is complete, or sends message 3 to the
 * LoadingHandler, and starts one location request. The callback saves the first fix, or any later
 * fix more than 1 km from the saved one, and rebuilds the page. Links tapped in the page open in
 * ShowWebViewActivity, and without network a tappable retry layout covers the page.
 */
package com.sydenex.youche.ui.found;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.ui.webview.WebJSUtilActivity;
import com.sydenex.youche.util.LocationHelper;
import com.sydenex.youche.util.LocationInfoCallback;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

import java.io.File;

public class FoundFragment extends Fragment {
    WebView mShoppingWebView;
    Context mContext;
    LoadingHandler handle;
    /**
     * Stays true while a LocationHelper request is pending, so repeated getLoactionID calls do not
     * start a second request; the callback clears it.
     */
    boolean inLoaction = false;
    /**
     * A value of 0, or an empty latitude or longitude, counts as having no saved location.
     */
    int loactionId = 0;
    String cityName = "";
    String latitude = "";
    String longitude = "";
    private LocationHelper loaction;
    private LinearLayout NoNetWorkLayout;
    private WebJSUtilActivity webJSUtilActivity;

    private void getLoactionID() {
        // The saved values from onCreateView decide whether the page loads before the new fix
        // arrives. A fix is still requested in both cases.
        if (loactionId != 0 && !latitude.equals("") && !longitude.equals("")) {
            initView();
        } else {
            handle.sendEmptyMessageWhat(3);
        }
        if (!inLoaction) {
            inLoaction = true;
            loaction = new LocationHelper(mContext, new LocationInfoCallback() {
                @Override
                public void OnGetLoactionInfo(String[] loactionData, String nowLatitude, String nowLongitude) {
                    inLoaction = false;
                    // This is the first-fix branch. It loads the page and sends message 0, while
                    // the later-fix branch only reloads when the distance test passes.
                    if (loactionId == 0 || latitude.equals("") || longitude.equals("")) {
                        //第一次使用应用将信息保存
                        cityName = loactionData[1];
                        // loactionData must hold at least two entries: [0] and [1] together select
                        // the region code, and [1] alone is kept as the city name.
                        int regionId = RegionBrandData.findRegionCode(mContext, new String[]{loactionData[0], loactionData[1]});
                        loactionId = regionId;
                        latitude = nowLatitude;
                        longitude = nowLongitude;
                        UserPrefsHelper.saveLocation(loactionId, cityName, longitude, latitude, mContext);
                        initView();
                        handle.sendEmptyMessageWhat(0);
                    } else {
                        //判断是否重新刷新地址
                        LogUtil.logInfoTagged("历史位置", Double.parseDouble(UserPrefsHelper.getLastLatitude(mContext)) + "<--->" + Double.parseDouble(UserPrefsHelper.getLastLongitude(mContext)));
                        // The saved position against the new fix; a fix over 1 km away is kept
                        // (city and coordinates) and the page reloaded with it.
                        LatLng nowloaction = new LatLng(Double.parseDouble(UserPrefsHelper.getLastLatitude(mContext)), Double.parseDouble(UserPrefsHelper.getLastLongitude(mContext)));
                        LogUtil.logInfoTagged("新定位", Double.parseDouble(nowLatitude) + "<--->" + Double.parseDouble(nowLongitude));
                        LatLng nowloaction2 = new LatLng(Double.parseDouble(nowLatitude), Double.parseDouble(nowLongitude));
                        LogUtil.logInfoTagged("当前定位和之前定位的距离", DistanceUtil.getDistance(nowloaction, nowloaction2) + "");
                        // For example, a new fix 800 m from the saved one changes nothing, and one
                        // 1500 m away replaces the city and coordinates and reloads. No loading
                        // message is sent in this branch.
                        if ((DistanceUtil.getDistance(nowloaction, nowloaction2)) > 1000) {
                            cityName = loactionData[1];
                            loactionId = RegionBrandData.findRegionCode(mContext, new String[]{loactionData[0], loactionData[1]});
                            latitude = nowLatitude;
                            longitude = nowLongitude;
                            UserPrefsHelper.saveLocation(loactionId, cityName, longitude, latitude, mContext);
                            initView();
                        }
                    }
                }
            });
            loaction.startLocation();
        }

    }


    /**
     * Called from getLoactionID and from the location callback, so it can run more than once. Each
     * run rebuilds the URL from the current fields and installs a new WebJSUtilActivity and
     * WebViewClient, replacing the previous ones.
     */
    final void initView() {
        WebSettings mShoppingWebViewSetting = mShoppingWebView.getSettings();
        mShoppingWebViewSetting.setJavaScriptEnabled(true);// 启用JavaScript
        mShoppingWebViewSetting.setAllowFileAccess(true);// 设置可以访问文件
        mShoppingWebViewSetting.setBuiltInZoomControls(false); // 关闭内置缩放控件
        mShoppingWebViewSetting.setDefaultTextEncodingName("utf-8");
        mShoppingWebView.requestFocus();


        // With loactionId 0 and empty strings, the query reads
        // "?rt=0&cityId=0&cityName=&latitude=&longitude=".
        String url = ApplicationController.siteUrl + File.separator + "market";
        url += "?rt=0&cityId=" + loactionId
                + "&cityName=" + cityName
                + "&latitude=" + latitude
                + "&longitude=" + longitude;
        // 日志中不输出token
        String logUrl = url;
        url += "&token=" + UserPrefsHelper.getLastToken(mContext);
        webJSUtilActivity = new WebJSUtilActivity(this, mShoppingWebView);
        mShoppingWebView.setWebViewClient(new WebViewClient() {

            // Always returns true, so this WebView never follows a link itself. With network, the
            // link opens in ShowWebViewActivity through the "url" extra; without it, the retry
            // layout is armed with that link.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (UserPrefsHelper.isNetworkAvailable(mContext)) {
                    hideNoNetWorkPage();
                    Intent webViewIntent = new Intent(mContext, ShowWebViewActivity.class);
                    webViewIntent.putExtra("url", url);
                    startActivity(webViewIntent);
                } else {
                    showNoNetWorkPage(url);
                }
                return true;
            }
        });
        LogUtil.logDebug("URL", logUrl);
        // Without network the page URL, token included, is handed to the retry layout instead of
        // being loaded.
        if (UserPrefsHelper.isNetworkAvailable(mContext)) {
            mShoppingWebView.loadUrl(url);
        } else {
            showNoNetWorkPage(url);
        }
    }

    /**
     * Returns true only when the WebView consumed the back step, so the caller should handle back
     * itself only on false.
     */
    public boolean doWebviewBack() {
        boolean webviewBaclReturn = false;
        if (mShoppingWebView.canGoBack()) {
            mShoppingWebView.goBack();  //goBack()表示返回WebView的上一页面
            webviewBaclReturn = true;
        }
        return webviewBaclReturn;
    }

    /**
     * Clearing the listener as well as hiding stops a later tap from reloading an old URL.
     */
    public void hideNoNetWorkPage() {
        if (NoNetWorkLayout.getVisibility() == View.VISIBLE) {
            NoNetWorkLayout.setVisibility(View.GONE);
            NoNetWorkLayout.setOnClickListener(null);
        }
    }

    /**
     * Only RESULT_OK results are forwarded. This relies on initView having run, because initView
     * sets webJSUtilActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            webJSUtilActivity.doActivityResult(requestCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved location, the handler and both views must be set before getLoactionID, which
        // may call initView and use handle straight away.
        mContext = this.getActivity();
        View view = inflater.inflate(R.layout.found_main2, null);

        //取出上次的定位信息
        loactionId = UserPrefsHelper.getLastLocationId(mContext);
        cityName = UserPrefsHelper.getLastLocationName(mContext);
        latitude = UserPrefsHelper.getLastLatitude(mContext);
        longitude = UserPrefsHelper.getLastLongitude(mContext);
        handle = new LoadingHandler(mContext);

        mShoppingWebView = (WebView) view.findViewById(R.id.found_wv);
        NoNetWorkLayout = (LinearLayout) view.findViewById(R.id.nonetwok_layout);
        getLoactionID();
        return view;
    }

    /**
     * A tap retries only once the network is back; otherwise the layout stays up. The log keeps
     * only the part before "?", so the token in the query is not written out.
     */
    public void showNoNetWorkPage(final String url) {
        NoNetWorkLayout.setVisibility(View.VISIBLE);
        NoNetWorkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logInfoTagged("无网络点击", "url->" + url.split("\\?")[0]);
                if (UserPrefsHelper.isNetworkAvailable(mContext)) {
                    hideNoNetWorkPage();
                    mShoppingWebView.loadUrl(url);
                }
            }
        });
    }

}
