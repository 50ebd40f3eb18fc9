/*
 * Skips any server check and opens the switch-account dialog directly, building a fresh
 * LyDialogFactory for each doSwitch call with the same orientation flag, client values and
 * callback.
 */
package com.allalio.login;

import android.content.Context;

import com.allalio.callback.LyAuthCodeCallback;
import com.allalio.util.LyDialogFactory;

public class LySwitch {
	private Context context;
	private boolean isLandScape;

	private String client_id;
	private String client_mac;

	public LySwitch(Context context, boolean isLandScape, String client_id, String client_mac) {
		this.context = context;
		this.isLandScape = isLandScape;
		this.client_id = client_id;
		this.client_mac = client_mac;
	}

	public void doSwitch(LyAuthCodeCallback authCodeCallback) {
		LyDialogFactory dialogFactory = new LyDialogFactory(context, isLandScape, client_id, client_mac);
		dialogFactory.showSwitchDialog(authCodeCallback);
	}
}
