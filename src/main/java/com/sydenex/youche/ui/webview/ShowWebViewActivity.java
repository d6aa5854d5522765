/*
 * Hosts one WebView page whose address arrives in the "url" intent extra, along with a title bar,
 * a top progress bar and a no-network placeholder. onCreate reads the extras, builds the views and
 * then the WebView, and either loads the page or shows the placeholder until a tap finds the
 * network back. The two nested clients share the activity's fields. The chrome client drives the
 * progress bar and the title. The view client decides whether a clicked link loads here, goes to
 * another app, or opens a new instance of this activity for result. Back presses walk the WebView
 * history before finishing with RESULT_OK.
 */
package com.sydenex.youche.ui.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.UrlConstants;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.PromptDialog;

import java.lang.reflect.Method;

public class ShowWebViewActivity extends AbstractActivity {

	/**
	 * Holds the activity so its progress bar and title view can be updated, and both must already
	 * be found by initView before any page starts loading.
	 */
	public static class WebChromeClient extends android.webkit.WebChromeClient {
		final ShowWebViewActivity activity;

		public WebChromeClient(ShowWebViewActivity activity) {
			this.activity = activity;
		}

		/*
		 * 通过对 progress进度值的判断，显示隐藏进度条
		 */
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// At 100 the bar plays the web_progress animation and is hidden. Any lower value makes
			// it visible again, so a second load after completion shows the bar anew.
			if (progress == 100) {
				activity.mAnimation = AnimationUtils.loadAnimation(
						activity.mContext, R.anim.web_progress);
				activity.mProgressBar.startAnimation(activity.mAnimation);
				activity.mProgressBar.setVisibility(View.INVISIBLE);
			} else {
				if (activity.mProgressBar.getVisibility() == View.INVISIBLE) {
					activity.mProgressBar.setVisibility(View.VISIBLE);
				}
				activity.mProgressBar.setProgress(progress);
			}
			super.onProgressChanged(view, progress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A title passed in the intent wins over the page's document title here, although the
			// onPageFinished override in initWebView still writes view.getTitle() when loading
			// ends.
			if (!activity.getIntent().hasExtra(Parameters.KEY_TITLE)) {
				activity.title_tv.setText(title);
			}
		}
	}

	static class webViewClient extends WebViewClient {
		final ShowWebViewActivity activity;

		webViewClient(ShowWebViewActivity activity) {
			this.activity = activity;
		}

		/**
		 * Always returns true, so the WebView never navigates on its own: each branch either loads
		 * the URL explicitly, hands it to another app, or starts a new screen.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (activity.getIntent().hasExtra(Parameters.KEY_NOTJUMP)
					&& activity.getIntent().getBooleanExtra(
							Parameters.KEY_NOTJUMP, false)) {
				view.loadUrl(url);
			} else {
				if (activity.isShoppingMall) {// 如果是商城的h5网站，而且跳转的是微信支付的链接，交给系统打开
					if(url.startsWith("weixin://")){
						try {
					        Intent intent = new Intent();
					        intent.setAction("android.intent.action.VIEW");    
					        Uri content_url = Uri.parse(url);   
					        intent.setData(content_url);  
					        activity.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(activity.mContext, "请安装微信最新版！", Toast.LENGTH_LONG).show();
						}
					}else {
						view.loadUrl(url);
					}
				} else {
					// Reuses this activity's own launch intent, so every extra (title, isshop,
					// Don't show title, Don't jump) carries over to the child and only the url is
					// replaced.
					activity.intent = activity.getIntent();
					activity.intent.setClass(activity.mContext,
							ShowWebViewActivity.class);
					activity.intent.putExtra(Parameters.KEY_URL, url);
					// When the current page is the activity push ad page, its shown title is
					// passed on so the child keeps it.
					if(activity.mShoppingWebView.getUrl().contains("/info/ad?ad_url=activity/activity_push.html")) {
						activity.intent.putExtra(Parameters.KEY_TITLE, activity.title_tv.getText().toString());
					}
					activity.startActivityForResult(activity.intent,
							REQUSER_CODE_NEXT);
				}

			}
			return true;
		}
	}

	/**
	 * The string values are the intent extra keys that callers must use, so renaming one breaks
	 * any launcher still using the old text.
	 */
	public interface Parameters {
		String KEY_URL = "url";
		String KEY_TITLE = "title";
		String KEY_NOTRSHOWTITLE = "Don't show title";
		String KEY_NOTJUMP = "Don't jump";
		String KEY_ISSHOP = "isshop";
	}

	Animation mAnimation;
	Intent intent;
	/** Web视图 */
	WebView mShoppingWebView;
	ProgressBar mProgressBar;
    private RelativeLayout title_layout;
	TextView title_tv;
	private String tvtitle;
	private ImageView back;
	Context mContext;
	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;

	private WebJSUtilActivity webJSUtilActivity;
	
	private LinearLayout NoNetWorkLayout;
	
	
	/** 标示是否是点商城的按钮进入h5页面 */
	boolean isShoppingMall = false;
	
	private static final int REQUSER_CODE_NEXT = 2000;

	private void initView(String url) {
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_tv = (TextView) findViewById(R.id.title_tv);
		if (getIntent().hasExtra(Parameters.KEY_TITLE)) {
			title_tv.setText(getIntent().getStringExtra(Parameters.KEY_TITLE));
		}
		if (getIntent().hasExtra(Parameters.KEY_NOTRSHOWTITLE)
				&& getIntent().getBooleanExtra(Parameters.KEY_NOTRSHOWTITLE, false)) {
			title_layout.setVisibility(View.GONE);
		} else {
			// Pages under any of these four UrlConstants prefixes hide the title bar even when the
			// hide flag is absent.
			if (url.startsWith(UrlConstants.carShopUrl)
					|| url.startsWith(UrlConstants.salersUrl)
					|| url.startsWith(UrlConstants.marketUrl)
					|| url.startsWith(UrlConstants.salersSearchUrl)) {
				title_layout.setVisibility(View.GONE);
			}
		}
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		back = (ImageView) findViewById(R.id.iv_back);
		if (isShoppingMall) {// 如果是商城，返回的图标换成x
			back.setImageResource(R.drawable.iconsetting_09x);
		}
		
		NoNetWorkLayout = (LinearLayout)findViewById(R.id.no_network);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShoppingMall) {
					// In mall mode the back icon exits the whole page after confirmation rather
					// than stepping back through WebView history.
					new PromptDialog(
							mContext,
							new String[] { "亲，确定要退出车民商城吗？", "再逛逛", "确定" },
							null,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									setResult(RESULT_OK, intent);
									dofinish();
								}
							}, true).show();
				} else {
					onback();
				}
			}
		});
	}

	/*
	 * 初始化webview
	 */
	@SuppressWarnings("deprecation")
	private void initWebView() {
		mShoppingWebView = (WebView) findViewById(R.id.shopping_webview);
		final WebSettings webSettings = mShoppingWebView.getSettings();
		// JavaScript is needed by WebJSUtilActivity, which is built on this same WebView after
		// both clients are set.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setPluginState(PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true); 
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDefaultTextEncodingName("utf-8");
		mShoppingWebView.requestFocus();
		mShoppingWebView.setWebViewClient(new webViewClient(this) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				title_tv.setText(view.getTitle());
			}
		});
		mShoppingWebView.setWebChromeClient(new WebChromeClient(this));
		webJSUtilActivity = new WebJSUtilActivity(this, mShoppingWebView);
	}

	final void onback() {
		// Finishes with RESULT_OK even when nothing was done, so a parent that opened this screen
		// with REQUSER_CODE_NEXT always runs its cachedList refresh check.
		if (mShoppingWebView.canGoBack()) {
			mShoppingWebView.goBack();
		} else {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			dofinish();
		}
	}
	
	/**
	 * Clearing the listener stops a later tap on the hidden layout from reloading.
	 */
	public void hideNoNetWorkPage(){
		if (NoNetWorkLayout.getVisibility() == View.VISIBLE) {
			NoNetWorkLayout.setVisibility(View.GONE);
			NoNetWorkLayout.setOnClickListener(null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored entirely, including those for
		// WebJSUtilActivity.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUSER_CODE_NEXT://判断是否需要刷新页面
				if (mShoppingWebView != null && ApplicationController.cachedList != null && ApplicationController.cachedList.size() > 0) {
					String url = mShoppingWebView.getUrl();
					// Only the first cached entry that is a substring of the current URL is
					// removed, and it triggers a single reload. For example, with cachedList
					// ["order"] and URL ".../order/list", "order" is dropped and the page reloads
					// once.
					for (int i = 0; i < ApplicationController.cachedList.size(); i++) {
						if (url.contains((String) ApplicationController.cachedList.get(i))) {
							ApplicationController.cachedList.remove(i);
							mShoppingWebView.reload();
							break;
						}
					}
				}
				break;

			default:
				// Any other request code is forwarded to WebJSUtilActivity.doActivityResult.
				webJSUtilActivity.doActivityResult(requestCode, data);
				break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setProgressBarVisibility(true);
		setContentView(R.layout.activity_showwebview);
		mContext = this;
		// Without a url extra the activity finishes before any view is set up, so none of the
		// later setup runs.
		if (!getIntent().hasExtra(Parameters.KEY_URL)) {
			dofinish();
			return;
		}
		String url = getIntent().getStringExtra(Parameters.KEY_URL);
		
		isShoppingMall = getIntent().getBooleanExtra(Parameters.KEY_ISSHOP,
				false);
		// 当前用户车辆页面的地址后追加sp参数
		if (url.contains(UrlConstants.getCurrentUserCarUrl(mContext))) {
			// When isChehangSeen reports true, "&sp=1" is appended and markChehangSeen is called;
			// otherwise "&sp=0" is appended. The "&" is added directly, so the URL is expected to
			// already carry a query.
			if (UserPrefsHelper.isChehangSeen(mContext)) {
				url = url + "&sp=1";
				UserPrefsHelper.markChehangSeen(mContext);
			} else {
				url = url + "&sp=0";
			}
		}
		Log.e("加载的URL", url);
		// initView must run before initWebView because the clients write to title_tv and
		// mProgressBar, and isShoppingMall must already be read by this point.
		initView(url);

		initWebView();
		if (UserPrefsHelper.isNetworkAvailable(mContext)) {
			mShoppingWebView.loadUrl(url);
		}else {
			showNoNetWorkPage(url);
		}
	}

	/** 重写点击事件，解决点击返回键默认退出webview的问题 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here. Held-key repeats with a nonzero count go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onback();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		try
		{
		    // WebView's own onPause is reached by reflection, and any failure is only printed, so
		    // the activity keeps running if the call cannot be made.
		    Method ms= mShoppingWebView.getClass().getMethod("onPause");
		    ms.invoke(mShoppingWebView, null);
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		    
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		try
		{
		    Method ms = mShoppingWebView.getClass().getMethod("onResume");
		    ms.invoke(mShoppingWebView, null);
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	}
	
	public void showNoNetWorkPage(final String url) {
		NoNetWorkLayout.setVisibility(View.VISIBLE);
		// The listener keeps the original URL. A tap while still offline leaves the placeholder
		// visible, and a tap once online hides it and loads that URL.
		NoNetWorkLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.logInfoTagged("无网络点击", "url->"+url);
				if (UserPrefsHelper.isNetworkAvailable(mContext)) {
					hideNoNetWorkPage();
					mShoppingWebView.loadUrl(url);
				}

			}
		});
	}

}
