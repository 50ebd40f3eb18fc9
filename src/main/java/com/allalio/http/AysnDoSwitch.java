/*
 * The constructor stores the client and account fields and makes sure this class's static
 * HttpClient exists. doSwitch then completes the URL and runs one background request, whose
 * outcome reaches the Handler as exactly one Message. The client is built once and reused by every
 * instance through a thread-safe connection manager. doSwitch changes the url and resultJson
 * fields, so each instance serves a single call.
 */
package com.allalio.http;

import android.os.Handler;
import android.os.Message;

import com.allalio.util.LyConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts the switch credentials to Game/auth_code on a background thread. A non-empty response body
 * reaches the Handler as LyConstants.SWITCH_RESULT with the body as obj. Otherwise it arrives as
 * LyConstants.HTTP_ERROR.
 */
public class AysnDoSwitch {
	private Handler handler;
	/**
	 * Holds only the relative path until doSwitch prefixes LyConstants.SERVER_URL in place.
	 */
	private String url="Game/auth_code";

	private String client_id, client_mac, username, password;
	/**
	 * Fixed request type sent in the method form field. The constructor never sets it.
	 */
	private String method = "switch";

	/**
	 * Written only from a 200 response body. A 200 reply with an empty body is therefore also
	 * reported as HTTP_ERROR.
	 */
	private String resultJson="";
	private static HttpClient customerHttpClient = null;
	private static final String CHARSET = "UTF-8";

	public AysnDoSwitch(Handler handler, String client_id, String client_mac,
			String username, String password) {
		super();
		this.handler = handler;
		this.client_id = client_id;
		this.client_mac = client_mac;
		this.username = username;
		this.password = password;

		// Called here so the static client exists before the worker thread uses it.
		getHttpClient();
	}

	public void doSwitch() {
		url = LyConstants.SERVER_URL + url;
		new Thread() {
			public void run() {
				HttpPost post = new HttpPost(url);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("client_id", client_id));
				// The server's pid field carries client_mac.
				params.add(new BasicNameValuePair("pid", client_mac));
				params.add(new BasicNameValuePair("username", username));
				params.add(new BasicNameValuePair("password", password));
				params.add(new BasicNameValuePair("method", method));

				// An exception or a non-200 status leaves resultJson unchanged. The empty check
				// below then reports LyConstants.HTTP_ERROR.
				try {
					// -- POST 設置表單參數
					HttpEntity reqEntity = new UrlEncodedFormEntity(params,
							CHARSET);
					post.setEntity(reqEntity);

					HttpResponse resp = customerHttpClient.execute(post);
					if (resp.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = resp.getEntity();
						resultJson = EntityUtils.toString(entity);
					} else {
						// Consuming the rest of a non-200 body lets the pooled connection be
						// reused.
						resp.getEntity().consumeContent();
					}
				} catch (Exception e) {
				}

				if (!resultJson.equals("")) {
					// found
					Message message = handler.obtainMessage(
							LyConstants.SWITCH_RESULT, resultJson);
					// The message is handled on the thread that owns handler's Looper, not on this
					// worker thread.
					handler.sendMessage(message);
				} else {
					// no found
					Message message = handler
							.obtainMessage(LyConstants.HTTP_ERROR);
					handler.sendMessage(message);
				}
			}
		}.start();

	}

	/**
	 * Synchronized so that concurrent first calls build only one client, which stays separate from
	 * AysnDoGetOrder's client. It waits up to 10 s for a pooled connection and up to 60 s each to
	 * connect and between reads.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (null == customerHttpClient) {
			HttpParams params = new BasicHttpParams();

			// 设置一些基本参数
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET);
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams
					.setUserAgent(
							params,
							"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

			// 超时设置
			/* 从连接池中取连接的超时时间 */
			ConnManagerParams.setTimeout(params, 10000);
			/* 连接超时 */
			HttpConnectionParams.setConnectionTimeout(params, 60000);
			/* 请求超时 */
			HttpConnectionParams.setSoTimeout(params, 60000);

			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			// HTTPS goes through the library's default SSL socket factory on port 443, and plain
			// HTTP uses port 80.
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			customerHttpClient = new DefaultHttpClient(conMgr, params);
		}
		return customerHttpClient;
	}

}
