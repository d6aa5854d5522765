/*
 * Builds a small panel for the "my" screen that shows either the stored energy value or the money
 * value, read from PrefsHelper. loadView inflates the layout and records the flag and whether the
 * logged-in user type is "seller". It then calls initView, which hides every row before revealing
 * the one the flag selects. The exchange link opens ShowWebViewActivity at the showcase URL.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.network.UrlConstants;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;

/**
 * @description:我的界面动态加载能量与帖币的View类
 */
public class EnergyMoneyFragment {

	private View mEnergyMoneyLayout;
	private TextView energy_money_values;
	private LinearLayout energy_ll;
	private LinearLayout money_ll;
	private ImageView energy_image;
	private ImageView money_image;
	private TextView go_exchange;
	Context mContext;
	private int type=0;
	private boolean isSeller=false;;
	public EnergyMoneyFragment(Context context)
	{
		mContext=context;
	}
	/**
	 * Inflates a fresh layout on every call and returns it. The caller must attach it to a parent,
	 * because it is inflated with no root.
	 */
	public View loadView(int flag)
	{
		type=flag;
		mEnergyMoneyLayout=LayoutInflater.from(mContext).inflate(R.layout.energy_assets_layout, null);
		if (UserPrefsHelper.getLoginInfo(mContext).getUserType().equals("seller")) {
			isSeller = true;
		}
		initView(flag,mEnergyMoneyLayout);
		return mEnergyMoneyLayout;
	}
	private void initView(int flag,View view)
	{
		energy_money_values=(TextView)view.findViewById(R.id.energy_money_values);
		energy_ll=(LinearLayout) view.findViewById(R.id.energy_ll);
		money_ll=(LinearLayout) view.findViewById(R.id.money_ll);
		energy_image=(ImageView) view.findViewById(R.id.energy_image);
		money_image=(ImageView) view.findViewById(R.id.money_image);
		go_exchange=(TextView) view.findViewById(R.id.go_exchange);
		energy_ll.setVisibility(View.GONE);
		money_ll.setVisibility(View.GONE);
		go_exchange.setVisibility(View.GONE);
		// Flag 0 shows the energy row, and flag 1 shows the money row and the exchange link. Any
		// other flag leaves all rows hidden and the value text unset.
		switch (flag) {
		case 0:
			energy_money_values.setText(String.format(mContext.getString(R.string.energy_values_format),PrefsHelper.getEnergyBalue(mContext)));
			energy_ll.setVisibility(View.VISIBLE);
			
			break;

		case 1:
			energy_money_values.setText(String.format(mContext.getString(R.string.money_value_formart),PrefsHelper.getMoneyValue(mContext)));
			go_exchange.setVisibility(View.VISIBLE);
			money_ll.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		go_exchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(mContext,ShowWebViewActivity.class);
				intent.putExtra("url", UrlConstants.getShowcaseUrl(mContext));
				mContext.startActivity(intent);
			}
		});
	}
}
