/*
 * Sends GET and POST requests through one shared AsyncHttpClient. The static block sets that
 * client up with a 30-second timeout, a referer header and, when one can be built, a
 * client-certificate SSL factory. The Map-based get and post turn their map into a single "json"
 * parameter via getRequestParams and log it. The RequestParams overloads pass params through
 * unchanged.
 */
package com.pelvolix.mlds.common.utils;

import com.hqft.mlds.business.main.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.business.main.ZXYApplication;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpUtils {

	private static final String TAG = "AsyncHttpClient RequestParams";

	/**
	 * One shared client for the whole process; its key stores are read through
	 * ZXYApplication.mContext, so that must be set before this class is first loaded.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	
	static {
		 client.setTimeout(30000); // 设置网络请求超时
		client.addHeader("referer", "http://learning.example/zxy-student-web/");//设置请求头
		// getSocketFactory returns null on any failure, and the client then keeps its default SSL
		// setup instead of failing class loading.
		SSLSocketFactory sf = getSocketFactory();
		if (sf != null) {
			client.setSSLSocketFactory(sf);
		}
	}
	
	//设置安全证书
	public static SSLSocketFactory getSocketFactory(){
		KeyStore keyStore;
		KeyStore trustStore ;
		InputStream ksIn;
		InputStream tsIn;
		SSLSocketFactory sf = null;
		//客户端密钥库的密钥库类型为“pkcs12”
		try {
			keyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
			trustStore=KeyStore.getInstance(KEY_STORE_TYPE_BKS);
			
			// Both stores come from raw resources: client is loaded as PKCS12 and pelvolix as BKS,
			// and both are opened with the same password.
			ksIn=ZXYApplication.mContext.getResources().openRawResource(R.raw.client);
			tsIn=ZXYApplication.mContext.getResources().openRawResource(R.raw.pelvolix);
			
			try {
				keyStore.load(ksIn, KEY_STORE_PASSWORD.toCharArray());
				trustStore.load(tsIn,KEY_STORE_PASSWORD.toCharArray());
			} finally {
				try { ksIn.close(); }  catch (Exception ignore){ignore.printStackTrace();}
				try { tsIn.close(); }  catch (Exception ignore){ignore.printStackTrace();}
			}

			// The key store password is passed again here to unlock the private key entry used for
			// client authentication.
			sf = new SSLSocketFactory(keyStore, KEY_STORE_PASSWORD, trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);// 校验主机名

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sf;
	}
	
	// 客户端密钥的密钥库类型
	private static final String KEY_STORE_TYPE_P12 = "PKCS12";

	// 信任证书验证的密钥库类型
	private static final String KEY_STORE_TYPE_BKS = "bks";
	// 客户端密钥密码
	private static final String KEY_STORE_PASSWORD = "<KEY_STORE_PASSWORD>";
	// 信任证书密码
	private static final String KEY_STORE_TRUST_PASSWORD ="<KEY_STORE_PASSWORD>";
	
	/**
	 * 发送get请求
	 * @param url 接口
	 * @param val 参数
	 * @param responseHandler 返回内容
	 */
	public static void get(String url, Map<String, Object> val, AsyncHttpResponseHandler responseHandler){
		client.get(url, getRequestParams(url, val), responseHandler);
	}
	
	/**
	 * 发送get请求
	 * @param url 接口
	 * @param params 参数
	 * @param responseHandler 返回内容
	 */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler){
		client.get(url, params, responseHandler);
	}
	
	public static void post(String url, Map<String, Object> val, AsyncHttpResponseHandler responseHandler){
		client.post(url, getRequestParams(url, val), responseHandler);
	}
	
	/**
	 * Despite its name, this sends a POST with the given params.
	 */
	public static void httpParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler){
		client.post(url, params, responseHandler);
	}
	
	public static AsyncHttpClient getClient() {
		return client;
	}
	
	/**
	 * 将map封装成对象传送
	 * @param val 请求参数
	 * @return
	 */
	public static RequestParams getRequestParams(String url,Map<String, Object> val){
		RequestParams params = new RequestParams();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("url = " + url);
		// With an empty map nothing is added, so the request carries no parameters and only "url =
		// ..." is logged. For example, url "u" and {id=3} log "url = u,Parameter = [id=3,]" and
		// send json set to mapToJson of that map.
		if(!MapUtils.isEmpty(val)){
			stringBuffer.append(",Parameter = [");
			for(Map.Entry<String, Object>  entry: val.entrySet()) {
				stringBuffer.append(entry.getKey() + "=" + entry.getValue() + ",");
			}
			stringBuffer.append("]");
			params.put("json", JsonUtils.mapToJson(val));
			LogUtils.getLogger().i(TAG, JsonUtils.mapToJson(val));
		}
		LogUtils.getLogger().i(TAG, stringBuffer.toString());
		return params;
	}
	
}
