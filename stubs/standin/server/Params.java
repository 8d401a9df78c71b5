/*
 * Stand-in for the app's learning server: reads the request params the app sends (query string,
 * form body, multipart body, whose files are kept and given as their address, and the "json" form
 * field in which the app's HttpUtils packs its whole parameter map).
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

final class Params {

	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private Params() {
	}

	/** Keeps an uploaded file and answers the address it is served at. */
	interface Uploads {
		String keep(String fileName, byte[] content) throws IOException;
	}

	static Map<String, String> parse(String rawQuery, String contentType, byte[] body, Uploads uploads) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		parseForm(rawQuery, params);
		if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(contentType, body, params, uploads);
		} else if (body.length > 0) {
			parseForm(new String(body, UTF8), params);
		}
		String json = params.get("json");
		if (json != null && json.trim().startsWith("{")) {
			params.remove("json");
			JSONObject object = JSON.parseObject(json);
			for (Map.Entry<String, Object> entry : object.entrySet()) {
				params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
			}
		}
		return params;
	}

	private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, value);
		}
	}

	/** Reads the fields of a multipart body; a part with a filename is kept and its address is the value. */
	private static void parseMultipart(String contentType, byte[] body, Map<String, String> params, Uploads uploads) throws IOException {
		int b = contentType.indexOf("boundary=");
		if (b < 0) return;
		String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String text = new String(body, LATIN1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) continue;
			String headers = part.substring(0, headerEnd);
			String lower = headers.toLowerCase();
			int nameAt = lower.indexOf("name=\"");
			if (nameAt < 0) continue;
			String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
			String value = part.substring(headerEnd + 4);
			if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
			int fileAt = lower.indexOf("filename=\"");
			if (fileAt >= 0) {
				String fileName = headers.substring(fileAt + 10, headers.indexOf('"', fileAt + 10));
				value = uploads.keep(new String(fileName.getBytes(LATIN1), UTF8), value.getBytes(LATIN1));
			} else {
				value = new String(value.getBytes(LATIN1), UTF8);
			}
			params.put(new String(name.getBytes(LATIN1), UTF8), value);
		}
	}
}
