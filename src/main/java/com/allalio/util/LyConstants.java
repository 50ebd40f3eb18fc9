/*
 * Holds the server URLs and the msg.what codes shared by the async requests and the handlers.
 * SERVER_URL comes from the ly.server_url system property, which is read once when the class
 * loads, so changing the property later has no effect on it or on the URLs built from it.
 */
package com.allalio.util;

public class LyConstants {

	public static final String SERVER_URL = System.getProperty("ly.server_url", "http://account.sdkvendor.example/Oauth/");
	public static final String WEB_PAY_BACK_URL = SERVER_URL + "Pay/return_notify/paymethod/alipayweb";
	public static final String WEB_PAY_CANCEL_URL = SERVER_URL + "Pay/return_error";
	public static final String WEB_PAY_LOGIN_URL = "https://wappaygw.alipay.com/cashier/wapcashier_login.htm";
	public static final String WEB_PAY_CONFIRM_LOGIN_URL = "https://wappaygw.alipay.com/cashier/wapcashier_confirm_login.htm";
	public static final String ALIPAY_URL = SERVER_URL + "Pay/confirm";

	public static final int REGISTER_RESULT = 1001;
	public static final int CHECK_RESULT = 1003;
	public static final int LOGIN_RESULT = 1002;
	public static final int SWITCH_RESULT = 1004;

	public static final int ORDER_RESULT = 1005;
	public static final int TOKEN_RESULT = 1006;

	public static final int PAY_RESULT = 0x07d1;

	/**
	 * 0xFFFFFC17 is the int -1001, so it cannot collide with the positive result codes.
	 */
	public static final int HTTP_ERROR = 0xFFFFFC17;
}
