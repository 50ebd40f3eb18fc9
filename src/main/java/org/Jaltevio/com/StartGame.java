/*
 * Runs the game as a Cocos2d-x activity that loads the native engine library and wires it to the
 * UC game SDK and to JniHelper. onCreate creates and shows the SDK float button, hands the device
 * MAC address, the activity and the static session string to JniHelper, then picks the screen
 * orientation from a saved preference. Back presses go from dispatchKeyEvent to onKeyDown and then
 * to dialog, which asks the SDK to exit and ends the process on one result code. setReminder turns
 * a reminder type and a delay into day, hour and minute offsets for refreshAlarm, which keeps one
 * scheduled broadcast alarm per type.
 */
package org.Jaltevio.com;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class StartGame extends Cocos2dxActivity{

	static{
	   // Runs once when the class is initialised, so the native library is loaded before any
	   // instance's onCreate.
	   System.loadLibrary("cocos2dcpp");
   	}
   
   @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		try {
			// The callback ignores code and msg and only creates the shared floatMenuListener the
			// first time it fires; both SDK exceptions are printed and swallowed so startup goes
			// on.
			UCGameSDK.defaultSDK().createFloatButton( this,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
								if (floatMenuListener == null ) {
									floatMenuListener = new FloatMenuListener();
								}
						}
					});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (UCFloatButtonCreateException e) {
			e.printStackTrace();
		}
		//显示悬浮按钮
		try {
			// A failure to show the button is logged and ignored, like a failure to create it.
			UCGameSDK.defaultSDK().showFloatButton( this, 0, 50, true);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
		
		// Only "***" or an empty string is logged, so the session value itself never reaches the
		// log.
		Log.e("StartGame", "_yyhSession:" + (_yyhSession != null && _yyhSession.length() > 0 ? "***" : ""));
		// _yyhSession is read here once, so a value assigned after onCreate does not reach
		// JniHelper.
		JniHelper.Init(getLocalMacAddress(),this);
		JniHelper.setYyhSession(_yyhSession);
		
		Log.e("StartGame", "Init结束");
		
		SharedPreferences myPreference = getSharedPreferences("mycfg", Context.MODE_PRIVATE);
		
		// A missing "mykey" yields 0 and so landscape; any non-zero stored value selects portrait.
		storedPreference = myPreference.getInt("mykey", 0);
		if (storedPreference == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		 Log.e("StartGame", "mBar = new YYHToolBar222222222");
	}
    
	private int storedPreference;
	/**
	 * Static, so it is shared by every instance of the activity and survives re-creation within
	 * the same process.
	 */
	private static FloatMenuListener floatMenuListener = null;
	private static ExitListener exitListener = null;
	public static String _yyhSession="";
	
	 public void showMybar()
	 {
	}
	  
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	// The chooser asks for 5/6/5 colour bits, no alpha, 16 depth bits and 8 stencil bits.
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// create a stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        
    	return glSurfaceView;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean bRet = false;        
        
        switch (event.getKeyCode())
        {
			// Back is always consumed, on both down and up, so super never sees it; only the first
			// ACTION_DOWN with repeat count 0 starts the exit flow, so holding the key does not
			// trigger it again.
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) 
				{
					if(event.getRepeatCount() == 0)
					{
						onKeyDown(KeyEvent.KEYCODE_BACK, event);
					}
				}
                bRet = true;
                break;
            default:
            	bRet = super.dispatchKeyEvent(event);
            	break;
        }
        
        return bRet;
    }
    
    protected void dialog() {
    	//退出UC SDK
		 UCGameSDK.defaultSDK().exitSDK(this, new UCCallbackListener<String>() {

             @Override
             public void callback(int code, String msg) {
                 // Code -703 and any code other than -702 do nothing, so the game keeps running;
                 // only -702 leads to System.exit(0).
                 if(-703 != code){
                         if(-702 == code){  //sdk账号服务退出
                        	 Log.e("UCGameSDK", "退出SDK");
             					
     						if ( exitListener == null ) {
     							exitListener = new ExitListener();
     						}
     						
                        	 System.exit(0);
                         }
                 }
             }
         });
	 }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Always returns false; when called from dispatchKeyEvent that return value is not used.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
    		dialog();
    		}
    		return false;
    		}

	/**
	 * Reads the address from the current Wi-Fi connection info; the result goes to JniHelper.Init.
	 */
	public String getLocalMacAddress()
	{
		WifiManager wifi;
		wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress(); 
	}
	
	//按通知类型设置本地提醒
	public void setReminder(int type, int time)
	{
		Log.e("I_am_a_Soldier", "z");

		// Types 101 to 104 ignore time and use fixed delays of 1, 2, 5 and 10 days; any type not
		// listed schedules nothing.
		switch (type) {
			case 101:
				
					refreshAlarm(type, "老大，快醒醒，该出任务啦！",1,0,0);			
				
				break;
			//102 任务时间提醒
			case 102:
				
					refreshAlarm(type, "睡着了吗……任务时间到了！",2,0,0);	

				break;
			case 103:
				
					refreshAlarm(type, "我等到花儿也谢了……哦喔噢",5,0,0);	
				
				break;
			case 104:
				
					refreshAlarm(type, "队伍快解散了！快回来吧老大！",10,0,0);	

				break;
			//105 体力已完全恢复
			case 105:
				
				// Splits a delay in seconds, e.g. 90061 gives day 1 (90061/86400), hour 1
				// (3661/3600) and minute 1 (61/60); leftover seconds are dropped.
				int day105 = time / 86400;
				int hour105 = (time % 86400) / 3600;
				int minute105 = (time % 86400) % 3600 / 60;
				
					refreshAlarm(type, "体力已完全恢复，战斗的时间到了！",
							day105,hour105,minute105);	
				
				break;
			//108军费冷却时间结束
			case 108:
				
					int day108 = time / 86400;
					int hour108 = (time % 86400) / 3600;
					int minute108 = (time % 86400) % 3600 / 60;
					
						refreshAlarm(type, "军费冷却时间结束，继续走起！",
								day108,hour108,minute108);	
				break;
			//109强化冷却时间结束
			case 109:
				
					int day109 = time / 86400;
					int hour109 = (time % 86400) / 3600;
					int minute109 = (time % 86400) % 3600 / 60;
					
						refreshAlarm(type, "强化冷却时间结束，继续走起！",
								day109,hour109,minute109);	
				break;
			//110竞技场冷却时间结束
			case 110:
			
					int day110 = time / 86400;
					int hour110 = (time % 86400) / 3600;
					int minute110 = (time % 86400) % 3600 / 60;
					
						refreshAlarm(type, "竞技场冷却时间结束，继续走起！",
								day110,hour110,minute110);	
				
				break;
			//111午时体力已恢复
			case 111:
				
					// Example: at 10:30 the target 12 gives 5400 seconds, so day 0, hour 1, minute
					// 30; 111 and 114 share this target but use different types, so they are
					// separate alarms.
					int time111 = getCurrentTimeTo(12);
					if(time111 < 0)
						time111 += 86400;
					int day111 = time111 / 86400;
					int hour111 = (time111 % 86400) / 3600;
					int minute111 = (time111 % 86400) % 3600 / 60;
						refreshAlarm(type, "体力已经完全恢复，战斗的时间到了！",
								day111,hour111,minute111);	
				break;
			//112酉时体力已恢复
			case 112:
					int time112 = getCurrentTimeTo(18);
					if(time112 < 0)
						time112 += 86400;
					int day112 = time112 / 86400;
					int hour112 = (time112 % 86400) / 3600;
					int minute112 = (time112 % 86400) % 3600 / 60;
						refreshAlarm(type, "体力已经完全恢复，战斗的时间到了！",
								day112,hour112,minute112);	
				break;
			//113-116 商店刷新：9点、12点、18点、21点
			case 113:
					// Types 113 to 116 repeat the same pattern for 9, 12, 18 and 21 o'clock, and
					// each keeps its own alarm because the type is the request code.
					int time113 = getCurrentTimeTo(9);
					if(time113 < 0)
				    	time113 += 86400;
				    	int day113 = time113/86400;
				    	int hour113 = (time113%86400)/3600;
				    	int minute113 = (time113%86400)%3600/60;
						refreshAlarm(type, "商店已经上架新的货物，赶快来看看吧！",
								day113,hour113,minute113);	

				break;
			case 114:
					int time114 = getCurrentTimeTo(12);
					if(time114 < 0)
				    	time114 += 86400;
				    	int day114 = time114/86400;
				    	int hour114 = (time114%86400)/3600;
				    	int minute114 = (time114%86400)%3600/60;
						refreshAlarm(type, "商店已经上架新的货物，赶快来看看吧！",
								day114,hour114,minute114);	

				break;
			case 115:
					int time115 = getCurrentTimeTo(18);
					if(time115 < 0)
				    	time115 += 86400;
				    	int day115 = time115/86400;
				    	int hour115 = (time115%86400)/3600;
				    	int minute115 = (time115%86400)%3600/60;
						refreshAlarm(type, "商店已经上架新的货物，赶快来看看吧！",
								day115,hour115,minute115);	

				break;
			case 116:
					int time116 = getCurrentTimeTo(21);
					if(time116 < 0)
				    	time116 += 86400;
				    	int day116 = time116/86400;
				    	int hour116 = (time116%86400)/3600;
				    	int minute116 = (time116%86400)%3600/60;
						refreshAlarm(type, "商店已经上架新的货物，赶快来看看吧！",
								day116,hour116,minute116);	

				break;
			default:
				break;
			
		}
	}
	
	//距离下一个指定整点的秒数
	public int getCurrentTimeTo(int hour)
	{
		// Moves today's date in local time to hour:00:00.000; if that moment has passed, one day
		// of milliseconds is added. Example: at 19:00 with hour 18 the difference is -1 h, plus 24
		// h gives 82800 seconds; exactly on the hour gives 0.
		Calendar cal = Calendar.getInstance();
		long nowTime = cal.getTimeInMillis();
		
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		long timeTo = cal.getTimeInMillis();
		
		long dis = timeTo - nowTime;
		
		if(dis < 0 )
		{
			dis += 86400L * 1000L;
		}
		
		return (int)(dis / 1000);
	}
	
	public void refreshAlarm(int type, String text, int day, int hour, int minute)
	{
		Log.e("dfvdgvfdsg", " " + day + " " + hour + " " + minute);
		Log.e(""+ type, text);
		
		// The action string and extras are identical for every reminder except the title and type.
		Intent intent = new Intent("ELITOR_CLOCK");
		intent.putExtra("notificationTitle", text);
		intent.putExtra("type", type);
		
		
		// The type is the request code, so it is what separates one reminder's PendingIntent from
		// another's.
		PendingIntent sender = PendingIntent.getBroadcast(this, type, intent, 0);
	
	    Calendar calendar = Calendar.getInstance();
	    
	    long curTime = System.currentTimeMillis();
	    calendar.setTimeInMillis(curTime);
	    
	    //增加时间
	    calendar.add(Calendar.DATE, day);
	    // Offsets are added to the current time and Calendar carries overflow, e.g. 23:50 plus 20
	    // minutes becomes 00:10 on the next day.
	    calendar.add(Calendar.HOUR_OF_DAY, hour);
	    calendar.add(Calendar.MINUTE, minute);
	
	    // Schedule the alarm, and force the device awake.
	    AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	    // Cancelling first drops any pending alarm for this type, so each type has at most one
	    // scheduled reminder; RTC_WAKEUP fires at wall-clock time and wakes the device.
	    am.cancel(sender);
	    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	    Log.e("zj_finish","finish");
	}
	
	public void setSDKRoleInfo(String roleId, String roleName, String roleLevel, String zoneId, String zoneName)
	{
		Log.e("StartGame", "setSDKRoleInfo");
		// Any exception from building the JSON or submitting it is swallowed, and the logs below
		// run only if submitExtendData returned without throwing.
		try{
            //提交游戏扩展数据
            JSONObject jsonExData = new JSONObject();
            jsonExData.put("roleId",roleId);  //角色id
            jsonExData.put("roleName",roleName);  //角色名
            jsonExData.put("roleLevel",roleLevel);  //等级
            jsonExData.put("zoneId",zoneId);  //游戏区服id
            jsonExData.put("zoneName",zoneName); //游戏区服名称
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
            Log.e("UCGameSDK","提交游戏扩展数据功能调用成功");
            Log.e("StartGame", "StartGame roleId:"+roleId);
            Log.e("StartGame", "StartGame roleName:"+roleName);
            Log.e("StartGame", "StartGame roleLevel:"+roleLevel);
            Log.e("StartGame", "StartGame zoneId:"+zoneId);
            Log.e("StartGame", "StartGame zoneName:"+zoneName);

        }catch(Exception e){}
	}
	
	public void getAvailMem()
	{
		// Only logs free system memory as a human-readable size; nothing is returned.
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		
		Log.d("login","可用内存");
		Log.d("login", "" + Formatter.formatFileSize(this, mi.availMem));
	}
}
