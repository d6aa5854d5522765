/*
 * Holds everything needed for one deferred send in ChatActivity. Once the server replies with
 * status 0, it marks the chat partner as a stranger in the local friend database, sends an
 * "info_stranger" typed message and then performs the deferred send with the saved arguments. Any
 * other status, a missing status key, a JSON error or a request error means the send never
 * happens.
 */
package com.sydenex.youche.huanxin.applib;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.model.Product;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.network.DataListener;

class StrangerInfoCallback implements DataListener {
    final ChatActivity activity;

    private final int userType;
    private final String userName;
    private final Product contact;
    private final String nickname;
    private final String avatarUrl;
    private final String remark;
    private final boolean fromGroup;
    private final List pendingList;

    StrangerInfoCallback(final ChatActivity chatActivity, int userType, String userName,
                         Product contact, String nickname, String avatarUrl,
                         String remark, boolean fromGroup, List pendingItems) {
        this.activity = chatActivity;
        this.userType = userType;
        this.userName = userName;
        this.contact = contact;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.remark = remark;
        this.fromGroup = fromGroup;
        this.pendingList = pendingItems;
    }

    @Override
    public void getDataSucceedListener(JSONObject answer) {
        try {
            // The has check lets a reply without a status key skip the block instead of throwing
            // JSONException.
            if (answer.has("status") && answer.getInt("status") == 0) {
                // Starts from the stored record for chatUserId when one exists, so fields not set
                // below keep their saved values.
                SearchCriteria info = activity.friendDb.getFriendByUserId(activity.chatUserId);
                if (info == null) {
                    info = new SearchCriteria();
                }
                // Filter type 1, minimum mileage 2 and the remark 陌生人 ("stranger") are what mark
                // the record as a stranger.
                info.setFilterType(1);
                info.setMinMileage(2l);
                info.setRemark("陌生人");

                // Chat user id, title and conversation id are kept in the max-mileage, brand and region
                // fields.
                info.setMaxMileage(activity.chatUserId);
                info.setBrand(activity.chatTitle);
                info.setRegion(activity.toChatUsername);

                activity.friendDb.saveFriend(info);

                // The info message is sent before the deferred send below.
                activity.sendTypedMessage("info_stranger");

                // Repeats the send with the arguments captured in the constructor.
                activity.sendByType(userType, userName,
                        contact, nickname, avatarUrl,
                        remark, fromGroup, pendingList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDataErrorListener(String exceptionMsg, boolean extraServerMsg) {
    }
}
