/*
 * Exercises login, registration and account switching through the dialogs that LyDialogFactory and
 * LySwitch show, and through JniHelper's login. The dialogs run against the AccountServer that
 * GameHarness starts. Auth codes handed to the shared callback pile up in codes, so tests count
 * successful logins; what the native side was sent is read from nativeLog. fill and submit type
 * into EditTexts and click, then wait for the progress dialog to close, because replies come from
 * HTTP threads. Later tests stop the server or swap in fixed replies.
 */
package com.allalio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.allalio.callback.LyAuthCodeCallback;
import com.allalio.util.LyDialogFactory;
import com.beltevik.tzb.uc.R;

import java.util.ArrayList;
import java.util.List;

import org.Jaltevio.com.GameHarness;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends GameHarness {
	/**
	 * Codes are kept in arrival order; JUnit builds a new test instance per method, so each test
	 * starts with an empty list.
	 */
	private final List<String> codes = new ArrayList<String>();
	private final LyAuthCodeCallback callback = new LyAuthCodeCallback() {
		@Override
		public void onSuccessed(String authCode) {
			codes.add(authCode);
		}
	};

	@Test
	public void gameLoginShowsTheLoginDialogToANewDeviceAndLetsAKnownOneIn() throws Exception {
		callJni("login");
		// A device with no account yet is expected to get the login dialog from the native login
		// call.
		waitFor(() -> latestShows(R.id.login_btn_login));
		register(ShadowDialog.getLatestDialog(), "soldier1", "secret");
		// Start-up has already logged two native messages, so a third entry is the login answer
		// sent after registering.
		waitFor(() -> nativeLog().size() == 3);
		assertTrue(nativeLog().get(2).startsWith("getLoginJson: {\"errno\":200,\"data\":{\"code\":"));

		Dialog registerDialog = ShadowDialog.getLatestDialog();
		callJni("login");
		waitFor(() -> nativeLog().size() == 4);
		assertTrue(nativeLog().get(3).contains("\"code\":"));
		assertFalse(nativeLog().get(3).equals(nativeLog().get(2)));
		// The second native login must answer with a different code, and the latest dialog must
		// not be a login dialog, so the known device was let in without asking.
		assertTrue(ShadowDialog.getLatestDialog() != registerDialog && !latestShows(R.id.login_btn_login));
	}

	@Test
	public void loginDialogChecksFieldsAndPasswordAndRemembersTheUser() throws Exception {
		Dialog login = loginDialog();
		register(login, "soldier2", "secret");
		// Registering closes that dialog, so a fresh login dialog is opened to test logging in.
		login = loginDialog();

		// Empty fields are refused before anything is posted, so a plain click is used instead of
		// submit, which would wait for a progress dialog.
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals("请输入用户名或者密码", ShadowToast.getTextOfLatestToast());

		fill(login, R.id.login_et_username, "soldier2");
		fill(login, R.id.login_et_password, "wrong");
		submit(login, R.id.login_btn_login);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		fill(login, R.id.login_et_username, "nobody");
		submit(login, R.id.login_btn_login);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

		fill(login, R.id.login_et_username, "soldier2");
		fill(login, R.id.login_et_password, "secret");
		((CheckBox) login.findViewById(R.id.login_cb_remember)).setChecked(true);
		submit(login, R.id.login_btn_login);
		assertFalse(login.isShowing());
		// One code comes from registering and one from this login.
		assertEquals(2, codes.size());
		assertTrue(codes.get(1).contains("\"code\":"));
		SharedPreferences preferences = game.getSharedPreferences("allalio_ky", Context.MODE_PRIVATE);
		assertEquals("secret", preferences.getString("password", ""));
		assertTrue(preferences.getBoolean("remember", false));
		// With remember checked, the "allalio_ky" preferences hold the password and flag, and the
		// next login dialog is expected to come prefilled.
		assertEquals("secret", ((EditText) loginDialog().findViewById(R.id.login_et_password)).getText().toString());
	}

	@Test
	public void registerDialogRefusesDifferentPasswordsAndTakenOrBadNames() throws Exception {
		register(loginDialog(), "soldier3", "secret");
		assertEquals(1, codes.size());

		loginDialog().findViewById(R.id.login_btn_register).performClick();
		Dialog register = ShadowDialog.getLatestDialog();
		fill(register, R.id.register_et_username, "soldier3");
		fill(register, R.id.register_et_password, "secret");
		fill(register, R.id.register_et_password_again, "other");
		// Differing passwords are refused with a toast and no post, so a plain click is used.
		register.findViewById(R.id.register_btn_register).performClick();
		assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());

		fill(register, R.id.register_et_password_again, "secret");
		submit(register, R.id.register_btn_register);
		assertEquals("用户已存在", ShadowToast.getTextOfLatestToast());
		fill(register, R.id.register_et_username, "no");
		// submit can only return once a progress dialog has closed, so the short name "no" is
		// refused from the server's reply, not locally.
		submit(register, R.id.register_btn_register);
		assertEquals("用户名不合法", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isShowing());
		// The refused registrations must leave the dialog open and add no code.
		assertEquals(1, codes.size());
	}

	@Test
	public void switchDialogLogsInAnotherUser() throws Exception {
		register(loginDialog(), "soldier4", "secret");
		register(loginDialog(), "soldier5", "secret5");

		// The switch dialog is expected to have the same username, password and login button ids
		// as the login dialog.
		new LySwitch(game, true, "YOUR_LY_APP_ID", "mac").doSwitch(callback);
		Dialog switchDialog = ShadowDialog.getLatestDialog();
		fill(switchDialog, R.id.login_et_username, "soldier4");
		fill(switchDialog, R.id.login_et_password, "secret");
		submit(switchDialog, R.id.login_btn_login);
		assertFalse(switchDialog.isShowing());
		// The two registrations and the switch login give three codes.
		assertEquals(3, codes.size());
		assertTrue(codes.get(2).contains("\"code\":"));
	}

	@Test
	public void aServerThatDoesNotAnswerIsReported() throws Exception {
		server.stop();
		Dialog login = loginDialog();
		fill(login, R.id.login_et_username, "soldier6");
		fill(login, R.id.login_et_password, "secret");
		submit(login, R.id.login_btn_login);
		assertEquals("连接服务器失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
		// With the server stopped, a connection failure toast appears and the login dialog stays
		// open for another try.
		assertTrue(login.isShowing());

		callJni("login");
		// The native login path must show the same toast and leave no dialog showing.
		waitFor(() -> "连接服务器失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast())
				&& !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aReplyThatIsNotJsonOrNot200NeitherCrashesNorHoldsTheConnection() throws Exception {
		serveInstead(200, "busy");
		Dialog login = loginDialog();
		fill(login, R.id.login_et_username, "soldier7");
		fill(login, R.id.login_et_password, "secret");
		submit(login, R.id.login_btn_login);
		assertTrue(login.isShowing());
		callJni("login");
		// After the unusable "busy" reply, a native login must still open a new login dialog, so
		// the failed reply left nothing stuck.
		waitFor(() -> latestShows(R.id.login_btn_login) && ShadowDialog.getLatestDialog() != login);

		serveInstead(503, "busy");
		new LySwitch(game, true, "YOUR_LY_APP_ID", "mac").doSwitch(callback);
		Dialog switchDialog = ShadowDialog.getLatestDialog();
		fill(switchDialog, R.id.login_et_username, "soldier7");
		fill(switchDialog, R.id.login_et_password, "secret");
		// Four posts go out in a row, from the old login dialog and the switch dialog; each submit
		// must still end within waitFor's limit after earlier 503 replies.
		for (int i = 0; i < 2; i++) {
			submit(login, R.id.login_btn_login);
			submit(switchDialog, R.id.login_btn_login);
		}
		assertEquals("连接服务器失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
		serveAgain();
		register(login, "soldier7", "secret");
		// Registering through the old dialog once the server is back gives the test's first code;
		// none of the failed replies added one.
		assertEquals(1, codes.size());
	}

	private Dialog loginDialog() {
		// The factory is given the app id and MAC as plain strings; the dialog it shows becomes
		// the latest dialog.
		new LyDialogFactory(game, true, "YOUR_LY_APP_ID", "mac").showLoginDialog(callback);
		return ShadowDialog.getLatestDialog();
	}

	/** Registers a new user through the register button of a login dialog. */
	private void register(Dialog login, String name, String password) throws Exception {
		login.findViewById(R.id.login_btn_register).performClick();
		Dialog register = ShadowDialog.getLatestDialog();
		fill(register, R.id.register_et_username, name);
		fill(register, R.id.register_et_password, password);
		fill(register, R.id.register_et_password_again, password);
		submit(register, R.id.register_btn_register);
	}

	private static void fill(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/** Clicks a button that posts to the server and waits until the answer has been handled. */
	private static void submit(Dialog dialog, int id) throws Exception {
		dialog.findViewById(id).performClick();
		// The progress dialog must be read right after the click, before the reply can replace or
		// hide it.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
	}

	private static boolean latestShows(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// There may be no dialog yet, and the view id tells a login dialog apart from a progress
		// or register dialog.
		return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
	}
}
