package com.allalio.http;

import android.os.Handler;
import android.os.Message;

import com.allalio.util.LyConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Posts the device check to Game/auth_code on a background thread. A non-empty response body
 * reaches the Handler as LyConstants.CHECK_RESULT with the body as obj. Otherwise it arrives as
 * LyConstants.HTTP_ERROR.
 */
public class AysnDoCheck {
	private Handler handler;
	private String url = "Game/auth_code";

	private String client_id, client_mac;

	private static final String CHARSET = "UTF-8";

	public AysnDoCheck(Handler handler, String client_id, String client_mac) {
		super();
		this.handler = handler;
		this.client_id = client_id;
		this.client_mac = client_mac;

		AysnDoSwitch.getHttpClient();
	}

	public void doCheck() {
		post("check", LyConstants.CHECK_RESULT);
	}

	/**
	 * Posts client_id, pid (the client_mac), the given fields and method, and reports the body to
	 * the Handler as what, or LyConstants.HTTP_ERROR when there is none.
	 */
	protected void post(final String method, final int what, NameValuePair... fields) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("client_id", client_id));
		params.add(new BasicNameValuePair("pid", client_mac));
		params.addAll(Arrays.asList(fields));
		params.add(new BasicNameValuePair("method", method));
		new Thread() {
			public void run() {
				HttpPost post = new HttpPost(LyConstants.SERVER_URL + url);
				String resultJson = "";
				try {
					post.setEntity(new UrlEncodedFormEntity(params, CHARSET));
					HttpResponse resp = AysnDoSwitch.getHttpClient().execute(post);
					if (resp.getStatusLine().getStatusCode() == 200) {
						HttpEntity entity = resp.getEntity();
						resultJson = EntityUtils.toString(entity);
					} else {
						resp.getEntity().consumeContent();
					}
				} catch (Exception e) {
				}

				Message message;
				if (!resultJson.equals("")) {
					message = handler.obtainMessage(what, resultJson);
				} else {
					message = handler.obtainMessage(LyConstants.HTTP_ERROR);
				}
				handler.sendMessage(message);
			}
		}.start();
	}
}
