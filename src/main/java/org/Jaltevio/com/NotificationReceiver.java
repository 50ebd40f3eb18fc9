/*
 * Broadcast receiver that posts a reminder notification unless the app is already in front. It
 * first resolves its own package name and compares it with the top and base activities of the
 * foreground task. It returns early if both match or if the name cannot be found. Otherwise it
 * builds a vibrating, auto-cancelling notification whose text comes from the notificationTitle
 * extra and whose tap opens I_am_a_Soldier.
 */
package org.Jaltevio.com;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.beltevik.tzb.uc.R;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the most recent task, the one in front, is checked.
		List<ActivityManager.RunningTaskInfo> list = am
				.getRunningTasks(1);
		String myPackageName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			myPackageName = pi.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 应用在前台运行时不发通知
		if(myPackageName.length()>0){
			if (!list.isEmpty()) {
				ActivityManager.RunningTaskInfo info = list.get(0);
				if (info.topActivity.getPackageName().equals(myPackageName) && 
						info.baseActivity.getPackageName().equals(myPackageName)) {
					Log.e("proc exist", "cancel broadcast");
					return;
				}
			}
		} else {
			return;
		}
		NotificationManager nm = (NotificationManager) 
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 通知图标
		int icon = R.drawable.icon;
		// 这个参数是通知提示闪出来的值.
		CharSequence tickerText = context.getString(R.string.app_name);	/////
		long when = System.currentTimeMillis();
		// 点击这个通知后要跳转的内容.
		Intent notificationIntent = new Intent(context, I_am_a_Soldier.class);
		String extInfo = intent.getStringExtra("notificationTitle");
		// A missing extra shows the literal text "null" as both ticker and content text.
		if(extInfo==null)
			extInfo = "null";
		tickerText = extInfo;
		CharSequence contentTitle = context.getString(R.string.app_name);
		CharSequence contentText = extInfo;
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// 点击这个通知后要跳转的内容.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		// 创建通知
		Notification notification = new Notification(icon, tickerText, when);
		// 添加振动提示
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// 点击后自动清除通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 设置通知的事件消息
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// 把Notification传递给NotificationManager,type作为id
		int type = intent.getIntExtra("type", 0);
		
		// Because the id comes from the type extra (default 0), a second broadcast with the same
		// type, for example 3 and then 3 again, replaces the earlier notification instead of
		// adding a new one.
		nm.notify(type, notification);
	}
}
