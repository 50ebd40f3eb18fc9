/*
 * Sends a payment-order request to the server and reports the outcome through a Handler. The
 * constructor stores the nine order fields and makes sure the class-wide HttpClient exists.
 * getOrder then completes the URL and starts one background thread that form-posts the fields and
 * sends exactly one Message to the Handler. The client is built once and reused by every instance
 * through a thread-safe connection manager. getOrder changes the url and resultJson fields, so
 * each instance serves a single getOrder call.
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
 * Posts an order request on a background thread and reports the result to the given Handler. A
 * non-empty response body arrives as LyConstants.ORDER_RESULT with the body as obj. Otherwise it
 * arrives as LyConstants.HTTP_ERROR.
 */
public class AysnDoGetOrder {
	private Handler handler;
	/**
	 * Holds only the relative path until getOrder prefixes LyConstants.SERVER_URL in place. After
	 * one call it holds the full URL.
	 */
	private String url="Pay/order";

	private String uid;
	private String amount;
	private String app_order_id;
	private String app_uid;
	private String notify_uri;
	private String product_name;
	private String product_id;
	private String app_username;
	private String access_token;

	/**
	 * Starts empty and is written only from a 200 response, so an empty value at the check below
	 * means no usable body came back.
	 */
	private String resultJson="";
	/**
	 * Shared by every instance of this class and created lazily by getHttpClient. AysnDoSwitch
	 * keeps a separate client of its own.
	 */
	private static HttpClient customerHttpClient = null;
	private static final String CHARSET = "UTF-8";

	public AysnDoGetOrder(Handler handler, String uid, String amount,
			String app_order_id, String app_uid, String notify_uri,
			String product_name, String product_id, String app_username,
			String access_token) {
		super();
		this.handler = handler;
		this.uid = uid;
		this.amount = amount;
		this.app_order_id = app_order_id;
		this.app_uid = app_uid;
		this.notify_uri = notify_uri;
		this.product_name = product_name;
		this.product_id = product_id;
		this.app_username = app_username;
		this.access_token = access_token;

		// Called here so the static client exists before the worker thread calls execute on it.
		// The return value is not needed.
		getHttpClient();
	}

	public void getOrder() {
		url = LyConstants.SERVER_URL + url;
		// Network work runs off the calling thread, and its outcome comes back only as a message
		// to handler.
		new Thread() {
			public void run() {
				HttpPost post = new HttpPost(url);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("uid", uid));
				params.add(new BasicNameValuePair("amount", amount));
				params.add(new BasicNameValuePair("app_order_id", app_order_id));
				params.add(new BasicNameValuePair("app_uid", app_uid));
				params.add(new BasicNameValuePair("notify_uri", notify_uri));
				params.add(new BasicNameValuePair("product_name", product_name));
				params.add(new BasicNameValuePair("product_id", product_id));
				params.add(new BasicNameValuePair("app_username", app_username));
				params.add(new BasicNameValuePair("access_token", access_token));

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
						// reused, and resultJson stays empty.
						resp.getEntity().consumeContent();
					}
				} catch (Exception e) {
				}

				// An empty body and a failed request look the same here: both send HTTP_ERROR.
				if (!resultJson.equals("")) {
					// found
					Message message = handler.obtainMessage(
							LyConstants.ORDER_RESULT, resultJson);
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
	 * Synchronized so that threads racing on first use build only one client, and later calls
	 * return the cached one. It waits up to 10 s for a pooled connection and up to 60 s each to
	 * connect and between reads.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (null == customerHttpClient) {
			HttpParams params = new BasicHttpParams();

			// 设置一些基本参数
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET);
			// With this setting each POST sends an Expect: 100-continue header and waits for the
			// server's reply before it sends the body.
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
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			// The thread-safe manager lets worker threads from several instances use this one
			// client at the same time.
			customerHttpClient = new DefaultHttpClient(conMgr, params);
		}
		return customerHttpClient;
	}
}
