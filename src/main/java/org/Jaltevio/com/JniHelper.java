/*
 * Static helper that keeps the activity and device MAC given to Init and forwards work to the Ly
 * SDK, to StartGame and to native methods. Init must run first, because every other non-native
 * method here dereferences context or activity. The methods that cast context to StartGame also
 * need Init to have been given a StartGame instance. Results go back through native methods; for
 * example, the login auth code is handed to getLoginJson.
 */
package org.Jaltevio.com;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.allalio.callback.LyAuthCodeCallback;
import com.allalio.login.LyLogin;
import com.allalio.util.LyIntentFactory;

public class JniHelper {
	private static Context context = null;
	private static Activity activity = null;
	private static String macAddr = null;
	private static String MSG_ACT_0 = "msgSpGet_1";
	private static String MSG_ACT_1 = "msgSpGet_2";
	private static String MSG_ACT_2 = "msgSpFull";
	private static String MSG_ACT_3 = "msgShopReresh";
	private static String MSG_ACT_4 = "msgCoolDown";

	public static void Init(String str, Context con) {
		macAddr = str;
		context = con;
		// The cast throws ClassCastException if the Context is not an Activity; activity is needed
		// for runOnUiThread in login and showHHYbar.
		activity = (Activity) context;
		setDeviceMac(macAddr);
		Log.e("login", "public static void Init(String str, Context con)");
		Log.d("login", macAddr);
	}
	
	private static void login(){
		Log.d("login", "this login");
		// LyLogin is built and started on the UI thread, and its auth code arrives in
		// authCodeCallback.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				LyLogin lyLogin = new LyLogin(context, true, "YOUR_LY_APP_ID", macAddr);
				lyLogin.doLogin(authCodeCallback);
			}
		});
	}
	
	private static LyAuthCodeCallback authCodeCallback = new LyAuthCodeCallback() {
		@Override
		public void onSuccessed(String authCode) {
			JniHelper.getLoginJson(authCode);
		}
	};
	
	private static void pay(String money,String description,String user,String uid,String orderid,String app_uid,String notify_url,String product_id,String token)
	{
		Log.d("login", "pay enter");
		Log.d("login", money);
		Log.d("login", description);
		Log.d("login", orderid);
		Log.d("login", user);
		Log.d("login", uid);
		Log.d("login", app_uid);
		Log.d("login", notify_url);
		Log.d("login", product_id);
		// The "" + concatenations leave these String arguments unchanged, except that a null one
		// becomes the text "null".
		context.startActivity(LyIntentFactory.getPayIntent(context, true, money, description, user, "" + uid, "" + orderid, "" + app_uid, notify_url, "" + product_id, token));
    }

	private static void pushInfo(boolean info_push_shop_push_enable) {
		Log.i("info", "info_push_shop_push_enable:" + info_push_shop_push_enable);
	}
	private static void addPushInfo(String str_type,String str_time) {
		Log.e("___PUSH___", "___PUSH___");
		// parseInt throws NumberFormatException on an empty or non-numeric string, so a bad
		// argument fails here before any thread starts.
		final int type = Integer.parseInt(str_type); 
		final int time = Integer.parseInt(str_time); 
		Log.d("login", "TYPE "+type);
		Log.d("login", "TIME "+time);
		// setReminder runs on a new background thread, not on the UI thread.
		Thread thread = new Thread() {
		@Override
		public void run(){
			StartGame mCon = (StartGame) context;
			mCon.setReminder(type,time);
			}
		};
		thread.start();
	}

	private static boolean checkWifi() {
	    boolean isWifi = false;
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm != null) {
	        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        // Returns false when there is no ConnectivityManager, no Wi-Fi network info, or the
	        // Wi-Fi network is not connected.
	        isWifi = info != null && info.isConnected();
	    }
	    return isWifi;
	}

	private static void getAvailMemory()
	{
		// Runs on the calling thread, unlike showHHYbar, which posts its StartGame call to the UI
		// thread.
		StartGame mCon = (StartGame) context;
		mCon.getAvailMem();
	}

	private static void showHHYbar() 
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				StartGame mCon = (StartGame) context;
				mCon.showMybar();
			}
		});
	}

	private static void loginRoleInfo(String _roleId,String _roleName,String _roleLevel,String _zoneId,String _zoneName)
	{
		StartGame mCon = (StartGame) context;
		mCon.setSDKRoleInfo(_roleId,_roleName,_roleLevel,_zoneId,_zoneName);
	}

    public static native void exitApp();
    public static native void getLoginJson(String str);
    public static native void setYyhSession(String str);
    public static native void setDeviceMac(String str);
}
