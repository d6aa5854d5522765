/*
 * Shows the signed-in user's buyer and seller verification status, read from stored user info, and
 * sends taps to the matching certification screen. onCreate loads the Product from UserPrefsHelper
 * and closes at once if there is none. It then sets isSeller from the gtin value, and only after
 * that calls initView, which reads both. When a certification screen started for result comes back
 * with RESULT_OK, isChange is set and reback passes RESULT_OK up to the caller and closes;
 * otherwise the caller gets RESULT_CANCELED.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.ui.message.MessageSeeAddressBookActivity;
import com.sydenex.youche.ui.my.v2.PerfectionProfileSaleActivityV2;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.PromptDialog;

public class MyFragmentAddVActivity extends AbstractActivity {

	Context mContext;
	// 是否为销售
	private boolean isSeller = false;
	/**
	 * Set only when a certification screen returns RESULT_OK; reback uses it to choose the result
	 * code.
	 */
	private boolean isChange;
	/**
	 * Both certification launches share this request code, so onActivityResult treats their
	 * results the same way.
	 */
	private static final int REQUSETCODE_CHAGE = 0;
	private TextView add_v_friends;
	private LinearLayout add_v_buycar_ll;
	private TextView add_v_buycar;
	private LinearLayout add_v_seller_ll;
	private TextView add_v_seller;
	private ImageView back;
	Product detailsInfoDTO;
	Intent mIntent;

	/**
	 * 初始化UI
	 */
	private void initView() {
		add_v_friends = (TextView) findViewById(R.id.add_v_friends);
		add_v_buycar = (TextView) findViewById(R.id.add_v_buycar);
		add_v_buycar_ll = (LinearLayout) findViewById(R.id.add_v_buycar_ll);
		add_v_seller = (TextView) findViewById(R.id.add_v_seller);
		add_v_seller_ll = (LinearLayout) findViewById(R.id.add_v_seller_ll);
		back = (ImageView) findViewById(R.id.add_v_back_view);
		// Only one of the two rows is made visible here: the seller row when gtin is "seller",
		// otherwise the buyer row.
		if (isSeller) {
			add_v_seller_ll.setVisibility(View.VISIBLE);
		} else {
			add_v_buycar_ll.setVisibility(View.VISIBLE);
		}
		add_v_friends.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIntent = new Intent(mContext, MessageSeeAddressBookActivity.class);
				// Tags the launch with from=addv so the address-book screen can tell where it was
				// opened from.
				mIntent.putExtra("from", "addv");
				startActivity(mIntent);
			}
		});
		// 买家V的状态
		if (detailsInfoDTO.getDepth() == 1) {
			add_v_buycar.setText(getString(R.string.addv_v_yirenzheng));
			add_v_buycar.setBackgroundResource(R.drawable.bule_radiu_4);
		} else if (detailsInfoDTO.getDepth() == 0) {
			add_v_buycar.setText(getString(R.string.addv_weirenzheng));
			add_v_buycar.setBackgroundResource(R.drawable.red_radiu_4);
		}
		add_v_buycar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (LoginGuard.checkPhoneAndProfile(mContext)) {
					// Depth 1 blocks a second submission with a toast; any other depth, not just
					// 0, opens the buyer certification form.
					if (detailsInfoDTO.getDepth() == 1) {
						ToastUtil.showToast(mContext, "您的车主认证正在审核中，请勿重复提交", Toast.LENGTH_SHORT);
					} else {
						Intent in = new Intent(mContext, BuyerOwnerCertificationActivity.class);
						startActivityForResult(in, REQUSETCODE_CHAGE);
					}
				}
			}
		});
		// 销售V的状态
		if (detailsInfoDTO.getQuality() == 1) {
			add_v_seller.setText(getString(R.string.addv_v_yirenzheng));
			add_v_seller.setBackgroundResource(R.drawable.bule_radiu_4);
		} else if (detailsInfoDTO.getQuality() == 0) {
			add_v_seller.setText(getString(R.string.addv_weirenzheng));
			add_v_seller.setBackgroundResource(R.drawable.red_radiu_4);
		}
		add_v_seller.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginGuard.checkPhoneAndProfile(mContext)) {
					if (LoginGuard.checkLogin(mContext)) {
						// Quality 1 or 3 shows a waiting dialog, and 0 opens the sales profile
						// editor in edit mode; any other value makes the tap do nothing.
						if (detailsInfoDTO.getQuality() == 1
								|| detailsInfoDTO.getQuality() == 3) {
							new PromptDialog(mContext, new String[] {
									"您的汽销顾问身份认证正在火速审核中，审核通过后才可以操作哦！先随便逛逛吧～", null, null },
									null, null, true).show();
						} else if (detailsInfoDTO.getQuality() == 0) {
							Intent in = new Intent(mContext,
									PerfectionProfileSaleActivityV2.class);
							in.putExtra("from", "edit");
							startActivityForResult(in,
									REQUSETCODE_CHAGE);
						}
					}
				}
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reback();
			}
		});
	}

	/**
	 * Sends RESULT_OK when a certification screen reported success during this visit and
	 * RESULT_CANCELED otherwise, with an empty intent, then closes.
	 */
	final void reback() {
		Intent in = new Intent();
		if (isChange) {
			setResult(RESULT_OK, in);
		} else {
			setResult(RESULT_CANCELED, in);
		}
		dofinish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled; for request code 0 this screen closes straight away and
		// passes the change on.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUSETCODE_CHAGE:
				isChange = true;
				reback();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fragment_add_v);
		mContext = this;
		// 获取用户信息
		detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		// Without stored user info there is nothing to show, and initView would dereference it, so
		// the screen closes first.
		if (detailsInfoDTO == null) {
			dofinish();
			return;
		}
		if (detailsInfoDTO.getGtin().equals("seller")) {
			isSeller = true;
		}
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) goes through reback so the result code is set;
		// repeats from a held key fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reback();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
