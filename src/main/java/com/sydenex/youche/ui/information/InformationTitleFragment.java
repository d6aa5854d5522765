/*
 * Builds one information page around a MyWebView and manages its retry overlays. A loadView
 * overload inflates the layout and records the page type, context and activity; initview then sets
 * up the WebView, attaches the helper classes and either loads the page or shows the no-network
 * overlay. The helper classes share the package-private fields: the move bridge sets istouch, the
 * share bridge uses mActivityV2 and mSharePopup, and the WebView client toggles NopageWhite and
 * calls the overlay methods. mContext must be assigned before initview, because the network check
 * and the overlay clicks read it.
 */
package com.sydenex.youche.ui.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.view.dialog.SharePopupWindow;
import com.sydenex.youche.view.util.LoadingHandler;

public class InformationTitleFragment {

	/**
	 * Selects which ApplicationController URL webViewLoadUrl opens; values 0 to 5 each map to a
	 * page and any other value loads nothing.
	 */
	int url_type=0;
	MyWebView mWebView;
	Context mContext;
	Animation mAnimation;
	Activity mActivityV2;
    private LoadingHandler myHandle;
	/**
	 * Retry overlays for no network and failed loads; each has a click listener only while it is
	 * visible.
	 */
	private LinearLayout NoNetWorkLayout,NopageLayout;
	private String ContentID="";
	/**
	 * White cover over the WebView during a load; onPageFinished in the client hides it.
	 */
	LinearLayout  NopageWhite;
	ProgressBar mProgressBar;
	SharePopupWindow mSharePopup;
	/**
	 * Stays null unless the four-argument loadView is used, and while null the touch listener does
	 * nothing.
	 */
	MyViewPager myViewPager;

	private void initview(View mView) {
        mWebView=(MyWebView) mView.findViewById(R.id.information_webView);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.information_progressbar);
        NoNetWorkLayout=(LinearLayout) mView.findViewById(R.id.information_no_connection_layout);
        NopageWhite=(LinearLayout) mView.findViewById(R.id.no_page_white);
        NopageLayout=(LinearLayout) mView.findViewById(R.id.information_no_connection_layout_nopage);
        WebSettings mWebSettings=mWebView.getSettings();
        mWebView.setHorizontalScrollBarEnabled(true);
        setSettings(mWebSettings);
        mWebView.setWebViewClient(new InformationTitleWebViewClient(this));
        mWebView.setWebChromeClient(new InformationTitleWebChromeClient(this));
        // Page scripts call these bridges by the names "jsInterface" and "imgmove", so renaming
        // either breaks those pages.
        mWebView.addJavascriptInterface(new InformationTitleShareViewInterface(this), "jsInterface");
        mWebView.addJavascriptInterface(new InformationTitleMoveInterface(this), "imgmove");
        if (UserPrefsHelper.isNetworkAvailable(mContext)) {
        	webViewLoadUrl();
		}
        else {
			showNoNetWorkPage();
		}
        mWebView.setOnTouchListener(mTouchListener);
	}

    /**
     * Set from the page through the imgmove bridge and true until the page changes it.
     */
    boolean istouch = true;
    OnTouchListener mTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (myViewPager == null) {
				return false;
			}
			// When istouch is true, the pager may intercept down and move events, so swipes change
			// pages, and is blocked only on ACTION_UP. When it is false, interception is blocked
			// during the gesture, so the page keeps horizontal drags, and is allowed again on
			// ACTION_UP.
			if (istouch) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					myViewPager.requestDisallowInterceptTouchEvent(true);
				}else {
					myViewPager.requestDisallowInterceptTouchEvent(false);
				}
			}else {
				if (event.getAction() == MotionEvent.ACTION_UP){
					myViewPager.requestDisallowInterceptTouchEvent(false);
				}else {
					myViewPager.requestDisallowInterceptTouchEvent(true);
				}			
			}
		// Returning false lets the WebView still handle every touch itself.
		return false;
	}
	};
	/**
	 * WebView 再次设置
	 * 
	 * @param mSettings
	 */
	@SuppressLint("NewApi")
	private void setSettings(WebSettings mSettings) {
		// JavaScript must be on for the two bridges that initview registers.
		mSettings.setJavaScriptEnabled(true);
		//是否可以缩放
		mSettings.setBuiltInZoomControls(true);
		//是否显示缩放按钮
		 mSettings.setDisplayZoomControls(false);
		// 设置缩放
		mSettings.setSupportZoom(true);
		// 支持dom缓存
		mSettings.setDomStorageEnabled(true);
		mSettings.setDatabaseEnabled(true);
		// Overview mode with a wide viewport scales the page to fit the view width.
		mSettings.setLoadWithOverviewMode(true);
		mSettings.setUseWideViewPort(true);
	}
	/**
     * webview--加载url
     */
    final void webViewLoadUrl(){
    	switch (url_type) {
		case 0:
			mWebView.loadUrl(ApplicationController.homeUrl);
			LogUtil.logInfoTagged("加载的WebView--------------", "11111111111111111111");
			break;
		case 1:
			mWebView.loadUrl(ApplicationController.newsUrl);
			LogUtil.logInfoTagged("加载的WebView--------------", "2222222222222222222");
			break;
		case 2:
			mWebView.loadUrl(ApplicationController.weixinUrl);
			break;
		case 3:
			mWebView.loadUrl(ApplicationController.commissioningUrl);
			break;
		case 4:
			mWebView.loadUrl(ApplicationController.buyingUrl);
			break;
		case 5:
			mWebView.loadUrl(ApplicationController.vehiclesUrl);
			break;
		default:
			break;
		}
    }

    public void hideNoNetWorkPage() {
		// The listener is cleared only when the overlay is actually hidden, so a gone overlay
		// cannot start a reload.
		if (NoNetWorkLayout.getVisibility()==LinearLayout.VISIBLE) {
			NoNetWorkLayout.setVisibility(LinearLayout.GONE);
			NoNetWorkLayout.setOnClickListener(null);
		}
	}
    /**
     * 隐藏加载失败页
     */
    protected void hideNoPage() {
    	if (NopageLayout.getVisibility()==LinearLayout.VISIBLE) {
    		NopageLayout.setVisibility(LinearLayout.GONE);
			NopageLayout.setOnClickListener(null);
		}				
	}
    /**
     * 每次进入的界面
     * @param fragment
     * @param url_type
     * @param mActivityV2
     * @return
     */
	public View loadView(InformationMainFragment fragment, int url_type, Activity mActivityV2) {
		// This overload never sets myViewPager, so the touch listener leaves pager interception
		// alone.
		mContext=fragment.getActivity();
		this.url_type=url_type;
       this.mActivityV2=mActivityV2;
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.information_page_view, null);
		initview(mView);
		return mView;
	}
	/**
	 * The only overload that sets myViewPager, which lets the touch listener coordinate with the
	 * pager.
	 */
	public View loadView(InformationMainFragment fragment, int url_type, Activity mActivityV2,MyViewPager mViewPager) {
		mContext=fragment.getActivity();
		this.myViewPager=mViewPager;
		this.url_type=url_type;
		this.mActivityV2=mActivityV2;
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.information_page_view, null);
		initview(mView);
		return mView;
	}
	public View loadView(InformationMainFragment fragment,Activity mActivityV2) {
    	mContext=fragment.getActivity();
       this.mActivityV2=mActivityV2;
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.information_page_view, null);
		this.url_type=7;
		initview(mView);
		if (UserPrefsHelper.isNetworkAvailable(mContext)) {
			webViewLoadUrl();
		}
		else {
			showNoNetWorkPage();
		}
		return mView;
	}
	/***
	 * 无网络
	 */
	public void showNoNetWorkPage() {
		// A click retries only when the network is back; otherwise the overlay stays and keeps its
		// listener.
		NoNetWorkLayout.setVisibility(LinearLayout.VISIBLE);
		NoNetWorkLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (UserPrefsHelper.isNetworkAvailable(mContext)) {
					hideNoNetWorkPage();
					// The cover is shown before reloading, so the WebView stays covered until
					// onPageFinished.
					NopageWhite.setVisibility(LinearLayout.VISIBLE);
					webViewLoadUrl();
				}
			}
		});
	}
	/***
     * 页面加载失败
     */
    public void showNoPage() {
    	// Shown by the WebView client's onReceivedError; a click works like the no-network retry.
    	NopageLayout.setVisibility(LinearLayout.VISIBLE);
        NopageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserPrefsHelper.isNetworkAvailable(mContext)) {
                	hideNoPage();
                    NopageWhite.setVisibility(LinearLayout.VISIBLE);
                   webViewLoadUrl();
                }
            }
        });
	}
}
