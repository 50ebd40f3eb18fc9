/*
 * Exposes ids from the library's generated R class through static getters, one for each layout or
 * view used by the login, register, pay and pay-web screens. Each getter returns a constant fixed
 * at build time, so the class keeps no state and its results never change at run time. Layout
 * getters return R.layout values and id getters return R.id values, so the two kinds cannot stand
 * in for each other.
 */
package com.allalio.android.lib;

public class LyResourceMap {

	public static int getLayout_login_main() {
		return R.layout.login_main;
	}

	public static int getLayout_switch_main() {
		return R.layout.login_main;
	}

	public static int getId_login_username() {
		return R.id.login_et_username;
	}

	public static int getId_login_password() {
		return R.id.login_et_password;
	}

	public static int getId_login_remember() {
		return R.id.login_cb_remember;
	}

	public static int getId_login_forget() {
		return R.id.login_tv_forget;
	}

	public static int getId_login_login() {
		return R.id.login_btn_login;
	}

	public static int getId_login_register() {
		return R.id.login_btn_register;
	}

	public static int getId_login_close() {
		return R.id.login_btn_close;
	}

	public static int getLayout_register_main() {
		return R.layout.register_main;
	}

	public static int getId_register_username() {
		return R.id.register_et_username;
	}

	public static int getId_register_password() {
		return R.id.register_et_password;
	}

	public static int getId_register_password_again() {
		return R.id.register_et_password_again;
	}

	public static int getId_register_register() {
		return R.id.register_btn_register;
	}

	public static int getId_register_close() {
		return R.id.register_btn_close;
	}

	/**
	 * The pay screen has two layout resources, portrait and landscape, and the caller chooses
	 * between them. Each pay_main id getter below returns one id, whichever of the two is used.
	 */
	public static int getLayout_pay_main_portrait() {
		return R.layout.pay_main_portrait;
	}

	public static int getLayout_pay_main_landscape() {
		return R.layout.pay_main_landscape;
	}

	public static int getId_pay_main_money() {
		return R.id.pay_tv_money;
	}

	public static int getId_pay_main_username() {
		return R.id.pay_tv_username;
	}

	public static int getId_pay_main_destription() {
		return R.id.pay_tv_description;
	}

	public static int getId_pay_main_pay() {
		return R.id.pay_btn_pay;
	}

	public static int getId_pay_main_back() {
		return R.id.pay_llyt_back;
	}

	public static int getId_pay_main_way() {
		return R.id.pay_llyt_way;
	}

	/**
	 * The dialog has a layout resource of its own, separate from both pay screen layouts.
	 */
	public static int getLayout_pay_main_dialog() {
		return R.layout.pay_dialog;
	}

	public static int getId_pay_main_dialog_close() {
		return R.id.pay_dialog_btn_close;
	}

	public static int getLayout_pay_web_main() {
		return R.layout.pay_web_main;
	}

	public static int getId_pay_web_main_web() {
		return R.id.pay_web_webView;
	}

}
