/*
 * Builds a line of group member names from a server response and writes it into the
 * chat_group_members_names view; an error callback leaves the view untouched.
 */
package com.sydenex.youche.huanxin.applib;

import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MemberNamesCallback implements DataListener {

	final ChatActivity activity;
	
	MemberNamesCallback(ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void getDataErrorListener(String msg, boolean network) {}

	@Override
	public void getDataSucceedListener(JSONObject responseObject) {
		String memberNames = "";
		try {
			// Any response other than status 0 with a members array sets the view to an empty
			// string; a JSONException mid-loop shows the names built so far.
			if (responseObject.has("status") && responseObject.getInt("status") == 0 && responseObject.has("members")) {
				JSONArray jsonArray = responseObject.getJSONArray("members");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject member = jsonArray.getJSONObject(i);
					if (member != null && member.has("true_name")) {
						memberNames += member.getString("true_name");
						String[] locationName = null;
						if (member.has("location_name")) {
							locationName = member.getString("location_name").split(" ");
						}
						// Only a location of exactly three space-separated parts adds its middle
						// part, e.g. "A B C" adds "(B)"; any other shape adds nothing.
						if (locationName != null  && locationName.length == 3) {
							memberNames += "(" +locationName[1] + ")";
						}
						// Every included member ends with 、, so two members give "X(B)、Y、" before
						// the helper below is applied.
						memberNames += "、";
					}
				}
				memberNames = CommonUtils.trimTrailingPauseMark(memberNames);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TextView membersView = (TextView) activity.findViewById(R.id.chat_group_members_names);
		membersView.setText(memberNames);
	}

}
