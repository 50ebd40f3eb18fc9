/*
 * Checks start-up without GameHarness, and so without an account server. The launcher logs in
 * through UCGameSDK, finishes, and starts StartGame. The game then passes the device MAC and the
 * session string to the native side, which logs them.
 */
package org.Jaltevio.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.uc.gamesdk.UCGameSDK;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherLogsInAndHandsTheSessionToTheGame() {
		I_am_a_Soldier launcher = Robolectric.buildActivity(I_am_a_Soldier.class).setup().get();

		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(StartGame.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		// The session is expected to be the URL-encoded "123/uid/123/name/" plus the sid of the
		// latest login. The sid is read after launch because each login makes a new one.
		String session = URLEncoder.encode("123/uid/123/name/" + UCGameSDK.defaultSDK().getSid());
		assertEquals(session, StartGame._yyhSession);

		StartGame game = Robolectric.buildActivity(StartGame.class, next).setup().get();
		assertTrue(GameHarness.nativeLog().contains("setDeviceMac: " + game.getLocalMacAddress()));
		// nativeLog is static, so it is usable here even though this test does not extend
		// GameHarness.
		assertTrue(GameHarness.nativeLog().contains("setYyhSession: " + session));
	}
}
