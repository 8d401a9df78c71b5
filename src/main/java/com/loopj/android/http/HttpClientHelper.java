/*
 * Builds one shared Apache DefaultHttpClient set up for mutual TLS and returns it on every later
 * call. A PKCS12 client key store and a BKS trust store are read from raw resources and passed to
 * an SSLSocketFactory. That factory is registered for https, and a plain socket factory for http.
 * getHttpClient is synchronized, so concurrent first calls build the client only once. The pooled
 * ThreadSafeClientConnManager lets callers share the instance.
 */
package com.loopj.android.http;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientHelper {
	
	/**
	 * Store types passed to KeyStore.getInstance: the trust store is BKS and the client key store
	 * is PKCS12.
	 */
	private static final String KEY_STORE_TYPE_BKS = "bks";
    private static final String KEY_STORE_TYPE_P12 = "PKCS12";
    /**
     * Passwords for the two stores. KEY_STORE_PASSWORD also unlocks the client private key when
     * the SSLSocketFactory is built.
     */
    private static final String KEY_STORE_TRUST_PASSWORD = "KEY_STORE_TRUST_PASSWORD_PLACEHOLDER";
    private static final String KEY_STORE_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER";

    private static final String VERSION = "1.1";
	private static final int DEFAULT_SOCKET_BUFFER_SIZE = 8 * 1024;
	private static final int DEFAULT_MAX_CONNECTIONS = 10;
	private static final int DEFAULT_SOCKET_TIMEOUT = 30 * 1000;
	/**
	 * Read only while the client is first built; a client already cached keeps the values it was
	 * built with.
	 */
	private static int maxConnections = DEFAULT_MAX_CONNECTIONS;
	private static int socketTimeout = DEFAULT_SOCKET_TIMEOUT;
	private static DefaultHttpClient httpClient;
	
	private HttpClientHelper() {

	}

	public static synchronized DefaultHttpClient getHttpClient(Context context) {
		if (httpClient == null) {
			try {
				BasicHttpParams params = new BasicHttpParams();
				// Time to wait for a free pooled connection: 30 * 1000 = 30000 ms, the same value
				// used below for read and connect timeouts.
				ConnManagerParams.setTimeout(params, socketTimeout);
				// The per-route limit comes from maxConnections and the total limit from the
				// default constant; both are 10 unless maxConnections changes.
				ConnManagerParams.setMaxConnectionsPerRoute(params,
						new ConnPerRouteBean(maxConnections));
				ConnManagerParams.setMaxTotalConnections(params,
						DEFAULT_MAX_CONNECTIONS);
				HttpConnectionParams.setSoTimeout(params, socketTimeout);
				HttpConnectionParams.setConnectionTimeout(params, socketTimeout);
				HttpConnectionParams.setTcpNoDelay(params, true);
				HttpConnectionParams.setSocketBufferSize(params,
						DEFAULT_SOCKET_BUFFER_SIZE);
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
				HttpProtocolParams.setUserAgent(params, String.format(
						"thinkandroid/%s (http://www.thinkandroid.cn)", VERSION));
				
				KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
                KeyStore trustStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);

                InputStream ksIn = context.getResources().openRawResource(R.raw.client);
                InputStream tsIn = context.getResources().openRawResource(R.raw.pelvolix);

                // The finally block closes both streams even when load throws, and it swallows
                // close errors so they cannot replace the load exception.
                try {
                    keyStore.load(ksIn, KEY_STORE_PASSWORD.toCharArray());
                    trustStore.load(tsIn, KEY_STORE_TRUST_PASSWORD.toCharArray());
                } finally {
                    try {
                        ksIn.close();
                    } catch (Exception ignore) {
                    }
                    try {
                        tsIn.close();
                    } catch (Exception ignore) {
                    }
                }
                // The key store supplies the client certificate presented to servers; the trust
                // store decides which server certificates are accepted.
                SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore, KEY_STORE_PASSWORD, trustStore);
                socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https",
						socketFactory, 443));
                schemeRegistry.register(new Scheme("https", socketFactory, 8443));


                ClientConnectionManager manager = new ThreadSafeClientConnManager(
						params, schemeRegistry);

				httpClient = new DefaultHttpClient(manager, params);
			} catch (Exception e) {
				e.printStackTrace();
				return new DefaultHttpClient();
			}
		}
		return httpClient;
	}
	
}
