package com.gensee.player;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Gensee live SDK's Player, and for the live server behind it: rooms are kept in
 * memory, keyed by domain and number. join answers onJoin(6) (or onErr(-107) when domain, number
 * or nickname is missing) and tells the others in the room; a public chat message goes to the
 * others' OnChatListener (the sender shows its own message itself); questions and submitted
 * surveys are kept (sentQuestions, submittedVotes) and a survey is answered onVoteSubmitRet(0).
 * No video or document stream can be had, so the views only receive nothing.
 */
public class Player {
	public static final int JOIN_OK = 6;
	public static final int LEAVE_NORMAL = 1;
	public static final int ERR_PARAM = -107;
	public static final int VOTE_SUBMIT_OK = 0;

	private static final Map<String, List<Player>> rooms = new HashMap<String, List<Player>>();
	private static long nextUserId = 1000;

	private OnPlayListener playListener;
	private OnChatListener chatListener;
	private OnQaListener qaListener;
	private OnVoteListener voteListener;
	private GSVideoView videoView;
	private GSDocViewGx docView;
	private String room;
	private UserInfo self;

	/** What this player sent, for a reader of the room (e.g. a test). */
	public final List<ChatMsg> sentChats = new ArrayList<ChatMsg>();
	public final List<String> sentQuestions = new ArrayList<String>();
	public final List<VotePlayerGroup> submittedVotes = new ArrayList<VotePlayerGroup>();

	public void join(Context context, InitParam param, OnPlayListener listener) {
		playListener = listener;
		if (isEmpty(param.getDomain()) || isEmpty(param.getNumber()) || isEmpty(param.getNickName())) {
			listener.onErr(ERR_PARAM);
			return;
		}
		List<Player> others;
		synchronized (rooms) {
			room = param.getDomain() + "/" + param.getNumber();
			self = new UserInfo(nextUserId++, param.getNickName());
			List<Player> members = rooms.get(room);
			if (members == null) {
				members = new ArrayList<Player>();
				rooms.put(room, members);
			}
			others = new ArrayList<Player>(members);
			members.add(this);
		}
		// In this stub, onJoin arrives before join returns and on the caller's thread, whereas the
		// Gensee SDK reports it later from its own thread, after reaching the server.
		listener.onJoin(JOIN_OK);
		for (Player other : others) {
			if (other.playListener != null) {
				other.playListener.onUserJoin(self);
			}
		}
	}

	public void leave() {
		if (room == null) {
			return;
		}
		List<Player> others;
		synchronized (rooms) {
			List<Player> members = rooms.get(room);
			members.remove(this);
			if (members.isEmpty()) {
				rooms.remove(room);
			}
			others = new ArrayList<Player>(members);
			room = null;
		}
		for (Player other : others) {
			if (other.playListener != null) {
				other.playListener.onUserLeave(self);
			}
		}
		if (playListener != null) {
			playListener.onLeave(LEAVE_NORMAL);
		}
	}

	public void release(Context context) {
		leave();
		playListener = null;
		chatListener = null;
		qaListener = null;
		voteListener = null;
		videoView = null;
		docView = null;
	}

	/** The user this player joined as; null before join. */
	public UserInfo getSelfInfo() {
		return self;
	}

	public void setOnChatListener(OnChatListener listener) {
		chatListener = listener;
	}

	public void setOnQaListener(OnQaListener listener) {
		qaListener = listener;
	}

	public void setOnVoteListener(OnVoteListener listener) {
		voteListener = listener;
	}

	public void setGSVideoView(GSVideoView view) {
		videoView = view;
	}

	public void setGSDocViewGx(GSDocViewGx view) {
		docView = view;
	}

	public void chatToPublic(ChatMsg msg, OnTaskRet ret) {
		List<Player> members = members();
		if (members == null) {
			ret.onTaskRet(false, -1, "not joined");
			return;
		}
		sentChats.add(msg);
		for (Player other : members) {
			if (other != this && other.chatListener != null) {
				other.chatListener.onChatWithPublic(msg);
			}
		}
		ret.onTaskRet(true, 0, "");
	}

	public void question(String questionId, String question) {
		if (room != null) {
			sentQuestions.add(question);
		}
	}

	public void voteSubmit(VotePlayerGroup group) {
		if (room == null) {
			return;
		}
		group.addVote();
		submittedVotes.add(group);
		if (voteListener != null) {
			voteListener.onVoteSubmitRet(VOTE_SUBMIT_OK);
		}
	}

	private List<Player> members() {
		synchronized (rooms) {
			List<Player> members = room == null ? null : rooms.get(room);
			return members == null ? null : new ArrayList<Player>(members);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
