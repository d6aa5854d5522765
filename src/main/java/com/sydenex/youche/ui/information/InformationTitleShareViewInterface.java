/*
 * Receives share requests from page script through the "jsInterface" bridge. It parses a JSON
 * object with title, icon, msg and url and opens a SharePopupWindow over the fragment's WebView.
 * The popup is kept in fragment.mSharePopup so that the image-download callback can attach the
 * fetched bitmap to it.
 */
package com.sydenex.youche.ui.information;

import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.view.dialog.ImageDownloadListener;
import com.sydenex.youche.view.dialog.SharePopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详细界面分享
 */
class InformationTitleShareViewInterface {

    final InformationTitleFragment fragment;

    InformationTitleShareViewInterface(InformationTitleFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void invokeMethod(String mString) {
        LogUtil.logInfoTagged("setInformationShare-------------------", mString);
        // A null string is ignored, and malformed JSON is caught and only printed, so no popup
        // appears.
        if(mString != null)
            try {
                JSONObject jsonobject = new JSONObject(mString);
                // optString gives an empty string for a missing key, so a partial object still
                // opens the popup.
                String share_title = jsonobject.optString("title");
                String share_icon_url = jsonobject.optString("icon");
                String share_description = jsonobject.optString("msg");
                String share_link_url = jsonobject.optString("url");
                LogUtil.logInfoTagged("setInformationShare-------------------", share_title);
                // The page calls in on the WebView's bridge thread; the popup is made and shown
                // on the main thread.
                fragment.mActivityV2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.mSharePopup = new SharePopupWindow(fragment.mActivityV2, new ImageDownloadListener() {


                            @Override
                            public void downImageOk(Bitmap bitmap) {
                                // Reads fragment.mSharePopup when the download finishes, so the
                                // bitmap goes to whichever popup is stored at that moment.
                                fragment.mSharePopup.setShareBitmap(bitmap);
                            }
                        });
                        fragment.mSharePopup.prepareLinkShareIfValid(share_description, share_title, share_link_url, share_icon_url);
                        // Anchored to mWebView, so the activity must still be showing the
                        // fragment's view.
                        fragment.mSharePopup.showAtLocation(fragment.mWebView, 80, 0, 0);
                    }
                });
            } catch(JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
    }
}
