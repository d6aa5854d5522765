// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.EMChatRoomChangeListener): not the real SDK.
package com.easemob;

public interface EMChatRoomChangeListener {

	void onChatRoomDestroyed(String roomId, String roomName);

	void onMemberJoined(String roomId, String participant);

	void onMemberExited(String roomId, String roomName, String participant);

	void onMemberKicked(String roomId, String roomName, String participant);
}
