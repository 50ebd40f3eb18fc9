/*
 * Packs the payment parameters into an explicit Intent for LyPayActivity, storing each one under
 * its parameter name.
 */
package com.allalio.util;

import android.content.Context;
import android.content.Intent;

import com.allalio.activity.LyPayActivity;

public class LyIntentFactory {
	/**
	 * Only builds the Intent; the caller must start it. Each value, including null, is put as
	 * given.
	 */
	public static Intent getPayIntent(Context context, boolean isLandScape, String money, String description,
			String username, String uid, String app_order_id, String app_uid, String notify_url, String product_id,
			String access_token) {
		Intent intent = new Intent(context, LyPayActivity.class);
		intent.putExtra("isLandScape", isLandScape);
		intent.putExtra("money", money);
		intent.putExtra("description", description);
		intent.putExtra("username", username);
		intent.putExtra("uid", uid);
		intent.putExtra("app_order_id", app_order_id);
		intent.putExtra("app_uid", app_uid);
		intent.putExtra("notify_url", notify_url);
		intent.putExtra("product_id", product_id);
		intent.putExtra("access_token", access_token);
		return intent;
	}

}
