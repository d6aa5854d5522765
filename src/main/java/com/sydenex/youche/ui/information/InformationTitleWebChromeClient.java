package com.sydenex.youche.ui.information;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sydenex.youche.R;

public class InformationTitleWebChromeClient extends WebChromeClient {

    final InformationTitleFragment fragment;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // At 100 the bar fades out and is hidden; the next load below 100 makes it visible again.
        if (newProgress == 100) {
            fragment.mAnimation = AnimationUtils
                    .loadAnimation(fragment.mContext, R.anim.progress_dissmiss_animation);
            fragment.mProgressBar.startAnimation(fragment.mAnimation);
            // INVISIBLE rather than GONE keeps the bar's space so the page layout does not shift.
            fragment.mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            if (fragment.mProgressBar.getVisibility() == View.INVISIBLE)
                fragment.mProgressBar.setVisibility(View.VISIBLE);
            fragment.mProgressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

	public InformationTitleWebChromeClient(InformationTitleFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
}
