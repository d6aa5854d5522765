package com.sydenex.youche.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.ui.my.EditorSchooleActivity;

import java.util.ArrayList;

/**
 * Inflates a fresh row on every call, with no view reuse, so each row's listeners hold their own
 * position.
 */
public class SchoolEditAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor argument; the list is shared with the caller and holds Strings.
	 */
	ArrayList items = new ArrayList();
	EditorSchooleActivity activity;
	/**
	 * These fields point at the last row bound only; they are not per-row state.
	 */
	private TextView titleView;
	private ImageView deleteButton;
	private ImageView showButton;

	public SchoolEditAdapter(EditorSchooleActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}
	/**
	 * Position is captured at bind time; if items change without notifyDataSetChanged, clicks
	 * refer to stale indexes.
	 */
	private void bindButtons(int position, View view) {
		deleteButton = (ImageView) view.findViewById(R.id.rightImage);
		showButton = (ImageView) view.findViewById(R.id.leftImage);
		showButton.setOnClickListener(new ShowClickListener(this, position));
		deleteButton.setOnClickListener(new DeleteClickListener(this, position));
	}
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.images_list, null);
		titleView = (TextView) view.findViewById(R.id.school_name_view);
		// Each item must be a CharSequence or this cast throws.
		titleView.setText((CharSequence) items.get(position));
		bindButtons(position, view);
		return view;
	}
}
