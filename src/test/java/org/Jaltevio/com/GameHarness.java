package org.Jaltevio.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import accountserver.AccountServer;

import com.allalio.util.LyConstants;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the account server stand-in and the game as Android does: the launcher, then the
 * StartGame screen that it asks for. Tests then call JniHelper as the native game does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	protected AccountServer server;
	private HttpServer other;
	protected I_am_a_Soldier launcher;
	protected StartGame game;

	@Before
	public void startGame() throws Exception {
		server = new AccountServer(LyConstants.SERVER_URL);
		launcher = Robolectric.buildActivity(I_am_a_Soldier.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		game = Robolectric.buildActivity(StartGame.class, next).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
		if (other != null) {
			other.stop(0);
		}
	}

	/** Puts a server that answers every request with this status and body in the account server's place. */
	protected void serveInstead(int status, String body) throws IOException {
		stopServer();
		URI uri = URI.create(LyConstants.SERVER_URL);
		other = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		other.createContext("/", exchange -> {
			exchange.sendResponseHeaders(status, body.length());
			exchange.getResponseBody().write(body.getBytes());
			exchange.close();
		});
		other.start();
	}

	/** Starts the account server stand-in again after serveInstead. */
	protected void serveAgain() throws IOException {
		stopServer();
		other = null;
		server = new AccountServer(LyConstants.SERVER_URL);
	}

	/** Calls one of JniHelper's private static methods, as the native game does. */
	protected static Object callJni(String name, Object... args) throws Exception {
		for (Method method : JniHelper.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Runs the main looper until the condition holds, as replies from HTTP threads come in. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				break;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** What the native game stand-in logged that it received. */
	protected static List<String> nativeLog() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) {
			messages.add(item.msg);
		}
		return messages;
	}
}
