/*
 * jsImgmove lets page script set the fragment's istouch flag: only the exact string "false" clears
 * it, and any other string sets it.
 */
package com.sydenex.youche.ui.information;

import android.webkit.JavascriptInterface;

class InformationTitleMoveInterface {

    final InformationTitleFragment fragment;

    InformationTitleMoveInterface(InformationTitleFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void jsImgmove(String status) {
        if(status.equals("false"))
            fragment.istouch = false;
        else
            fragment.istouch = true;
    }
}
