/*
 * Loads the web payment page for an order created by LyPayActivity, inside a WebView with
 * JavaScript enabled. Every link stays in the WebView, and reaching a result or cancel URL closes
 * the activity. The Back key steps back through page history, except when the latest tracked page
 * is a login or login-confirm page, where it leaves the screen.
 */
package com.allalio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.allalio.android.lib.LyResourceMap;
import com.allalio.util.LyConstants;

public class LyWebPayActivity extends Activity {

    private WebView ly_web_pay_webView;

    private LinearLayout pay_web_llyt_back;

    private boolean isLandScape;

    /**
     * Fixed value; it is always the pay_method sent in the URL.
     */
    private String pay_method = "alipayweb";

    private String amount;

    private String out_trade_no;

    private String url;

    private String current_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        isLandScape = bundle.getBoolean("isLandScape");
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(LyResourceMap.getLayout_pay_web_main());
        amount = getIntent().getExtras().getString("amount");
        out_trade_no = getIntent().getExtras().getString("out_trade_no");
        // Uses the same back-button id as the pay summary layout, so the web layout must define it
        // too.
        pay_web_llyt_back = (LinearLayout) findViewById(LyResourceMap.getId_pay_main_back());
        ly_web_pay_webView = (WebView) findViewById(LyResourceMap.getId_pay_web_main_web());

        pay_web_llyt_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // Values are joined without URL encoding. With amount "6" and out_trade_no "A1", the query
        // is ?amount=6&out_trade_no=A1&pay_method=alipayweb.
        url = LyConstants.ALIPAY_URL + "?amount=" + amount + "&out_trade_no=" + out_trade_no + "&pay_method=" + pay_method;
        ly_web_pay_webView.getSettings().setJavaScriptEnabled(true);
        ly_web_pay_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Recorded before the close check so onKeyDown sees the latest link followed.
                current_url = url;
                // the payment result pages close the web view
                if (url.contains(LyConstants.WEB_PAY_BACK_URL)
                        || url.equals(LyConstants.WEB_PAY_CANCEL_URL)) {
                    finish();
                    return true;
                }
                view.loadUrl(url);
                // Returning true after loading the page ourselves keeps navigation inside this
                // WebView instead of an external browser.
                return true;
            }

        });
        // Set before the first load so onKeyDown never sees null.
        current_url = url;
        ly_web_pay_webView.requestFocus();
        ly_web_pay_webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // current_url changes only here in initView and in shouldOverrideUrlLoading, so after
        // goBack it still holds the last link followed. When the test fails, the default handling
        // runs, which for Back closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ly_web_pay_webView.canGoBack() 
        		&& !current_url.contains(LyConstants.WEB_PAY_LOGIN_URL)
        		&& !current_url.contains(LyConstants.WEB_PAY_CONFIRM_LOGIN_URL)) {
            ly_web_pay_webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
