/*
 * Binds a list of saved bank card and Alipay accounts into rows, and gives each row three actions.
 * Each row shows an icon, a name and the account number in brackets. The withdraw and edit buttons
 * open other screens and pass along the row's record. They use startActivityForResult with request
 * code 10010 when the host is MyMoneyExchangeActivityV2, and plain startActivity otherwise. Unbind
 * asks for confirmation, then DelectBankData posts a removal request. Only a status of 0 in the
 * reply removes the row from the shared list and refreshes it.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanPostSserBank;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class MyMoneyExchangeAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Holds BankDataDTO records, as initView casts each element to that type. The constructor
	 * replaces this empty list with the caller's list, so removals here also change the caller's
	 * list.
	 */
	ArrayList mUserData = new ArrayList();
	/**
	 * Kept as a field so the confirm listener can dismiss its own dialog. Each unbind tap
	 * overwrites it with a new dialog.
	 */
	PromptDialog newDialog;

	public MyMoneyExchangeAdapter(Context mContext, ArrayList mUserData) {
		this.mContext = mContext;
		this.mUserData = mUserData;
	}

	@Override
	public int getCount() {
		return mUserData.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_user_account, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initView(convertView, holder, i);
		return convertView;
	}

	private void initView(View convertView, ViewHolder holder, final int i) {
		// Any element that is not a BankDataDTO throws ClassCastException here.
		final BankDataDTO dto = (BankDataDTO) mUserData.get(i);
		holder.touxiang_icon = (ImageView) convertView
				.findViewById(R.id.touxiang_icon);
		holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
		holder.user_account = (TextView) convertView
				.findViewById(R.id.user_account);
		holder.get_money = (TextView) convertView.findViewById(R.id.get_money);
		holder.editor = (TextView) convertView.findViewById(R.id.editor);
		holder.unwrap = (TextView) convertView.findViewById(R.id.unwrap);

		// 9001 为支付宝账户
		if (dto.getBank_id() == 9001) {
			holder.touxiang_icon.setImageResource(R.drawable.zhifubao_icon);
			// Alipay rows show the account holder's name, while bank rows show the bank's name
			// instead.
			holder.user_name.setText(dto.getBank_user_name());
		} else {
			holder.touxiang_icon.setImageResource(R.drawable.bankcard_icon);
			holder.user_name.setText(dto.getBank_name());
		}
		// For example, a bank number of "6222" is displayed as "(6222)".
		holder.user_account.setText("(" + dto.getBank_number() + ")");
		holder.get_money.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MyMoneyWithdrawsActivityV2.class);
				intent.putExtra("user_data", dto);
				// Only a MyMoneyExchangeActivityV2 host receives a result back. Any other context
				// just starts the screen.
				if (mContext instanceof MyMoneyExchangeActivityV2) {
					((MyMoneyExchangeActivityV2) mContext).startActivityForResult(
							intent, 10010);
				} else {
					mContext.startActivity(intent);
				}

			}
		});

		holder.editor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MyMoneyBindingBankActivityV2.class);
				intent.putExtra("user_before_data", dto);
				// Sends the row index along with the old record, so the editing screen can tell
				// which entry it changed.
				intent.putExtra("user_data_possion", i);
				if (mContext instanceof MyMoneyExchangeActivityV2) {
					((MyMoneyExchangeActivityV2) mContext).startActivityForResult(
							intent, 10010);
				} else {
					mContext.startActivity(intent);
				}

			}
		});
		holder.unwrap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The array gives the message, the confirm label and the cancel label. The cancel
				// action has no listener.
				newDialog = new PromptDialog(mContext, new String[] { "确定要解绑吗？",
						"确定", "取消" }, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DelectBankData(dto, i);
						newDialog.dismiss();
					}
				}, null, true);
				newDialog.show();

			}
		});

	}

	/**
	 * Sends the account's user id as ubid and its bank id as bid, both converted to strings.
	 */
	final void DelectBankData(final BankDataDTO dto, final int i) {
		// 移除网络接口
		BeanPostSserBank data = new BeanPostSserBank();
		data.setActionName("/cash/user/bank/");
		data.setToken(UserPrefsHelper.getLastToken(mContext));
		data.setUbid(dto.getBank_user_id() + "");
		data.setBid(dto.getBank_id() + "");
		ApiRequests.sendRequest(data, 3, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject jsonobject) {
				try {
					// Any status other than 0 leaves the list untouched. The error callback is
					// empty, so a failed request changes nothing on screen.
					if (jsonobject.getInt("status") == 0) {
						// Removes by the index captured when this row was bound.
						mUserData.remove(i);
						notifyDataSetChanged();

						if (mContext instanceof MyMoneyExchangeActivityV2) {
							((MyMoneyExchangeActivityV2) mContext).ShowHindAddAccount();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataErrorListener(String error_msg, boolean netOrData) {
			}
		}, mContext);

	}

	/**
	 * Caches the row's child views on the row via setTag.
	 */
	public class ViewHolder {
		public ImageView touxiang_icon;
		public TextView user_name;
		public TextView user_account;
		public TextView get_money;
		TextView editor;
		TextView unwrap;

	}
}
