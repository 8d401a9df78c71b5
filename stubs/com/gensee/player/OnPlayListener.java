package com.gensee.player;

import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

/**
 * Stand-in for the Gensee live SDK's OnPlayListener: the room events a Player reports (join
 * result, leave, participants, video, errors...). onJoin result 6 means joined; onLeave 1 means
 * a normal leave; onErr -107 means wrong join parameters.
 */
public interface OnPlayListener {
	void onJoin(int result);

	void onUserJoin(UserInfo userInfo);

	void onUserLeave(UserInfo userInfo);

	void onUserUpdate(UserInfo userInfo);

	void onRosterTotal(int total);

	void onReconnecting();

	void onLeave(int result);

	void onCaching(boolean isCaching);

	void onDocSwitch(int docId, String docName);

	void onVideoBegin();

	void onVideoEnd();

	void onVideoSize(int width, int height, boolean isAs);

	void onAudioLevel(int level);

	void onErr(int errCode);

	void onPublicMsg(long userId, String msg);

	void onLiveText(String language, String text);

	void onRollcall(int timeout);

	void onLottery(int cmd, String info);

	void onFileShare(int cmd, String fileName, String fileUrl);

	void onFileShareDl(int ret, String fileUrl, String fileSavePath);

	void onInvite(int type, boolean isOpen);

	void onMicNotify(int notify);

	void onCameraNotify(int notify);

	void onScreenStatus(boolean isAs);

	void onModuleFocus(int moduleId);

	void onIdcList(List<PingEntity> list);

	void onSubject(String subject);

	void onThirdVote(String url);

	void onGetUserInfo(UserInfo[] userInfos);

	void onGotoPay(PayInfo payInfo);

	void onLiveInfo(LiveInfo liveInfo);

	void onRedBagTip(RewardResult rewardResult);

	void onRewordEnable(boolean enable, boolean show);

	void onVideoDataNotify();
}
