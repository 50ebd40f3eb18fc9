package com.allalio.http;

import android.os.Handler;

import com.allalio.util.LyConstants;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the login credentials to Game/auth_code on a background thread. A non-empty response body
 * reaches the Handler as LyConstants.LOGIN_RESULT. Otherwise it arrives as LyConstants.HTTP_ERROR.
 */
public class AysnDoLogin extends AysnDoCheck {
	private String username, password;

	public AysnDoLogin(Handler handler, String client_id, String client_mac,
			String username, String password) {
		super(handler, client_id, client_mac);
		this.username = username;
		this.password = password;
	}

	public void doLogin() {
		post("login", LyConstants.LOGIN_RESULT);
	}

	protected void post(String method, int what) {
		super.post(method, what, new BasicNameValuePair("username", username),
				new BasicNameValuePair("password", password));
	}
}
