/*
 * Reacts to chat room events for the room the ChatActivity is showing. It closes the activity when
 * that room is destroyed, or when the current user is kicked from it, leaving the room first in
 * that case. Member join and exit events do nothing.
 */
package com.sydenex.youche.huanxin.applib;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.chat.EMChatManager;

class ChatRoomChangeListener implements EMChatRoomChangeListener {
    final ChatActivity activity;

    ChatRoomChangeListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onChatRoomDestroyed(String roomId, String roomName) {
        // Events are matched by comparing roomId with toChatUsername, so events for other rooms
        // are ignored; roomId must not be null here.
        if (roomId.equals(activity.toChatUsername)) {
            activity.finish();
        }
    }

    public void onMemberJoined(String roomId, String participant) {
    }

    public void onMemberExited(String roomId, String roomName, String participant) {
    }

    public void onMemberKicked(String roomId, String roomName, String participant) {
        if (roomId.equals(activity.toChatUsername)) {
            String currentUser = EMChatManager.getInstance().getCurrentUser();
            // Only the current user's own kick closes the screen; kicks of other members in the
            // same room are ignored.
            if (currentUser.equals(participant)) {
                EMChatManager.getInstance().leaveChatRoom(activity.toChatUsername);
                activity.finish();
            }
        }
    }
}
