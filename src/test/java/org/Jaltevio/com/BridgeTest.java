/*
 * Covers JniHelper's non-account calls as the native game makes them. These include reminders
 * scheduled through AlarmManager and posted as notifications, role info passed to UCGameSDK, the
 * exit prompt on Back, the stored orientation key, and the Wi-Fi, memory and push-flag queries.
 * Results are read from the shadows of the system services, and from ShadowLog where a call only
 * logs.
 */
package org.Jaltevio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class BridgeTest extends GameHarness {
	/**
	 * The title expected for type 105, both in the alarm's Intent and in the notification it leads
	 * to.
	 */
	private static final String STAMINA = "体力已完全恢复，战斗的时间到了！";

	private List<ScheduledAlarm> alarms() {
		AlarmManager am = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		return shadowOf(am).getScheduledAlarms();
	}

	private ScheduledAlarm alarm(int type) {
		for (ScheduledAlarm alarm : alarms()) {
			// A reminder's PendingIntent request code is expected to equal its type, which is how
			// an alarm is found; null means none was set for that type.
			if (shadowOf(alarm.operation).getRequestCode() == type) {
				return alarm;
			}
		}
		return null;
	}

	private void addPushInfo(String type, String time, int alarmCount) throws Exception {
		callJni("addPushInfo", type, time);
		// The call schedules off the calling thread, so this waits for the alarm count, the type's
		// alarm and a "zj_finish" log entry.
		waitFor(() -> alarms().size() == alarmCount && alarm(Integer.parseInt(type)) != null
				&& ShadowLog.getLogsForTag("zj_finish").size() > 0);
		// Clearing the log keeps this call's "zj_finish" entry from satisfying the next wait.
		ShadowLog.clear();
	}

	@Test
	public void remindersSetOneAlarmPerTypeAtTheTimeTheTypeGives() throws Exception {
		long now = System.currentTimeMillis();
		addPushInfo("105", "90125", 1);
		ScheduledAlarm stamina = alarm(105);
		assertEquals(AlarmManager.RTC_WAKEUP, stamina.type);
		// For "90125" the trigger is expected at now + 90120 s; the 5000 ms delta allows for the
		// time between reading now and the call.
		assertEquals(now + (90120 * 1000L), stamina.triggerAtTime, 5000);
		Intent intent = shadowOf(stamina.operation).getSavedIntent();
		assertEquals("ELITOR_CLOCK", intent.getAction());
		assertEquals(STAMINA, intent.getStringExtra("notificationTitle"));
		assertEquals(105, intent.getIntExtra("type", 0));

		addPushInfo("113", "0", 2);
		Calendar shop = Calendar.getInstance();
		// For type 113 the given time "0" is ignored in favour of a clock time. Adding 60000 ms to
		// the trigger must land on 09:00, so the alarm is expected one minute before nine, within
		// the next 24 hours.
		shop.setTimeInMillis(alarm(113).triggerAtTime + 60000);
		assertEquals(9, shop.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, shop.get(Calendar.MINUTE));
		assertTrue(alarm(113).triggerAtTime - now < 86400000L);

		addPushInfo("105", "3600", 2);
		// Adding type 105 again must replace its alarm: the count stays 2 and the trigger moves to
		// now + 3600 s.
		assertEquals(now + 3600000L, alarm(105).triggerAtTime, 5000);
	}

	@Test
	public void firedReminderIsNotifiedUnderItsTypeUnlessTheGameIsInFront() throws Exception {
		addPushInfo("105", "60", 1);
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(game, StartGame.class);
		ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
		// send fires the reminder's PendingIntent; the broadcast it delivers is handled once the
		// main looper idles.
		alarm(105).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// With StartGame on top of the only task, no notification is expected.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.topActivity = home.baseActivity = new ComponentName("com.android.launcher", "Home");
		shadowOf(am).setTasks(Arrays.asList(home, task));
		alarm(105).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// With a launcher on top and the game's task behind it, the reminder is expected to be
		// posted.
		assertNotNull(shadowOf(nm).getNotification(105));

		nm.cancelAll();
		shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		alarm(105).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(nm).getNotification(105);
		assertNotNull(notification);
		assertEquals(STAMINA, notification.tickerText.toString());
		assertEquals(STAMINA, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification id must be the type, 105, and never 0; the title is used both as ticker
		// and as text.
		assertNull(shadowOf(nm).getNotification(0));
	}

	@Test
	public void roleInfoIsHandedToTheUcSdk() throws Exception {
		ShadowLog.clear();
		callJni("loginRoleInfo", "r1", "Tom", "12", "z3", "Zone 3");
		// The five arguments are expected as roleId, roleName, roleLevel, zoneId and zoneName in a
		// loginGameRole submit, which the UCGameSDK class logs.
		assertEquals("submitExtendData loginGameRole {\"roleId\":\"r1\",\"roleName\":\"Tom\",\"roleLevel\":\"12\","
				+ "\"zoneId\":\"z3\",\"zoneName\":\"Zone 3\"}", ShadowLog.getLogsForTag("UCGameSDK").get(0).msg);
	}

	@Test
	public void backShowsTheUcExitPromptAndContinueKeepsPlaying() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The key-up must not open a second prompt.
		assertTrue(prompt == ShadowAlertDialog.getLatestAlertDialog());
		// The negative button is "continue" and calls back with -703, after which the game must
		// keep running.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		assertFalse(game.isFinishing());

		// The launcher activity must show the same prompt on Back.
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
	}

	@Test
	public void storedKeyOfOneGivesPortraitAndNoneLandscape() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, launcher.getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

		// The key is committed synchronously, so the launcher built next reads 1 and asks for
		// portrait, as does the game it starts.
		game.getSharedPreferences("mycfg", Context.MODE_PRIVATE).edit().putInt("mykey", 1).commit();
		I_am_a_Soldier portrait = Robolectric.buildActivity(I_am_a_Soldier.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());
		Intent next = shadowOf(portrait).getNextStartedActivity();
		StartGame portraitGame = Robolectric.buildActivity(StartGame.class, next).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portraitGame.getRequestedOrientation());
	}

	@Test
	public void bridgeQueriesAnswerTheGame() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// checkWifi is expected to follow the Wi-Fi NetworkInfo state, true when connected and
		// false when disconnected.
		assertEquals(true, callJni("checkWifi"));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(false, callJni("checkWifi"));

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 300L * 1024 * 1024;
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		callJni("getAvailMemory");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("login");
		// 300 MiB of free memory is expected in the last "login" log entry, formatted as Formatter
		// would for this context.
		assertEquals(Formatter.formatFileSize(game, memory.availMem), logs.get(logs.size() - 1).msg);

		callJni("pushInfo", true);
		// pushInfo(true) is expected to log the shop push flag under the tag "info".
		assertEquals("info_push_shop_push_enable:true", ShadowLog.getLogsForTag("info").get(0).msg);
	}
}
