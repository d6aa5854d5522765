/*
 * Drives load feedback and link routing for the fragment's WebView. A page start shows the white
 * cover, a finish hides it, and a load error shows the load-failed overlay. A link tap stays in
 * the view only when url_type is 8; otherwise it opens an activity chosen by URL substring, or
 * shows the no-network overlay when offline.
 */
package com.sydenex.youche.ui.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydenex.youche.network.UrlConstants;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.LogUtil;

class InformationTitleWebViewClient extends WebViewClient {

    final InformationTitleFragment fragment;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.NopageWhite.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.NopageWhite.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        fragment.showNoPage();
    }

    /**
     * 链接在应用内处理，返回true不交给系统浏览器
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.logInfoTagged("Information--------------------------------url", url);
        // The network is checked first, so an offline tap leaves the page as it is and only shows
        // the overlay.
        if(UserPrefsHelper.isNetworkAvailable(fragment.mContext)) {
            fragment.hideNoNetWorkPage();
            fragment.hideNoPage();
            if(fragment.url_type == 8) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent();
                // Links containing this host open ShowWebViewActivity with the showcase URL from
                // UrlConstants rather than the tapped URL, and add the isshop flag.
                if(url.contains("koudaitong.com")) {
                    intent.setClass(fragment.mContext, ShowWebViewActivity.class);
                    intent.putExtra("url", UrlConstants.getShowcaseUrl(fragment.mContext));
                    intent.putExtra("isshop", true);
                } else {
                    intent.setClass(fragment.mContext, InfromationParticularsActivity.class);
                    // Links with this prefix also set the wx_conteng flag; both branches pass the
                    // tapped URL as content_url.
                    if(url.contains("http://app.articles.example/wxarticle_")) {
                        intent.putExtra("content_url", url);
                        intent.putExtra("wx_conteng", true);
                    } else {
                        intent.putExtra("content_url", url);
                    }
                }
                fragment.mContext.startActivity(intent);
            }
        } else {
            fragment.showNoNetWorkPage();
        }
        // Returning true in every branch means the WebView never follows a tapped link by itself;
        // only the url_type 8 branch reloads it here.
        return true;
    }

    InformationTitleWebViewClient(InformationTitleFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
