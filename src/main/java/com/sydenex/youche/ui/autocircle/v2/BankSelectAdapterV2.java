package com.sydenex.youche.ui.autocircle.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;

/**
 * 银行列表：图标和银行名称
 */
public class BankSelectAdapterV2 extends BaseAdapter {
	private Context mContext;
	private String[] bankNames;
	/**
	 * Icons pair with names by index, so this array must be at least as long as bankNames.
	 */
	private int[] bankImages;

	public BankSelectAdapterV2(Context context, String[] bankNames, int[] bankImages) {
		this.mContext = context;
		this.bankNames = bankNames;
		this.bankImages = bankImages;
	}

	@Override
	public int getCount() {
		// The row count comes from the names alone, and bankNames must not be null.
		return bankNames.length;
	}

	@Override
	public Object getItem(int position) {
		return bankNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_select_item, null);
		}
		((ImageView) convertView.findViewById(R.id.bank_select_item_icon)).setImageResource(bankImages[position]);
		((TextView) convertView.findViewById(R.id.bank_select_item_name)).setText(bankNames[position]);
		return convertView;
	}
}
