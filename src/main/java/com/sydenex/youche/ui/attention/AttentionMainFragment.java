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
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.util.UserPrefsHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * 关注页（首页的关注标签）：卖家显示AttentionSellerFragment，其他用户显示AttentionBuyerFragment
 */
public class AttentionMainFragment extends Fragment {
	/**
	 * This stays null for sellers, so selection results are ignored on the seller view.
	 */
	private AttentionBuyerFragment buyerFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.attention_main_fragment, container, false);
		LinearLayout content = (LinearLayout) view.findViewById(R.id.attention_main_content);
		// The role comes from the cached detail info; only the exact text "seller" picks the
		// seller view.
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
		// The cars chosen in ChooseCarBrandActivity go to the server as love_car; the profile it then
		// gives is saved and the followed cars are redrawn from it.
		if (requestCode == AttentionBuyerFragment.Select_Car && resultCode == Activity.RESULT_OK
				&& buyerFragment != null) {
			List<CarInfo> cars = (List<CarInfo>) data.getSerializableExtra("modellist");
			// Car ids are joined with commas in list order. For example, ids 12, 7 and 30 give
			// "12,7,30", and an empty list sends "".
			String loveCars = "";
			for (int j = 0; j < cars.size(); j++) {
				loveCars += (j == 0 ? "" : ",") + cars.get(j).getCarId();
			}
			BeanSumbitUserData userData = new BeanSumbitUserData();
			userData.setToken(UserPrefsHelper.getLastToken(getActivity()));
			userData.setLove_car(loveCars);
			userData.setActionName("/user/info");
			// The first listener has fetched set to false, so a successful submit is followed by a
			// profile fetch.
			ApiRequests.sendRequest(userData, 2, new UserInfoSaver(false), getActivity());
		}
	}

	/** After the change is sent, fetches the profile; the fetched profile is saved and drawn. */
	private class UserInfoSaver implements DataListener {
		private final boolean fetched;

		UserInfoSaver(boolean fetched) {
			this.fetched = fetched;
		}

		@Override
		public void getDataSucceedListener(JSONObject json) {
			// The fetch uses fetched set to true, so success here never starts another request.
			if (!fetched) {
				Bean bean = new Bean();
				bean.setToken(UserPrefsHelper.getLastToken(getActivity()));
				bean.setActionName("/user/info");
				ApiRequests.sendRegixRequest(bean, new UserInfoSaver(true), getActivity());
			} else if (json.has("userinfo")) {
				UserPrefsHelper.saveDetailInfo(getActivity(), json.optJSONObject("userinfo").toString());
				buyerFragment.initAttentionCarViewData();
			}
		}

		@Override
		public void getDataErrorListener(String error, boolean hasNetWork) {
		}
	}
}
