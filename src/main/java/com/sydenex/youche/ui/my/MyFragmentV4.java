/*
 * Builds the profile page of the home screen as a fragment hosted by HomeActivityV2. onCreateView
 * reads the cached detail info and login info from preferences, asks the server for an invite code
 * when none is stored, then binds views and click handlers. A pull-down on the scroll view while
 * it is at the top stretches the header image, and releasing the finger animates it back.
 * detailsInfoDTO, loaded once in onCreateView, is shared by the social-binding icons and the
 * certification entries to choose which screen or login flow to start. Clearing the cache and
 * exiting each go through a confirmation dialog.
 */
package com.sydenex.youche.ui.my;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.model.Tag;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.UrlConstants;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.ui.autocircle.v2.MySigninMoneyActivityV2;
import com.sydenex.youche.ui.my.v2.MyBaseInfoEditActivityV2;
import com.sydenex.youche.ui.my.v2.MyOwnerCertificateOKActivityV2;
import com.sydenex.youche.ui.my.v2.MySellerCertificateOKActivityV2;
import com.sydenex.youche.ui.my.v2.PerfectionProfileSaleActivityV2;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;
import com.sydenex.youche.util.prefs.QqLoginHandler;
import com.sydenex.youche.util.prefs.WeiboLoginHandler;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.dialog.SharePopupWindow;
import com.sydenex.youche.view.util.CacheUtils;
import com.easemob.EMCallBack;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragmentV4 extends Fragment {

	private TextView myName;
	private ImageView handImage;
	private ImageView sexshow;
	private TextView dingdingNameShow;
	HomeActivityV2 mActivityV3;
	private ImageView mWeixin_iv, mWeibo_iv, mQQ_iv;
	/**
	 * Request code used when opening the base-info edit screen; the certification screens are
	 * started with the same value, 0.
	 */
	public static final int REQUSETCODE_CHAGE = 0;
	private RelativeLayout fragmeny_my_main_about_me, fragmeny_my_main_privacy_safety, fragmet_my_main_save;
	RelativeLayout fragmet_my_main_intive_finds;
	private RelativeLayout fragmeny_my_clear_data;
	TextView clear_data_number;
	private TextView exit;
	private ImageView fragment_my_main_head_mycoin;
	private RelativeLayout fragment_my_main_layout_go_shopping;
	private TextView invite_number;
	private LinearLayout owner_ll;
	private TextView owner_top_tv;
	private LinearLayout car_answer_ll;
	private TextView car_answer_top_tv;
	private Tag userInfoDTO;
	Product detailsInfoDTO;
	private View sex_shu;
	WeiboLoginHandler weiboLoginUtil;
	ScrollView scrollView;
	/**
	 * Touch Y recorded while the scroll view sits at the top; it is the zero point for the stretch
	 * distance.
	 */
	float mFirstPosition = 0;
	/**
	 * True while a stretch is in progress; while it is set, later move events keep the recorded
	 * start Y instead of resetting it.
	 */
	Boolean mScaling = false;
	ImageView img;
	private RelativeLayout fragmet_my_main_head_layout;
	/**
	 * Screen metrics, filled in initView; the touch handler and replyImage both read them, so
	 * neither works before initView has run.
	 */
	DisplayMetrics metric;
	IWXAPI mIWXAPI;
	/**
	 * One intent field reused by most click handlers; each handler overwrites it before starting
	 * its activity.
	 */
	Intent mIntent;
	/**
	 * Holds the dialog currently shown so that its own confirm handler can dismiss it.
	 */
	PromptDialog mDialog;
	Context mContext;

	// 获得用户邀请码
	private void getInviteNumber() {

		// The network request is made only when no invite code is stored yet; after a stored code
		// exists, this method does nothing.
		if (PrefsHelper.getInviteNumber(mContext).equals(""))
		{
			Bean bean = new Bean();
			bean.setActionName("/user/invite/");
			bean.setToken(UserPrefsHelper.getLastToken(mContext));
			ApiRequests.sendRegixRequest(bean, new DataListener() {

				@Override
				public void getDataSucceedListener(JSONObject result) {
					// The response nests an object under invite_code that holds a string of the
					// same key; a missing key is ignored and a parse failure is only printed.
					if (result.has("invite_code")) {
						try {
							JSONObject jb = result.getJSONObject("invite_code");
							PrefsHelper.setInviteNumber(mContext, jb.getString("invite_code"));
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				// Errors are ignored, so the next onCreateView retries because the stored code is
				// still empty.
				@Override
				public void getDataErrorListener(String errorMessage, boolean netWorkFlag) {

				}
			}, mContext);
		}
	}

	@SuppressLint("NewApi")
	public void replyImage() {
		// Animates the header back from its current stretched size to screen width by
		// width*9/16+10, interpolating each frame from the sizes captured here.
		final ViewGroup.LayoutParams lp = img.getLayoutParams();
		final float and = img.getLayoutParams().width;
		final float offset = img.getLayoutParams().height;
		final float asd = metric.widthPixels;
		// For a 1080-pixel screen this is 1080*9/16+10 = 617, as integer division drops the .5;
		// the final frame adds another 10, giving 627.
		final float asdd = metric.widthPixels * 9 / 16 + 10;

		// Drives num from 0 to 1 over 200 ms; each frame moves width and height that fraction of
		// the way to the targets.
		ValueAnimator va = ObjectAnimator.ofFloat(0, 1).setDuration(200);
		va.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator va) {
				float num = (Float) va.getAnimatedValue();
				lp.width = (int) (and - ((and - asd) * num));
				lp.height = (int) (offset - ((offset - asdd) * num) + 10);
				img.setLayoutParams(lp);
			}
		});
		va.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so layout params declared on the root element are not applied
		// against a parent.
		View view = inflater.inflate(R.layout.fragment_my_v4, null);
		mContext = getActivity();
		// The cast requires the host to be HomeActivityV2; the social login handlers and logout
		// use it.
		mActivityV3 = (HomeActivityV2) getActivity();
		// 获取微信api
		mIWXAPI = ApplicationController.getWxApi();

		// Must be loaded before initView, because initSocialContact and the click handlers read
		// it.
		detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		// Runs asynchronously; the stored invite code appears only after the response arrives.
		getInviteNumber();
		initView(view);
		initmyinfo(view);

		return view;
	}

	private void initView(View view) {
		invite_number = (TextView) view.findViewById(R.id.invite_number);
		exit = (TextView) view.findViewById(R.id.fragment_my_main_more_exit);
		fragmeny_my_clear_data = (RelativeLayout) view.findViewById(R.id.fragmeny_my_clear_data);
		clear_data_number = (TextView) view.findViewById(R.id.clear_data_number);
		fragmeny_my_main_about_me = (RelativeLayout) view.findViewById(R.id.fragmeny_my_main_about_me);
		fragmeny_my_main_privacy_safety = (RelativeLayout) view
				.findViewById(R.id.fragmeny_my_main_privacy_safety);
		fragmet_my_main_intive_finds = (RelativeLayout) view.findViewById(R.id.fragmet_my_main_intive_finds);
		fragmet_my_main_save = (RelativeLayout) view.findViewById(R.id.fragmet_my_main_save);
		fragment_my_main_layout_go_shopping = (RelativeLayout) view
				.findViewById(R.id.fragment_my_main_layout_go_shopping);
		fragmet_my_main_head_layout = (RelativeLayout) view.findViewById(R.id.fragmet_my_main_head_layout);
		mWeibo_iv = (ImageView) view.findViewById(R.id.fragmet_my_main_login_weibo);
		mWeixin_iv = (ImageView) view.findViewById(R.id.fragmet_my_main_login_weixin);
		mQQ_iv = (ImageView) view.findViewById(R.id.fragmet_my_main_login_qq);
		img = (ImageView) view.findViewById(R.id.fragmet_my_main_head_layout_top_imageview);
		scrollView = (ScrollView) view.findViewById(R.id.scrollview);
		metric = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		ViewGroup.LayoutParams lp = img.getLayoutParams();
		lp.width = metric.widthPixels;
		// Fixes the header at 16:9 of screen width, e.g. 1080 wide gives 607 high.
		lp.height = (metric.widthPixels * 9) / 16;
		img.setLayoutParams(lp);
		scrollView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keeps parent views from intercepting the gesture, so move events keep reaching
				// this listener during a stretch.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				ViewGroup.LayoutParams lp = img.getLayoutParams();
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// Before a stretch starts, each move resets the start Y, but only while the
					// list is scrolled to the top; otherwise the event goes to normal scrolling.
					if (!mScaling) {
						if (scrollView.getScrollY() == 0) {
							mFirstPosition = event.getY();
						} else {
							break;
						}
					}
					// The 0.6 factor damps the pull: a 100-pixel drag gives distance 60, so width
					// becomes 1140 and height 1140*9/16 = 641 on a 1080 screen.
					int distance = (int) ((event.getY() - mFirstPosition) * 0.6);
					// A negative distance, the finger above its start point, falls through to
					// return false so the scroll view scrolls normally.
					if (distance >= 0) {
						mScaling = true;
						lp.width = metric.widthPixels + distance;
						lp.height = ((metric.widthPixels + distance) * 9) / 16;
						img.setLayoutParams(lp);
						// Consuming the event stops the scroll view from scrolling while the
						// header grows.
						return true;
					}

					break;
				// Runs on every finger release, so replyImage animates even when no stretch
				// happened.
				case MotionEvent.ACTION_UP:
					mScaling = false;
					replyImage();
					break;
				default:
					break;

				}

				return false;
			}
		});
		initSocialContact();
		mQQ_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// QQ login starts only when the name field is empty; otherwise the click does
				// nothing.
				if (detailsInfoDTO.getName().equals("")) {
					QqLoginHandler mLoginQqHandler = new QqLoginHandler();
					mLoginQqHandler.startLogin(mActivityV3);
				}
			}
		});
		mWeixin_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailsInfoDTO.getWeixinBinding().equals("")) {
					// WeChat auth starts only when the WeChat binding is empty and the app is
					// installed; the global loggedIn flag is set before the request is sent.
					if (!mIWXAPI.isWXAppInstalled()) {
						ToastUtil.showToast(mContext, "尚未安装微信，请先安装微信",
								Toast.LENGTH_SHORT);
					} else {
						ApplicationController.loggedIn = true;
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						mIWXAPI.sendReq(req);
					}
				}
			}
		});
		mWeibo_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Weibo auth starts only when the Weibo binding is empty; the handler is built
				// with the host activity.
				if (detailsInfoDTO.getWeiboBinding().equals("")) {
					weiboLoginUtil = new WeiboLoginHandler(mActivityV3);
					weiboLoginUtil.startWeiboAuth();
				}
			}
		});
		fragmet_my_main_head_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIntent = new Intent(mContext, MyBaseInfoEditActivityV2.class);
				startActivityForResult(mIntent, REQUSETCODE_CHAGE);
			}
		});
		fragment_my_main_layout_go_shopping.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIntent = new Intent(mContext, ShowWebViewActivity.class);
				mIntent.putExtra("url", UrlConstants.getShowcaseUrl(mContext));
				startActivity(mIntent);
			}
		});
		fragmet_my_main_intive_finds.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePopupWindow shareWindow = new SharePopupWindow(
						getActivity(), 0);
				shareWindow.prepareInviteShare();
				shareWindow.showAtLocation(fragmet_my_main_intive_finds, Gravity.CENTER,
						0, 0);
			}
		});
		fragmet_my_main_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIntent = new Intent(mContext, MySaveShowActivity.class);
				// Opens the saved-items list with type 0.
				mIntent.putExtra("mysave_type", 0);
				startActivity(mIntent);
			}
		});
		fragmeny_my_main_privacy_safety.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIntent = new Intent(mContext, MyFragmentSettingSafetyActivity.class);
				startActivity(mIntent);
			}
		});
		fragmeny_my_main_about_me.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIntent = new Intent(mContext, MyFragmentSeetingAboutUsAcitivity.class);
				startActivity(mIntent);
			}
		});
		// 设置更多中的 清除缓存大小
		try {
			// A null size returns from initView, so the clear-cache and exit listeners below are
			// then never attached; an exception is only printed and setup continues.
			if (CacheUtils.getTotalCacheSize(mContext) == null) {
				return;
			}
			clear_data_number.setText(CacheUtils.getTotalCacheSize(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragmeny_my_clear_data.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg[] = { "确定要清除吗？" , "取消",  "确定" };
				// The confirm handler is the fourth argument; the cancel handler is null.
				mDialog = new PromptDialog(mContext, msg, null, new OnClickListener() {
					@Override
					public void onClick(View v) {
						CacheUtils.clearCache(mContext);
						// Shows zero directly instead of measuring the cache again after clearing.
						clear_data_number.setText("0\tK");
						mDialog.dismiss();
					}
				}, true);
				mDialog.show();
			}
		});
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String msg[] = { "您确定要退出？", "取消",  "确定" };
				mDialog = new PromptDialog(mContext, msg, null, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The login screen opens when the chat logout reports success.
						logout();
						// Token and login info are cleared right away, before the logout callback
						// reports success.
						UserPrefsHelper.saveToken(mContext, "", "");
						UserPrefsHelper.saveLoginInfo(mContext, "");
						mDialog.dismiss();
					}
				}, true);
				mDialog.show();
			}
		});

	}

	private void initSocialContact() {
		// With no detail info the icons keep the images set in the layout.
		if (detailsInfoDTO == null) {
			return;
		}
		// For each binding, a non-empty field shows the selected icon and an empty one the normal
		// icon; the QQ icon is driven by the name field.
		if (!detailsInfoDTO.getName().equals("")) {
			// 已绑定
			mQQ_iv.setImageResource(R.drawable.certificate_qq_selected);
		} else {
			mQQ_iv.setImageResource(R.drawable.certificate_qq_normal);
		}

		if (!detailsInfoDTO.getWeiboBinding().equals("")) {
			// 已绑定
			mWeibo_iv.setImageResource(R.drawable.certificate_weibo_selected);
		} else {
			mWeibo_iv.setImageResource(R.drawable.certificate_weibo_normal);
		}

		if (!detailsInfoDTO.getWeixinBinding().equals("")) {
			// 已绑定
			mWeixin_iv.setImageResource(R.drawable.certificate_wechat_selected);
		} else {
			mWeixin_iv.setImageResource(R.drawable.certificate_wechat_normal);
		}
	}

	private void initmyinfo(View view) {// 我的简介
		userInfoDTO = UserPrefsHelper.getLoginInfo(mContext);
		// Without login info the header views and centre entries are not bound and get no click
		// handlers.
		if (userInfoDTO != null) {
			handImage = (ImageView) view.findViewById(R.id.fragment_my_main_head_Image);
			handImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MainUtil.gotoImage(detailsInfoDTO.getSku(), mContext);
				}
			});
			myName = (TextView) view.findViewById(R.id.fragment_my_main_head_name);
			sexshow = (ImageView) view.findViewById(R.id.fragment_my_main_head_sex);
			sex_shu = view.findViewById(R.id.fragment_my_main_head_sex_shu);
			dingdingNameShow = (TextView) view.findViewById(R.id.fragment_my_main_head_dingdingname);
			fragment_my_main_head_mycoin = (ImageView) view.findViewById(R.id.fragment_my_main_head_mycoin);
			fragment_my_main_head_mycoin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, MySigninMoneyActivityV2.class);
					startActivity(intent);
				}
			});

			initCentreView(view);

		}

	}

	private void initCentreView(View view) {

		owner_top_tv = (TextView) view.findViewById(R.id.owner_top_tv);

		owner_ll = (LinearLayout) view.findViewById(R.id.owner_ll);
		car_answer_top_tv = (TextView) view.findViewById(R.id.car_answer_top_tv);
		car_answer_ll = (LinearLayout) view.findViewById(R.id.car_answer_ll);

		owner_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops when the login guard returns false.
				if (!LoginGuard.checkPhoneAndProfile(mContext)) {
					return;
				}
				// Depth 2 opens the certified screen; 1 or 3 opens certification with amendcar set
				// to 1; any other value opens plain certification.
				if (detailsInfoDTO.getDepth() == 2) {
					mIntent = new Intent(mContext, MyOwnerCertificateOKActivityV2.class);
					startActivity(mIntent);
				} else if (detailsInfoDTO.getDepth() == 1 || detailsInfoDTO.getDepth() == 3) {
					Intent	intent1 = new Intent(mContext, BuyerOwnerCertificationActivity.class);
					intent1.putExtra("amendcar", 1);
					startActivityForResult(intent1, 0);
				} else {
					Intent	intent = new Intent(mContext, BuyerOwnerCertificationActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});

		car_answer_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LoginGuard.checkPhoneAndProfile(mContext)) {
					return;
				}
				// Quality 2 opens the certified seller screen; 1 or 3 opens the profile form with
				// from set to edit; any other value opens a blank form.
				if (detailsInfoDTO.getQuality() == 2) {
					mIntent = new Intent(mContext, MySellerCertificateOKActivityV2.class);
					startActivity(mIntent);
				} else if (detailsInfoDTO.getQuality() == 1 || detailsInfoDTO.getQuality() == 3) {
					mIntent = new Intent(mContext, PerfectionProfileSaleActivityV2.class);
					mIntent.putExtra("from", "edit");
					startActivity(mIntent);
				} else {
					mIntent = new Intent(mContext, PerfectionProfileSaleActivityV2.class);
					startActivity(mIntent);
				}
			}
		});
	}

	/**
	 * Clears the global flag and registers a callback with the application controller; only
	 * success navigates to the login screen.
	 */
	private void logout() {
		// 退出登陆成功回调
		ApplicationController.flag = false;
		ApplicationController.getInstance().registerCallback(new EMCallBack() {
			@Override
			public void onSuccess() {
				// Uses the context captured in onCreateView, then finishes the host activity.
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				mActivityV3.dofinish();
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			// Errors are ignored, so on failure the user stays on this page with the token already
			// cleared.
			@Override
			public void onError(int code, String message) {
			}
		});
	}
}
