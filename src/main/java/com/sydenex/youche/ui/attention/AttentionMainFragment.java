package com.sydenex.youche.ui.attention;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydenex.youche.R;
import com.sydenex.youche.util.UserPrefsHelper;

/**
 * 关注页（首页的关注标签）：卖家显示AttentionSellerFragment，其他用户显示AttentionBuyerFragment
 */
public class AttentionMainFragment extends Fragment {
	private AttentionBuyerFragment buyerFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.attention_main_fragment, container, false);
		LinearLayout content = (LinearLayout) view.findViewById(R.id.attention_main_content);
		if ("seller".equals(UserPrefsHelper.getDetailInfo(getActivity()).getGtin())) {
			content.addView(new AttentionSellerFragment().loadView(this));
		} else {
			buyerFragment = new AttentionBuyerFragment();
			content.addView(buyerFragment.loadView(this));
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A car changed in ChooseCarBrandActivity redraws the followed cars.
		if (requestCode == AttentionBuyerFragment.Select_Car && resultCode == Activity.RESULT_OK
				&& buyerFragment != null) {
			buyerFragment.initAttentionCarViewData();
		}
	}
}
