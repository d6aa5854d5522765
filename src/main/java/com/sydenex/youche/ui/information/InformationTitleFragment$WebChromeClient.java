package com.sydenex.youche.ui.information;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sydenex.youche.R;

public class InformationTitleFragment$WebChromeClient extends WebChromeClient {

    final InformationTitleFragment this$0;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // At 100 the bar fades out and is hidden; the next load below 100 makes it visible again.
        if (newProgress == 100) {
            this$0.mAnimation = AnimationUtils
                    .loadAnimation(this$0.mContext, R.anim.progress_dissmiss_animation);
            this$0.mProgressBar.startAnimation(this$0.mAnimation);
            // INVISIBLE rather than GONE keeps the bar's space so the page layout does not shift.
            this$0.mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            if (this$0.mProgressBar.getVisibility() == View.INVISIBLE)
                this$0.mProgressBar.setVisibility(View.VISIBLE);
            this$0.mProgressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

	public InformationTitleFragment$WebChromeClient(InformationTitleFragment tempFragment)
	{
		super();
		this$0 = tempFragment;
	}
}
