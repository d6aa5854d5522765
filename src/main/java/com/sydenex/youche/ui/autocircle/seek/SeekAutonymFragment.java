/*
 * Builds a list of the saved search keywords for a given type, read through UserPrefsHelper.
 * Tapping a row opens AutonymSeekDetailsActivity with the type, the stored info_id and the tapped
 * keyword. When no keywords are saved, a single placeholder row is shown and taps on it do
 * nothing. refreshData re-reads the keywords and swaps in a new adapter, so loadView must run
 * first to set mContext and mListView.
 */
package com.sydenex.youche.ui.autocircle.seek;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.sydenex.youche.R;
import com.sydenex.youche.util.UserPrefsHelper;

public class SeekAutonymFragment {

	private ListView mListView;
	private SeekAutonymAdapter mSeekAutonymAdapter;
	Context mContext;
	String[] mDataList;
    /**
     * Stays 0 unless the three-argument loadView set it; it is sent as the info_id extra.
     */
    int info_id;

	public ListView getListview() {
		return mListView;
	}

	public View loadView(Context context, final int type) {

		mContext = context;
		LayoutInflater mInflater = LayoutInflater.from(mContext);

		View root = mInflater.inflate(R.layout.fragment_autonym_seek, null);

		mDataList = UserPrefsHelper.getKeyWordArray(mContext, type);

		mListView = (ListView) root.findViewById(R.id.seek_autonym_listview);

		if (mDataList == null || mDataList.length == 0) {
			mDataList = new String[] { "您还未搜索过", };
		}

		mSeekAutonymAdapter = new SeekAutonymAdapter(mContext, mDataList);
		mListView.setAdapter(mSeekAutonymAdapter);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Matches the same placeholder text set above, so the placeholder row launches
				// nothing.
				if (!mDataList[position].equals("您还未搜索过")) {
					Intent intent = new Intent(mContext,
							AutonymSeekDetailsActivity.class);
					intent.putExtra("autonymseek_type", type);
                    intent.putExtra("info_id", info_id);
					intent.putExtra("autonymseek_mlist", mDataList[position]);
					mContext.startActivity(intent);
				}
			}
		});
		return root;
	}

    /**
     * Stores info_id before delegating so that the click listener created there sends it.
     */
    public View loadView(Context context, final int type,int info_id) {
        this.info_id = info_id;
        return loadView(context,type);
    }

	public void refreshData(int type) {
		mDataList = UserPrefsHelper.getKeyWordArray(mContext, type);

		mSeekAutonymAdapter = new SeekAutonymAdapter(mContext, mDataList);
		mListView.setAdapter(mSeekAutonymAdapter);
	}

}
