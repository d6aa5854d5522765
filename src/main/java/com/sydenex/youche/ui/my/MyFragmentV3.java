/*
 * Builds the signed-in user's profile screen from cached detail info and wires its taps to
 * editing, certification, shopping, sharing, settings, cache clearing, social binding and logout.
 * onCreateView loads detailsInfoDTO from preferences, then runs initList and initmyinfo to find
 * the views, and only then calls getNetUserInfo and setDataToView, which write into those views.
 * detailsInfoDTO is the shared state: it comes from preferences, is replaced after a server reply,
 * and is reloaded by refreshUserData when an edit screen returns RESULT_OK. The header image keeps
 * a 16:9 shape, stretches when the list is pulled down at the top, and animates back on release.
 */
package com.sydenex.youche.ui.my;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.model.Tag;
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

public class MyFragmentV3 extends Fragment {

	private TextView dingdingNameShow;
	private ImageView sexshow,fragment_my_main_head_mycoin;
	private View sex_shu;
	private RelativeLayout fragmeny_my_main_privacy_safety, fragmeny_my_main_about_me
			, fragmeny_my_clear_data, fragmet_my_main_save, fragmet_my_main_head_layout
			, fragment_my_main_layout_go_shopping;
	RelativeLayout fragmet_my_main_intive_finds;
	LinearLayout ll_guide_shoppingmall;
	PromptDialog mDialog;
	private ImageView mQQ_iv, mWeixin_iv, mWeibo_iv;
	private TextView myName;
	private TextView exit,invite_number;
	TextView clear_data_number;
	ImageView head_bacground;
	private ImageView handImage;
	DisplayMetrics metric;
	/**
	 * Touch state for the header stretch: the finger Y where stretching began, and whether a
	 * stretch is in progress.
	 */
	float mFirstPosition = 0;
	Boolean mScaling = false;
	private TextView car_answer_top_tv;
	private LinearLayout car_answer_ll;
	private TextView owner_top_tv;
	private LinearLayout owner_ll;
	Intent mIntent;
	Context mContext;
	HomeActivityV2 mActivityV3;
	IWXAPI mIWXAPI;
	/**
	 * Request code used for the base-info edit and owner certification screens; onActivityResult
	 * reloads user data only for this code.
	 */
	public static final int REQUSETCODE_CHAGE = 0;
	ScrollView scrollView;
	Product detailsInfoDTO;
	private Tag userInfoDTO;
	WeiboLoginHandler weiboLoginUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_main, null);
		mContext = getActivity();
		mActivityV3 = (HomeActivityV2) getActivity();
		mIWXAPI = ApplicationController.getWxApi();
		// Can be null when nothing is cached; setDataToView and initSocialContact both check for
		// that.
		detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		getInviteNumber();
		initList(view);
		initmyinfo(view);
		getNetUserInfo();
		if (detailsInfoDTO != null) {
			setDataToView();
		}
		fragment_my_main_layout_go_shopping.setVisibility(View.VISIBLE);
		// 引导商城入口
		if(!UserPrefsHelper.isShoppingMallSeen(mContext)){
			// ll_guide_shoppingmall is only found when login info exists, which is why showguide
			// checks it for null.
			showguide();
		}
		return view;
	}

	/**
	 * Asks the server for an invite code only when none is cached. On success it stores the nested
	 * invite_code.invite_code string in preferences. invite_number is filled from preferences in
	 * initList, so a newly fetched code appears the next time the view is built, not from this
	 * callback.
	 */
	private void getInviteNumber() {
		if (PrefsHelper.getInviteNumber(mContext).equals("")) {
			Bean bean = new Bean();
			bean.setActionName("/user/invite/");
			bean.setToken(UserPrefsHelper.getLastToken(mContext));
			ApiRequests.sendRegixRequest(bean, new DataListener() {

				@Override
				public void getDataErrorListener(String msg, boolean error) {
				}

				@Override
				public void getDataSucceedListener(JSONObject data) {
					// A reply without invite_code is ignored, and request errors are ignored too.
					if (data.has("invite_code")) {
						try {
							JSONObject inviteObj = data.getJSONObject("invite_code");
							PrefsHelper.setInviteNumber(mContext, inviteObj.getString("invite_code"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}, mContext);
		}
	}

	/**
	 * Fetches the user's details. On success the "userinfo" object is saved as JSON and read back
	 * through getDetailInfo, so the field holds the same parsed form as at startup, and then the
	 * header is redrawn. On error the cached data stays on screen.
	 */
	private void getNetUserInfo() {
		Bean bean = new Bean();
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		bean.setActionName("/user/info");
		ApiRequests.sendRegixRequest(bean, new DataListener() {

			@Override
			public void getDataErrorListener(String msg, boolean error) {
			}

			@Override
			public void getDataSucceedListener(JSONObject data) {
				try {
					JSONObject userInfo = data.getJSONObject("userinfo");
					UserPrefsHelper.saveDetailInfo(mContext, userInfo.toString());
					detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
					setDataToView();
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		}, mContext);

	}

	/**
	 * 初始化列表
	 *
	 * @param view
	 */
	private void initList(View view) {

		invite_number = (TextView) view.findViewById(R.id.invite_number);
		exit = (TextView) view.findViewById(R.id.exit);
		fragmeny_my_clear_data = (RelativeLayout) view
				.findViewById(R.id.fragmeny_my_clear_data);
		clear_data_number = (TextView) view
				.findViewById(R.id.clear_data_number);
		fragmeny_my_main_about_me = (RelativeLayout) view
				.findViewById(R.id.fragmeny_my_main_about_me);
		fragmeny_my_main_privacy_safety = (RelativeLayout) view
				.findViewById(R.id.fragmeny_my_main_privacy_safety);
		fragmet_my_main_intive_finds = (RelativeLayout) view
				.findViewById(R.id.fragmet_my_main_intive_finds);
		fragmet_my_main_save = (RelativeLayout) view
				.findViewById(R.id.fragmet_my_main_save);
		fragment_my_main_layout_go_shopping = (RelativeLayout) view
				.findViewById(R.id.fragment_my_main_layout_go_shopping);
		fragmet_my_main_head_layout = (RelativeLayout) view
				.findViewById(R.id.fragmet_my_main_headlayout);
		mWeibo_iv = (ImageView) view.findViewById(R.id.weibo_iv);
		mWeixin_iv = (ImageView) view.findViewById(R.id.weixin_iv);
		mQQ_iv = (ImageView) view.findViewById(R.id.qq_iv);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		head_bacground = (ImageView) view
				.findViewById(R.id.fragment_my_main_head_bacground);
		invite_number.setText(PrefsHelper.getInviteNumber(mContext));
		// The metrics are read again in initHeadLayout, which overwrites this object.
		metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		initHeadLayout();
		initSocialContact();
		// Each social icon starts a binding flow only when the matching id is empty. Once an
		// account is bound, taps do nothing.
		mQQ_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty getName() value is treated as QQ not bound, the same test
				// initSocialContact uses to choose the QQ icon.
				if (detailsInfoDTO.getName().equals("")) {
					QqLoginHandler qqLoginUtil = new QqLoginHandler();
					qqLoginUtil.startLogin(mActivityV3);
				}
			}
		});

		mWeixin_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailsInfoDTO.getWeixinId().equals("")) {
					if (!mIWXAPI.isWXAppInstalled()) {
						ToastUtil.showToast(mContext, "尚未安装微信，请先安装微信", Toast.LENGTH_SHORT);
					} else {
						// The flag is set before the WeChat auth request is sent.
						ApplicationController.loggedIn = true;
						SendAuth.Req req = new SendAuth.Req();
						// snsapi_userinfo asks WeChat for user-info authorization; the state
						// string is sent back with the reply.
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
				if (detailsInfoDTO.getWeiboId().equals("")) {
					// The Weibo handler is kept in a field, while the QQ handler is a local.
					weiboLoginUtil = new WeiboLoginHandler(mActivityV3);
					weiboLoginUtil.startWeiboAuth();
				}
			}
		});

		fragmet_my_main_head_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mIntent = new Intent(mContext, MyBaseInfoEditActivityV2.class);
				// Started for a result so that a RESULT_OK return reloads the header through
				// onActivityResult.
				startActivityForResult(mIntent, REQUSETCODE_CHAGE);
			}
		});

		fragment_my_main_layout_go_shopping.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mIntent = new Intent(mContext, ShowWebViewActivity.class);
				mIntent.putExtra("url", UrlConstants.getShowcaseUrl(mContext));
				mIntent.putExtra("isshop", true);
				startActivity(mIntent);
			}
		});

		fragmet_my_main_intive_finds.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharePopupWindow invite = new SharePopupWindow(getActivity(), 0);
				invite.prepareInviteShare();
				invite.showAtLocation(fragmet_my_main_intive_finds, Gravity.CENTER, 0, 0);

			}
		});
		// 我的收藏
		fragmet_my_main_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mIntent = new Intent(mContext, MySaveShowActivity.class);
				mIntent.putExtra("mysave_type", 0);
				startActivity(mIntent);
			}
		});

		fragmeny_my_main_privacy_safety.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mIntent = new Intent(mContext, MyFragmentSettingSafetyActivity.class);
				startActivity(mIntent);
			}

		});
		fragmeny_my_main_about_me.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mIntent = new Intent(mContext,
						MyFragmentSeetingAboutUsAcitivity.class);
				startActivity(mIntent);
			}

		});
		// 清除数据
		try {
			// A null size returns from initList at this point, so in that case the clear-data and
			// exit listeners below are never attached. Any listener that must always be set
			// belongs above this block.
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
				// The dialog holds a message, a cancel label and a confirm label; only the confirm
				// listener acts. After clearing, it shows a fixed "0 K" instead of measuring the
				// cache again.
				mDialog = new PromptDialog(mContext, new String[]{"确定要清除吗？",
						"取消", "确定"}, null, new OnClickListener() {
					@Override
					public void onClick(View v) {
						CacheUtils.clearCache(mContext);
						clear_data_number.setText("0\tK");
						mDialog.dismiss();
					}
				}, true);
				mDialog.show();

			}
		});

		exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog = new PromptDialog(mContext, new String[]{"您确定要退出？",
						"取消", "确定"}, null, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// logout only registers a callback, and navigation to login happens when
						// that callback succeeds. The token and login info are then blanked right
						// away.
						logout();
						UserPrefsHelper.saveToken(mContext, "", "");
						UserPrefsHelper.saveLoginInfo(mContext, "");
						mDialog.dismiss();
					}
				}, true);
				mDialog.show();
			}
		});
	}

	private void showguide(){
		if (ll_guide_shoppingmall != null) {
			ll_guide_shoppingmall.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called only from initmyinfo, and only when login info exists.
	 */
	private void initCentreView(View view) {
		owner_top_tv = (TextView) view.findViewById(R.id.owner_top_tv);
		owner_ll = (LinearLayout) view.findViewById(R.id.owner_ll);
		car_answer_top_tv = (TextView) view.findViewById(R.id.car_answer_top_tv);
		car_answer_ll = (LinearLayout) view.findViewById(R.id.car_answer_ll);

		owner_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (LoginGuard.checkPhoneAndProfile(mContext)) {
					// Owner status codes: 2 opens the certified page, 1 or 3 reopen certification
					// with amendcar=1, and any other value starts a new certification.
					// setDataToView uses the same code 2 for its green "certified" label.
					if (detailsInfoDTO.getDepth() == 2) {//已认证车主跳转
						mIntent = new Intent(mContext,
								MyOwnerCertificateOKActivityV2.class);
						startActivity(mIntent);
					} else if (detailsInfoDTO.getDepth() == 1 || detailsInfoDTO.getDepth() == 3){//修改认证
						Intent intent = new Intent(mContext,
								BuyerOwnerCertificationActivity.class);
						intent.putExtra("amendcar", 1);
						startActivityForResult(intent, REQUSETCODE_CHAGE);
					}else{
						Intent intent = new Intent(mContext,
								BuyerOwnerCertificationActivity.class);
						startActivityForResult(intent, REQUSETCODE_CHAGE);
					}

				}
			}

		});

		car_answer_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (LoginGuard.checkPhoneAndProfile(mContext)) {
					// Dealer status uses the same codes as owner status. These screens are started
					// without a result, so returning from them does not refresh the header, unlike
					// the owner path.
					if (detailsInfoDTO.getQuality() == 2) {//已认证车商跳转
						mIntent = new Intent(mContext,
								MySellerCertificateOKActivityV2.class);
						startActivity(mIntent);
					} else if (detailsInfoDTO.getQuality() == 1 || detailsInfoDTO.getQuality() == 3) {//修改认证
						mIntent = new Intent(mContext,
								PerfectionProfileSaleActivityV2.class);
						mIntent.putExtra("from", "edit");
						startActivity(mIntent);
					} else {
						mIntent = new Intent(mContext,
								PerfectionProfileSaleActivityV2.class);
						startActivity(mIntent);
					}
				}
			}
		});

	}

	/**
	 * 初始化头布局
	 */
	private void initmyinfo(View view) {
		// The header views are found and wired only when login info is cached. Otherwise they stay
		// null, and setDataToView skips its work because it checks userInfoDTO.
		userInfoDTO = UserPrefsHelper.getLoginInfo(mContext);
		if (userInfoDTO != null) {
			handImage = (ImageView) view
					.findViewById(R.id.fragment_my_head_image);
			handImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the avatar image using the getSku() value, the same value
					// setDataToView loads into handImage.
					MainUtil.gotoImage(detailsInfoDTO.getSku(),
							mContext);
				}
			});
			myName = (TextView) view.findViewById(R.id.fragment_my_head_name);
			sexshow = (ImageView) view.findViewById(R.id.fragment_my_head_sex);
			sex_shu = view.findViewById(R.id.fragment_my_main_sex_line);
			ll_guide_shoppingmall = (LinearLayout) view.findViewById(R.id.ll_guide_shoppingmall);
			ll_guide_shoppingmall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing the guide marks it seen, so onCreateView will not show it again.
					ll_guide_shoppingmall.setVisibility(View.GONE);
					UserPrefsHelper.markShoppingMallSeen(mContext);
				}
			});
			dingdingNameShow = (TextView) view
					.findViewById(R.id.dingdingNameShow);
			fragment_my_main_head_mycoin = (ImageView) view.findViewById(R.id.fragment_my_main_head_mycoin);
			fragment_my_main_head_mycoin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MySigninMoneyActivityV2.class);
					startActivity(intent);
				}
			});
			initCentreView(view);
		}

	}

	/**
	 * Clears ApplicationController.flag and registers a callback. On success it opens
	 * LoginActivity and finishes the home activity through dofinish. Progress and error are
	 * ignored, so on failure the user stays on this screen.
	 */
	final void logout() {
		ApplicationController.flag = false;
		ApplicationController.getInstance().registerCallback(new EMCallBack() {
			@Override
			public void onSuccess() {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				mActivityV3.dofinish();
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
			}
		});
	}

	final void setDataToView() {
		// Both objects are required. The userInfoDTO check also ensures the views from initmyinfo
		// were found.
		if (detailsInfoDTO != null && userInfoDTO != null) {
			// Sex 0 shows the woman icon and 1 the man icon; any other value leaves the icon and
			// divider in their layout state.
			if (detailsInfoDTO.getSex() == 0) {
				sexshow.setVisibility(View.VISIBLE);
				sex_shu.setVisibility(View.VISIBLE);
				sexshow.setImageResource(R.drawable.icon_fragment_my_sex_woman);
			} else if (detailsInfoDTO.getSex() == 1) {
				sexshow.setVisibility(View.VISIBLE);
				sex_shu.setVisibility(View.VISIBLE);
				sexshow.setImageResource(R.drawable.icon_fragment_my_sex_man);
			}
			// A user number of 0 or less shows an empty label instead of "0".
			dingdingNameShow.setText(detailsInfoDTO.getUserNo() > 0 ? "" + detailsInfoDTO.getUserNo() : "");
			if (!detailsInfoDTO.getSku().equals("")) {
				ImageHelper.displayImage(mContext, detailsInfoDTO.getSku(),
						handImage, true, 50, null);
			}

			// getBarcode() is shown as the display name; an empty value shows the "未完善"
			// placeholder.
			if (!detailsInfoDTO.getBarcode().equals("")) {
				myName.setText(detailsInfoDTO.getBarcode());
			} else {
				myName.setText("未完善");
			}
			if (detailsInfoDTO.getDepth() == 2) {
				owner_top_tv.setText("已认证");
				owner_top_tv.setTextColor(getResources().getColor(
						R.color.fragment_my_top_answer_green));
			} else {
				owner_top_tv.setText("去认证");
				owner_top_tv.setTextColor(getResources().getColor(
						R.color.fragment_my_top_answer_pink));
			}

			if (detailsInfoDTO.getQuality() == 2) {
				car_answer_top_tv.setText("已认证");
				car_answer_top_tv.setTextColor(getResources().getColor(
						R.color.fragment_my_top_answer_green));
			} else {
				car_answer_top_tv.setText("去认证");
				car_answer_top_tv.setTextColor(getResources().getColor(
						R.color.fragment_my_top_answer_pink));
			}
		}
	}

	/**
	 * Sizes the header to the screen width at 16:9 using integer maths, for example width 1080
	 * gives height 9*1080/16 = 607. It then installs the pull-to-stretch touch handler.
	 */
	private void initHeadLayout() {
		metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		ViewGroup.LayoutParams lp = head_bacground.getLayoutParams();
		lp.width = metric.widthPixels;
		lp.height = (9 * metric.widthPixels / 16);
		head_bacground.setLayoutParams(lp);
		scrollView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint({"ClickableViewAccessibility", "NewApi"})
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewGroup.LayoutParams lp = head_bacground.getLayoutParams();
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						// 滚动到顶部时下拉放大头图
						if (!mScaling) {
							// The start point is recorded only while the list is scrolled to the
							// top. Anywhere else the event falls through and the ScrollView
							// scrolls normally.
							if (scrollView.getScrollY() == 0) {
								mFirstPosition = event.getY();
							} else
								break;
						}
						// Growth is 0.6 of the drag distance. A 200px pull on a 1080px screen
						// gives mScale 120, so the header becomes 1200 wide and 9*1200/16 = 675
						// tall.
						int mScale = (int) ((event.getY() - mFirstPosition) * 0.6);
						// Dragging above the start point does not shrink the header; the event
						// passes to the ScrollView.
						if (mScale < 0)
							break;
						mScaling = true;
						lp.width = metric.widthPixels + mScale;
						lp.height = 9 * (metric.widthPixels + mScale) / 16;
						head_bacground.setLayoutParams(lp);
						// Returning true consumes the move, so the list does not scroll while the
						// header is stretching.
						return true;
					case MotionEvent.ACTION_UP:
						// On release the stretch flag resets, so the next pull records a new start
						// point, and the header animates back.
						mScaling = false;
						replyImage();
						break;
					default:
						break;
				}
				return false;
			}
		});

	}

	// 回弹效果
	@SuppressLint("NewApi")
	public void replyImage() {
		// Captures the current, stretched size as the start and the 16:9 screen-width size as the
		// target.
		final ViewGroup.LayoutParams lp = head_bacground.getLayoutParams();
		final float w = head_bacground.getLayoutParams().width;
		final float h = head_bacground.getLayoutParams().height;
		final float newW = metric.widthPixels;
		// The int expression is divided before it becomes a float, so 1080 gives 607, the same as
		// initHeadLayout.
		final float newH = 9 * metric.widthPixels / 16;

		// A 200 ms animator whose value runs from 0 to 1 and drives the size change below.
		ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float cVal = (Float) animation.getAnimatedValue();
				// Moves from the current size toward the target in proportion to the animated
				// value, for example w 1200, newW 1080 and cVal 0.5 give 1140.
				lp.width = (int) (w - (w - newW) * cVal);
				lp.height = (int) (h - (h - newH) * cVal);
				head_bacground.setLayoutParams(lp);
			}
		});
		anim.start();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return with request code 0 triggers a reload; other results are
		// ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUSETCODE_CHAGE:
					refreshUserData();
					break;
			}
		}
	}

	/**
	 * Reloads from preferences, not the network, so it shows whatever the finished screen saved.
	 */
	public void refreshUserData() {
		detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		setDataToView();
	}

	/**
	 * Marks QQ as bound; initSocialContact calls it when the QQ id is set.
	 */
	public void setQQImageView() {
		mQQ_iv.setImageResource(R.drawable.icon_fragment_my_qq_check);
	}

	public void setWBImageView() {
		mWeibo_iv.setImageResource(R.drawable.icon_fragment_my_wb_check);
	}

	public void setWXImageView() {
		mWeixin_iv.setImageResource(R.drawable.icon_fragment_my_wx_check);
	}

	/**
	 * Sets each social icon to its checked or plain image from the cached ids. When no details are
	 * cached, the icons keep their layout images. It runs once from initList, and setDataToView
	 * does not update these icons.
	 */
	private void initSocialContact() {
		if (detailsInfoDTO == null) {
			return;
		}
		if (!detailsInfoDTO.getName().equals("")) {
			setQQImageView();
		} else {
			mQQ_iv.setImageResource(R.drawable.icon_fragment_my_qq);
		}

		if (!detailsInfoDTO.getWeiboId().equals("")) {
			setWBImageView();
		} else {
			mWeibo_iv.setImageResource(R.drawable.icon_fragment_my_wb);
		}

		if (!detailsInfoDTO.getWeixinId().equals("")) {
			setWXImageView();
		} else {
			mWeixin_iv.setImageResource(R.drawable.icon_fragment_my_wx);
		}

	}


}
