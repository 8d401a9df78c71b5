/*
 * Supplies Referer values from ZXYApplication for outgoing connections and for media playback
 * headers, and adds nothing when the stored value is empty.
 */
package com.pelvolix.mlds.component.http;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class HttpURLConnectionUtils {
	public static void addHeader(HttpURLConnection con){
		// Reads getReferer2, a different getter from the one the media-play method below uses.
		if(!StringUtils.isEmpty(ZXYApplication.getReferer2()))
			con.addRequestProperty("Referer", ZXYApplication.getReferer2());
	}
	public static Map<String, String> addHeaderMediaPlay(){
		if(!StringUtils.isEmpty(ZXYApplication.getReferer())){
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("headers", ZXYApplication.getReferer());
			return headers;
		}
		// Callers receive null rather than an empty map when getReferer is empty; otherwise they
		// get one entry under the key "headers".
		return null;
	}
}
