/*
 * Launch activity that starts the UC game SDK, signs the player in through it, and then hands off
 * to StartGame. onCreate configures the SDK and calls initSDK. Only a success code 0 in the init
 * callback starts login. A successful login stores an encoded session string in
 * StartGame._yyhSession, starts StartGame and finishes this activity. While that runs, the
 * activity applies a saved orientation and shows the login_bg layout, and the back key goes
 * through dispatchKeyEvent and onKeyDown to dialog, which opens the SDK exit flow.
 */
package org.Jaltevio.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;

import com.beltevik.tzb.uc.R;

import java.net.URLEncoder;

public class I_am_a_Soldier extends Activity{
	private int storedPreference;
    private static ExitListener exitListener = null;

	public static final int LOGLEVEL_ERROR = 0;	//错误，不可能用户的用户错误引起。
	public static final int LOGLEVEL_WARN  = 1;	//警告，用户的某些操作引起
	public static final int LOGLEVEL_DEBUG = 2;	//信息，试用阶段的信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UCLogLevel loglevel = UCLogLevel.DEBUG;
		// The switch tests the constant LOGLEVEL_DEBUG, so only the DEBUG case runs and loglevel
		// stays UCLogLevel.DEBUG; putting LOGLEVEL_ERROR or LOGLEVEL_WARN here would select the
		// other levels.
		switch(LOGLEVEL_DEBUG){
		case LOGLEVEL_ERROR:
			loglevel = UCLogLevel.ERROR;
			break;
		case LOGLEVEL_WARN:
			loglevel = UCLogLevel.WARN;
			break;
		case LOGLEVEL_DEBUG:
			loglevel = UCLogLevel.DEBUG;
			break;
		}
		GameParamInfo gp = new GameParamInfo();
		gp.setGameId(545153);
		gp.setCpId(40125);
		gp.setServerId(0);
		
		//设置横屏或者竖屏,横屏UCOrientation.LANDSCAPE,竖屏UCOrientation.PORTRAIT			
		UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE); 																//横竖屏设置
		
		//初试化sdk开始
		try {
		    // initSDK answers asynchronously, and login is started only from inside this callback
		    // on code 0, because the login callback logs code -10 as a login attempted without
		    // initialization.
		    UCGameSDK.defaultSDK().initSDK(this, loglevel, false, gp, new UCCallbackListener<String>() {
				
		        @Override
		        public void callback(int code, String msg) {
		        	System.out.println("msg:"+msg);
					if (code==0) {
		                //初始化SDK成功,在回调函数里进行登录操作。
						try {
							Log.e("I_am_a_Soldier","login 2");
							UCGameSDK.defaultSDK().login(I_am_a_Soldier.this, new UCCallbackListener<String>() {
		                        @Override
		                        public void callback(int code, String msg) {
		                			if(code == 0){
		        						Log.e("I_am_a_Soldier","login 登录成功");
		        						String sid = UCGameSDK.defaultSDK().getSid();
		        						Log.e("I_am_a_Soldier","login uid:" + sid);
		        		        		// For sid "abc" this gives "123/uid/123/name/abc", which
		        		        		// URLEncoder turns into "123%2Fuid%2F123%2Fname%2Fabc"
		        		        		// because slashes are escaped; the static field is set
		        		        		// before startActivity so the value is in place when
		        		        		// StartGame starts.
		        		        		String allinfo = "123"+"/uid/"+"123"+"/name/"+sid;
		        		        		StartGame._yyhSession = URLEncoder.encode(allinfo);
		        		        		
		        		        		//go to game
		        		        		Intent intent = new Intent();
		        		        		intent.setClass(I_am_a_Soldier.this, StartGame.class);
		        		        		startActivity(intent);
		        		        		// finish removes this activity from the back stack, so the
		        		        		// back key in StartGame does not return to the login
		        		        		// screen.
		        		        		finish();
		        					}
		        					if(code == -600){
		        						Log.e("I_am_a_Soldier","login 登录界面关闭");
		        					}
		        					if(code == -10){
		        						Log.e("I_am_a_Soldier","login 没有初始化就进行登录调用");
		        					}
		                        }
		                    });
						} catch (UCCallbackListenerNullException e) {
							Log.e("I_am_a_Soldier","login error");
							e.printStackTrace();
						}
					} else if (code == -100) {
						Log.e("I_am_a_Soldier","if (code == UCGameSDKStatusCode.INIT_FAIL)");

					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
		    e.printStackTrace();
		    Log.e("I_am_a_Soldier","init error");
		}
		
		Log.e("I_am_a_Soldier","login 1");

		// A stored 0, or a missing "mykey", gives landscape and any other value gives portrait;
		// this runs right after initSDK is called, without waiting for its callback.
		storedPreference = getSharedPreferences("mycfg",Context.MODE_PRIVATE).getInt("mykey", 0);
		if(storedPreference == 0){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		autologin();
	}

	public void autologin() {
		setContentView(R.layout.login_bg);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back key event is consumed here: only the first ACTION_DOWN with repeat count 0
		// reaches onKeyDown, while key-up and repeated events return true with no action, so the
		// default back handling never closes the activity.
		boolean dealwith = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				onKeyDown(KeyEvent.KEYCODE_BACK, event);
			}
			dealwith = true;
		} else {
			dealwith = super.dispatchKeyEvent(event);
		}
		return dealwith;
	}
	
	  protected void dialog() {
			UCGameSDK.defaultSDK().exitSDK(this, new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String exitMsg) {
					// -702: 用户确认退出SDK
					if(-702 == code){
						Log.e("UCGameSDK", "退出SDK");
						if (exitListener == null) {
	                        exitListener = new ExitListener();
	                    }
						System.exit(0);
                    }
				}
			});
		}  

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {   
            dialog();
		}
		// Always returns false, reporting the key as unhandled.
		return false;
	}
}
