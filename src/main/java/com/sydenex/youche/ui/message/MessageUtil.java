/*
 * Turns a server JSON "friends" array into SearchCriteria records and saves them with one
 * saveFriends call. Each entry that has friend_id reuses the stored record for that id, or creates
 * a new one. Its fields are written through SearchCriteria setters under those setters' own names:
 * friend_id goes to setMaxMileage, group_id to setMinMileage, user_no to setStartDate, and so on.
 */
package com.sydenex.youche.ui.message;

import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtil {

	/**
	 * Throws JSONException if "friends" is missing, and nothing is saved.
	 */
	public static void UpDataFriend(JSONObject dataJSON,FriendDao friendDtataDB) throws JSONException {
        JSONArray friendArray = dataJSON.getJSONArray("friends");
        List friendList = new ArrayList();
        // An empty array skips saveFriends entirely, so the stored friends stay untouched.
        if (friendArray.length() > 0) {
            for (int i = 0; i < friendArray.length(); i++) {
                JSONObject buffer = friendArray.getJSONObject(i);
                // Entries without friend_id are skipped silently.
                if(buffer.has("friend_id"))
                {
                    // Reusing the stored record keeps fields this JSON does not carry, such as
                    // region and model.
                    SearchCriteria friend = friendDtataDB.getFriendByUserId(buffer.getLong("friend_id"));
                    if(null == friend)
                    {
                        friend =new SearchCriteria();
                        // Until the details come: FriendDao derives the eid from the user id, and
                        // the adapters show the default avatar.
                        friend.setRegion("");
                        friend.setModel("");
                    }
                    friend.setMaxMileage(buffer.getLong("friend_id"));
                    // Status 0 maps to filter type 0, and any other value, for example 2, maps to
                    // 1.
                    int status = buffer.getInt("status");
                    if(0 == status)
                    {
                        friend.setFilterType(0);
                    }else
                    {
                        friend.setFilterType(1);
                    }
                    // group_id, friend_name, original_group_id, user_no and phone are read with
                    // throwing getters; one missing key aborts the whole batch before saveFriends runs.
                    friend.setMinMileage(buffer.getLong("group_id"));
                    friend.setBrand(buffer.getString("friend_name"));
                    friend.setEndDate(buffer.getLong("original_group_id"));
                    // The remark is derived from the group id set just above, so this line must
                    // stay after setMinMileage.
                    friend.setRemark(CommonUtils.getCustomerTypeName(friend.getMinMileage()));
                    friend.setStartDate(buffer.getLong("user_no"));
                    friend.setColor(buffer.getString("phone"));
                    friendList.add(friend);
                }
            }
            friendDtataDB.saveFriends(friendList);
        }
    }
}
