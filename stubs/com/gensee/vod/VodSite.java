package com.gensee.vod;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

/**
 * Stand-in for the Gensee live SDK's VodSite: looks up a recording on the site. The recording
 * is named by its number, which serves as its id here (onVodObject); missing domain or number
 * answers onVodErr(-107).
 */
public class VodSite {
	public static final int ERR_PARAM = -107;

	private OnVodListener listener;
	private boolean box;

	public VodSite(Context context) {
	}

	public void setBox(boolean box) {
		this.box = box;
	}

	public void setVodListener(OnVodListener listener) {
		this.listener = listener;
	}

	public void getVodObject(InitParam param) {
		if (listener == null) {
			return;
		}
		if (param == null || isEmpty(param.getDomain()) || isEmpty(param.getNumber())) {
			listener.onVodErr(ERR_PARAM);
			return;
		}
		// In this stub, onVodObject arrives before getVodObject returns and on the caller's
		// thread, whereas the Gensee SDK answers only after asking the site.
		listener.onVodObject(param.getNumber());
	}

	public void release() {
		listener = null;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public interface OnVodListener {
		void onChatHistory(String vodId, List<ChatMsg> chatMsgs, int pageIndex, boolean more);

		void onQaHistory(String vodId, List<QAMsg> qaMsgs, int pageIndex, boolean more);

		void onVodErr(int errCode);

		void onVodObject(String vodId);

		void onVodDetail(VodObject vodObject);
	}
}
