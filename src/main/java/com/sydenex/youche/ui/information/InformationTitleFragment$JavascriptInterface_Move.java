package com.sydenex.youche.ui.information;

import android.webkit.JavascriptInterface;

class InformationTitleFragment$JavascriptInterface_Move {

    final InformationTitleFragment this$0;

    InformationTitleFragment$JavascriptInterface_Move(InformationTitleFragment informationtitlefragment) {
        this$0 = informationtitlefragment;
    }

    @JavascriptInterface
    public void jsImgmove(String status) {
        // Any value other than exactly "false" sets istouch to true; a null status throws before
        // either branch.
        if(status.equals("false"))
            this$0.istouch = false;
        else
            this$0.istouch = true;
    }
}
