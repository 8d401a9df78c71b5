package com.valrebex.libgensee;

import android.content.Context;

import com.gensee.entity.InitParam;
import com.valrebex.libgensee.core.GSFastConfig;
import com.valrebex.libgensee.util.ZXYChangeLiveFlag;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the GenseeLive library's entry point, which opens its own live screen for a room
 * and posts a ZXYChangeLiveFlag on the EventBus when that screen opens and when it closes. The
 * live screen can't be had here, so the session ends at once: both flags are posted in turn.
 */
public class GenseeLive {
	public static void startLive(Context context, GSFastConfig config, InitParam param, String liveId) {
		EventBus.getDefault().post(new ZXYChangeLiveFlag(ZXYChangeLiveFlag.FLAG_APP_OPEN, liveId));
		EventBus.getDefault().post(new ZXYChangeLiveFlag(ZXYChangeLiveFlag.FLAG_APP_CLOASE, liveId));
	}
}
