package com.sydenex.youche.ui.autocircle.seek;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydenex.youche.R;

/**
 * 搜索关键词列表，一行一个关键词
 */
public class SeekAutonymAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mDataList;

	public SeekAutonymAdapter(Context context, String[] dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null array shows an empty list instead of failing.
		return mDataList == null ? 0 : mDataList.length;
	}

	@Override
	public Object getItem(int position) {
		// The position indexes the array directly; getCount keeps it in range.
		return mDataList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its inflated layout and only gets its text replaced.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.seek_autonym_item, null);
		}
		((TextView) convertView.findViewById(R.id.seek_autonym_item_text)).setText(mDataList[position]);
		return convertView;
	}
}
