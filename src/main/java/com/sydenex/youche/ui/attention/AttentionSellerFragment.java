/*
 * Builds the seller's attention panel for AttentionMainFragment. It is not an Android Fragment:
 * the caller gets a View from loadView, which must run first because it sets the context that
 * every other method uses. loadView inflates the layout, wires each entry through initView, then
 * sends one request whose reply shows or hides a hint. The entries open client management,
 * visitors, a web page for the current user's car, an invite share popup, or
 * AttentionRelevantAnswerActivity in seller mode.
 */
package com.sydenex.youche.ui.attention;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.UrlConstants;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.ui.message.MessageFriendsManageActivity;
import com.sydenex.youche.ui.my.MyFragmentVistorActivity;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.SharePopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionSellerFragment {

	AttentionMainFragment mainFragment;
	Context mContext;
	private ImageView seller_my_vistor;
	private ImageView seller_weichehang;
	Intent mIntent;
	ImageView seller_invite_friend;
	private Product detailsInfoDTO;
	TextView seller_weichehang_weibaijia;
	/** 车系图片. */
	private ImageView seller_attention_car_iv;
	private ImageView seller_about_answer_iv;
	/** 联系人 */
	private ImageView seller_ciient_manage;

	/**
	 * Order matters: initView must assign seller_weichehang_weibaijia before getPopularInfo's
	 * callback can change its visibility.
	 */
	public View loadView(AttentionMainFragment mAttentionMainFragment) {
		mainFragment = mAttentionMainFragment;
		mContext = mAttentionMainFragment.getActivity();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.activity_attention_seller, null);
		initView(view);
		getPopularInfo();
		return view;
	}

	/**
	 * @Description: 根据返回的hp字段显示或隐藏提示
	 */
	private void getPopularInfo() {
		Bean seller_bean = new Bean();
		seller_bean.setActionName("/market/saler/popular/");
		seller_bean.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRegixRequest(seller_bean, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject jsonObject) {
				try {
					// Both "status" and "hp" must be present and status must be 0. Then hp 1 shows
					// the hint and any other hp, such as 0 or 2, hides it. A missing key or a
					// nonzero status leaves the visibility unchanged.
					if (jsonObject.has("status") && jsonObject.has("hp")) {
						if (jsonObject.getInt("status") == 0) {
							if (jsonObject.getInt("hp") == 1) {
								seller_weichehang_weibaijia
										.setVisibility(View.VISIBLE);
							} else {
								seller_weichehang_weibaijia
										.setVisibility(View.GONE);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void getDataErrorListener(String reason, boolean isConnected) {

			}
		}, mContext);
	}

	private void initView(View view) {
		detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		seller_about_answer_iv = (ImageView) view
				.findViewById(R.id.seller_about_answer_iv);
		seller_invite_friend = (ImageView) view
				.findViewById(R.id.seller_invite_friend);
		seller_attention_car_iv = (ImageView) view
				.findViewById(R.id.seller_attention_car_iv);
		seller_weichehang = (ImageView) view
				.findViewById(R.id.seller_weichehang);
		seller_my_vistor = (ImageView) view.findViewById(R.id.seller_my_vistor);
		seller_ciient_manage = (ImageView) view
				.findViewById(R.id.seller_ciient_manage);
		seller_weichehang_weibaijia = (TextView) view
				.findViewById(R.id.seller_weichehang_weibaijia);
		// The logo comes from the first stored brand only, resolved through RegionBrandData by
		// brand id. With no brands the image is left as laid out.
		if (detailsInfoDTO.getBrandList() != null && detailsInfoDTO.getBrandList().size() > 0) {
			ImageHelper.displayImage(mContext, RegionBrandData.getBrand(
					mContext, detailsInfoDTO.getBrandList().get(0).getBrandId()).getLogoUrl(),
					seller_attention_car_iv, false, 100, null);
		}

		seller_ciient_manage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mIntent is shared by all click handlers and rebuilt on each click, so no extras
				// carry over between targets.
				mIntent = new Intent(mContext,
						MessageFriendsManageActivity.class);
				mIntent.putExtra("from", "customer");
				mContext.startActivity(mIntent);
			}
		});

		seller_my_vistor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIntent = new Intent(mContext, MyFragmentVistorActivity.class);
				mContext.startActivity(mIntent);
			}
		});

		seller_weichehang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIntent = new Intent(mContext, ShowWebViewActivity.class);
				mIntent.putExtra("url", UrlConstants.getCurrentUserCarUrl(mContext));
				mContext.startActivity(mIntent);
			}
		});
		seller_invite_friend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is built from the host fragment's activity and centred on the invite
				// button.
				SharePopupWindow menuWindow = new SharePopupWindow(
						mainFragment.getActivity(), 0);
				menuWindow.prepareInviteShare();
				menuWindow.showAtLocation(seller_invite_friend, Gravity.CENTER, 0, 0);
			}
		});

		seller_about_answer_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIntent = new Intent(mContext,
						AttentionRelevantAnswerActivity.class);
				// No "car_type" extra is sent. The seller branch of the answer screen ignores it
				// and shows the view for index 3.
				mIntent.putExtra("relevant_type",
						AttentionRelevantAnswerActivity.Relevant_Type_Seller);
				mContext.startActivity(mIntent);
			}
		});
	}
}
