/*
 * Drives the pay flow as the native game would, against the AccountServer that GameHarness starts.
 * A JniHelper pay call starts LyPayActivity, and its pay button posts the order. The Intent it
 * then starts is replayed into LyWebPayActivity, whose WebViewClient is handed URLs directly. The
 * tests check which screens finish and which stay open, including when the token is empty, the
 * server is stopped, or its replies cannot be used.
 */
package com.allalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.allalio.util.LyConstants;
import com.beltevik.tzb.uc.R;

import org.Jaltevio.com.GameHarness;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameHarness {

	/** Opens the pay screen as the native game does through JniHelper.pay. */
	private LyPayActivity pay(String token) throws Exception {
		// The first three arguments are what the pay screen is expected to show: "6" as money, "60
		// gold" as description and "soldier" as username. The last argument is the access token,
		// which the empty-token test passes as "".
		callJni("pay", "6", "60 gold", "soldier", "1001", "order-1", "app-1", "http://game/notify", "gold60", token);
		// The pay call is expected to start an activity from the game; that Intent is built into a
		// real LyPayActivity so it sees the same extras.
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(LyPayActivity.class, intent).setup().get();
	}

	private static String text(LyPayActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void payScreenShowsTheGamesOrderAndThePaymentWayDialog() throws Exception {
		LyPayActivity activity = pay("token");
		assertEquals("6", text(activity, R.id.pay_tv_money));
		assertEquals("soldier", text(activity, R.id.pay_tv_username));
		assertEquals("60 gold", text(activity, R.id.pay_tv_description));

		// Tapping the payment-way row is expected to open a dialog, which becomes the latest one;
		// its close button must hide it again.
		activity.findViewById(R.id.pay_llyt_way).performClick();
		Dialog way = ShadowDialog.getLatestDialog();
		assertTrue(way.isShowing());
		way.findViewById(R.id.pay_dialog_btn_close).performClick();
		assertFalse(way.isShowing());
	}

	@Test
	public void payButtonPostsTheOrderAndTheWebPayPageClosesOnItsResult() throws Exception {
		LyPayActivity activity = pay("token");
		activity.findViewById(R.id.pay_btn_pay).performClick();
		// Finishing happens only after the HTTP reply from another thread is handled, so the main
		// looper has to be run until then.
		waitFor(activity::isFinishing);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("6", intent.getStringExtra("amount"));
		String outTradeNo = intent.getStringExtra("out_trade_no");
		// The order number is expected to be 32 lowercase hex characters.
		assertTrue(outTradeNo.matches("[0-9a-f]{32}"));

		LyWebPayActivity web = Robolectric.buildActivity(LyWebPayActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.pay_web_webView);
		// The web page's first load is expected to be ALIPAY_URL with amount, out_trade_no and
		// pay_method=alipayweb as the query.
		String confirm = LyConstants.ALIPAY_URL + "?amount=6&out_trade_no=" + outTradeNo + "&pay_method=alipayweb";
		assertEquals(confirm, shadowOf(view).getLastLoadedUrl());
		// The shadow WebView keeps no history of its own loads, so the confirm page is pushed to
		// give Back an entry to return to.
		shadowOf(view).pushEntryToHistory(confirm);

		// a form post: the page changes without shouldOverrideUrlLoading
		shadowOf(view).pushEntryToHistory(LyConstants.SERVER_URL + "Pay/bank");
		// With the bank page on top, Back must be taken by the WebView: it returns true, goes back
		// to confirm and leaves the activity open.
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(confirm, view.getOriginalUrl());
		assertFalse(web.isFinishing());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, LyConstants.SERVER_URL + "Pay/bank");
		assertEquals(LyConstants.SERVER_URL + "Pay/bank", shadowOf(view).getLastLoadedUrl());

		// The back URL carrying /out_trade_no/<id> must close the page; the cancel URL is tried on
		// a fresh instance because this one is already finishing.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, LyConstants.WEB_PAY_BACK_URL + "/out_trade_no/" + outTradeNo);
		assertTrue(web.isFinishing());
		LyWebPayActivity cancelled = Robolectric.buildActivity(LyWebPayActivity.class, intent).setup().get();
		WebView cancelledView = (WebView) cancelled.findViewById(R.id.pay_web_webView);
		shadowOf(cancelledView).getWebViewClient().shouldOverrideUrlLoading(cancelledView, LyConstants.WEB_PAY_CANCEL_URL);
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void anEmptyTokenOrAServerThatFailsKeepsThePayScreen() throws Exception {
		LyPayActivity activity = pay("");
		activity.findViewById(R.id.pay_btn_pay).performClick();
		// An empty token must give the token error toast and leave the pay screen open.
		waitFor(() -> "access_token错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());

		server.stop();
		activity.findViewById(R.id.pay_btn_pay).performClick();
		waitFor(() -> "连接服务器失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());

		// A 200 reply whose body is just "busy" must not close the screen either.
		serveInstead(200, "busy");
		order(activity);
		serveInstead(503, "busy");
		// The 503 order is sent twice; each order call waits for its progress dialog, so the
		// second only ends within waitFor's limit if the first failed reply let the next request
		// go out.
		order(activity);
		order(activity);
		assertFalse(activity.isFinishing());
		serveAgain();
		order(activity);
		// The activity still holds the empty token, so a working server answers with the token
		// error again, which shows the screen survived the bad replies.
		assertEquals("access_token错误", ShadowToast.getTextOfLatestToast());
	}

	/** Clicks the pay button and waits until the server's answer has been handled. */
	private static void order(LyPayActivity activity) throws Exception {
		activity.findViewById(R.id.pay_btn_pay).performClick();
		// The progress dialog is captured right after the click, so the wait watches this
		// request's dialog and not a later one.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
	}
}
