package com.sydenex.youche.ui.information;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.view.dialog.SharePopupWindow;

/**
 * 资讯详情：在页面内打开资讯文章（extra content_url），可分享文章链接。
 * wx_conteng为true时是微信公众号文章。
 */
public class InfromationParticularsActivity extends AbstractActivity {
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private TextView titleText;
	private String contentUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_particulars);
		contentUrl = getIntent().getStringExtra("content_url");
		titleText = (TextView) findViewById(R.id.information_particulars_title);
		// This placeholder title stays until the page reports a non-empty title of its own.
		titleText.setText(getIntent().getBooleanExtra("wx_conteng", false) ? "微信文章" : "资讯详情");
		mProgressBar = (ProgressBar) findViewById(R.id.information_particulars_progressbar);
		mWebView = (WebView) findViewById(R.id.information_particulars_webview);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads inside this WebView, so the back key can step back through the
				// article's history.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				mProgressBar.setProgress(progress);
				// The bar hides at 100 and shows again as soon as the next load reports progress.
				mProgressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (title != null && !title.equals("")) {
					titleText.setText(title);
				}
			}
		});
		((ImageView) findViewById(R.id.information_particulars_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
		((ImageView) findViewById(R.id.information_particulars_share)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePopupWindow sharePopup = new SharePopupWindow(InfromationParticularsActivity.this, 0);
				String title = titleText.getText().toString();
				// The shared link is the page now shown, or content_url before the WebView has a
				// URL. The title is used for both title and description. 80 is Gravity.BOTTOM.
				sharePopup.prepareLinkShare(title, title, mWebView.getUrl() != null ? mWebView.getUrl() : contentUrl, "");
				sharePopup.showAtLocation(mWebView, 80, 0, 0);
			}
		});
		// Without content_url nothing loads and only the title bar shows.
		if (contentUrl != null) {
			mWebView.loadUrl(contentUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. Only when there is none does it go to the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
