/*
 * Shows the signed-in user's seller certificate and offers a way to edit it. onCreate inflates the
 * layout and binds the views, then posts a request to "/user/cert/seller" with the stored token.
 * On success, the response's "cert" object goes to initData, which fills the company, address,
 * brand and business-card views. The LoadingHandler receives message 3 before the request and
 * message 0 after either callback.
 */
package com.sydenex.youche.ui.my.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  销售认证的Activity
 */
public class MySellerCertificateOKActivityV2 extends SlidingNoAnimationActivity {
	LoadingHandler handle = new LoadingHandler(this);
	Context mContext;

	private ScrollView mScrollView;
	// 控件
	/**
	 * 公司名字
	 */
	private TextView company;
	/**
	 * 公司地址
	 */
	private TextView company_address;
	/**
	 * 销售品牌
	 */
	private TextView sale_brand;
	/**
	 * 名片图片
	 */
	private ImageView businesscard;
	/**
	 * 身份证电话号图片
	 */
	private ImageView idcard_phone;

	/**
	 * 返回按钮
	 */
	private ImageView back;

	/**
	 * 修改资料按钮
	 */
	private TextView modified_data;

	/**
	 * 车辆品牌
	 */
	private String saleCarName;

	private float x1 = 0.0F;
	private float x2 = 0.0F;
	private float y1 = 0.0F;
	private float y2 = 0.0F;

	private void getInitVaule() {
		handle.sendEmptyMessageWhat(3);
		Bean sale = new Bean();
		sale.setToken(UserPrefsHelper.getLastToken(mContext));
		sale.setActionName("/user/cert/seller");
		ApiRequests.sendRegixRequest(sale, new DataListener() {

			@Override
			public void getDataErrorListener(String error, boolean isSystem) {
				// Message 0 is sent in both callbacks, so every request begun with message 3 is
				// followed by message 0 whatever the outcome.
				handle.sendEmptyMessageWhat(0);
			}

			@Override
			public void getDataSucceedListener(JSONObject response) {
				try {
					// A non-zero status leaves the views as laid out. A parse error is only
					// printed, and message 0 still follows because it sits outside the try.
					if (response.getInt("status") == 0) {
						initData(response.getJSONObject("cert"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				handle.sendEmptyMessageWhat(0);
			}
		}, mContext);

	}

	/**
	 * Throws JSONException if "company", "company_address" or "business_card" is absent, because
	 * getString is used without a has check; only "brand_name" is optional. A value that is blank
	 * after trimming leaves its view unchanged.
	 */
	final void initData(JSONObject sellerCertificate) throws JSONException {
		if (!sellerCertificate.getString("company").trim().equals("")) {
			company.setText(sellerCertificate.getString("company"));
			// Filled text fields are disabled, so the shown value cannot be edited here.
			company.setEnabled(false);
		}
		if (!sellerCertificate.getString("company_address").trim().equals("")) {
			company_address
					.setText(sellerCertificate.getString("company_address"));
			company_address.setEnabled(false);
		}
		if (sellerCertificate.has("brand_name")) {
			JSONArray array = sellerCertificate.getJSONArray("brand_name");
			// Only the first brand is kept: for [{"n":" A "},{"n":"B"}], saleCarName becomes "A".
			// An empty array leaves saleCarName at its previous value, which is null at first.
			for (int i = 0; i < array.length(); i++) {
				if (i == 0) {
					saleCarName = array.getJSONObject(i).getString("n").trim();
				}
			}
			sale_brand.setText(saleCarName);
		}

		if (!sellerCertificate.getString("business_card").trim().equals("")) {
			ImageHelper.displayImage(mContext,
					sellerCertificate.getString("business_card").trim(),
					businesscard, true, 50, null);
		}

	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		company = (TextView) this.findViewById(R.id.company);
		company_address = (TextView) this.findViewById(R.id.company_address);
		sale_brand = (TextView) this.findViewById(R.id.sale_brand);
		businesscard = (ImageView) this.findViewById(R.id.businesscard);
		idcard_phone = (ImageView) this.findViewById(R.id.idcard_phone);

		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dofinish();
			}
		});

		modified_data = (TextView) this.findViewById(R.id.modified_data);

		modified_data.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the profile editor in "edit" mode and closes this screen, so going back
				// from the editor does not return here.
				Intent mIntent = new Intent(mContext,
						PerfectionProfileSaleActivityV2.class);
				mIntent.putExtra("from", "edit");
				startActivity(mIntent);
				MySellerCertificateOKActivityV2.this.dofinish();
			}
		});
		mScrollView = (ScrollView) this
				.findViewById(R.id.identity_authentication_scrollview);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The layout must be set before initView looks up views. initView must run before
		// getInitVaule so the fields exist when the response arrives.
		this.setContentView(R.layout.activity_my_hasbeen_seller);
		initView();
		getInitVaule();
	}
}
