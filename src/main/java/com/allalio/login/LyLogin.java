/*
 * Runs an automatic check with the stored client_id and client_mac, and falls back to an
 * interactive login dialog when the check does not pass. doLogin shows a non-cancelable progress
 * dialog and starts the check with this object's handler. The handler dismisses that dialog and
 * then does one of three things: on HTTP_ERROR it shows a toast, on errno 200 it passes the raw
 * response to the callback, and on any other code it opens LyDialogFactory's login dialog with the
 * same callback.
 */
package com.allalio.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allalio.callback.LyAuthCodeCallback;
import com.allalio.http.AysnDoCheck;
import com.allalio.util.LyConstants;
import com.allalio.util.LyDialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LyLogin {
	private Context context;
	private boolean isLandScape;
	private LyAuthCodeCallback authCodeCallback;

	private ProgressDialog progressDialog;

	private int errno;

	private String client_id;
	private String client_mac;

	public LyLogin(Context context, boolean isLandScape, String client_id, String client_mac) {
		this.context = context;
		this.isLandScape = isLandScape;
		this.client_id = client_id;
		this.client_mac = client_mac;
	}

	public void doLogin(LyAuthCodeCallback authCodeCallback) {
		this.authCodeCallback = authCodeCallback;

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("登录中，请稍后");
		progressDialog.setCancelable(false);
		progressDialog.show();
		AysnDoCheck aysnDoCheck = new AysnDoCheck(handler, client_id, client_mac);
		aysnDoCheck.doCheck();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			String result = (String) msg.obj;
			switch (msg.what) {
			case LyConstants.HTTP_ERROR:
				Toast.makeText(context, "连接服务器失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case LyConstants.CHECK_RESULT:
				errno = parseJson(result);
				if (errno == 200) {
					authCodeCallback.onSuccessed(result);
				} else {
					LyDialogFactory dialogFactory = new LyDialogFactory(context, isLandScape, client_id, client_mac);
					dialogFactory.showLoginDialog(authCodeCallback);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns 0 when the response is not valid JSON or has no integer errno. The handler treats 0
	 * like any other non-200 code and opens the login dialog.
	 */
	private int parseJson(String result) {
		int errno = 0;
		try {
			JSONObject jsonObject = new JSONObject(result);
			errno = jsonObject.getInt("errno");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errno;
	}
}
