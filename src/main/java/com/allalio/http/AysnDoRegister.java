package com.allalio.http;

import android.os.Handler;

import com.allalio.util.LyConstants;

/**
 * Posts a new user's credentials to Game/auth_code on a background thread. A non-empty response
 * body reaches the Handler as LyConstants.REGISTER_RESULT. Otherwise it arrives as
 * LyConstants.HTTP_ERROR.
 */
public class AysnDoRegister extends AysnDoLogin {

	public AysnDoRegister(Handler handler, String client_id, String client_mac,
			String username, String password) {
		super(handler, client_id, client_mac, username, password);
	}

	public void doRegister() {
		post("register", LyConstants.REGISTER_RESULT);
	}
}
