package com.gensee.player;

import com.gensee.entity.ChatMsg;

/**
 * Stand-in for the Gensee live SDK's OnChatListener: chat messages and chat state of a room.
 */
public interface OnChatListener {
	void onChatWithPerson(ChatMsg chatMsg);

	void onChatWithPublic(ChatMsg chatMsg);

	void onMute(boolean isMute);

	void onRoomMute(boolean isMute);

	void onReconnection();

	void onPublish(boolean isPlaying);

	void onChatcensor(String type, String id);
}
