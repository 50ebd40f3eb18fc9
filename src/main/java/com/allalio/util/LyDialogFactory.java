/*
 * Builds and shows three account dialogs: login, switch and register. Each dialog sends its form
 * to an async request that is given the shared handler, and the handler dismisses the progress
 * dialog and branches on msg.what. The login and switch dialogs share the login_* view fields, so
 * whichever was shown last owns them. A saved username, password and remember flag in the
 * "allalio_ky" preferences prefill the form and are rewritten after a successful login or switch.
 * A successful registration calls the callback stored by showLoginDialog or showSwitchDialog, so
 * one of those must run first on the same instance.
 */
package com.allalio.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltevik.tzb.uc.R;
import com.allalio.android.lib.LyResourceMap;
import com.allalio.callback.LyAuthCodeCallback;
import com.allalio.http.AysnDoLogin;
import com.allalio.http.AysnDoRegister;
import com.allalio.http.AysnDoSwitch;

import org.json.JSONException;
import org.json.JSONObject;

public class LyDialogFactory {
	private Context context;
	/**
	 * The handler dismisses dialogs through these fields, so each must still point at the dialog
	 * whose request is pending; every show call replaces its field.
	 */
	private Dialog loginDialog;
	private Dialog registerDialog;
	private Dialog switchDialog;
	private boolean isLandScape;
	/**
	 * Pixel size captured once in the constructor, and every dialog is sized from it, so a later
	 * rotation is not reflected unless a new factory is built.
	 */
	private int screenW;
	private int screenH;
	private LyAuthCodeCallback authCodeCallback;

	/**
	 * Rebound by both showLoginDialog and showSwitchDialog. The handler reads login_cb_remember
	 * when the reply arrives, so the checkbox state at that moment decides what is saved.
	 */
	private EditText login_et_username;
	private EditText login_et_password;
	private CheckBox login_cb_remember;
	private TextView login_tv_forget;
	private Button login_btn_login;
	private Button login_btn_register;
	private Button login_btn_close;
	private EditText register_et_username;
	private EditText register_et_password;
	private EditText register_et_password_again;
	private Button register_btn_register;
	private Button register_btn_close;

	/**
	 * One field shared by all three dialogs. Each submit creates a new progress dialog here, and
	 * the handler dismisses whichever one is current.
	 */
	private ProgressDialog progressDialog;
	private SharedPreferences sharedPreferences;
	/**
	 * Trimmed credentials captured at submit time so the handler can save them after a successful
	 * login or switch; registration does not set them.
	 */
	private String username;
	private String password;
	private int errno;

	private String client_id;
	private String client_mac;

	public LyDialogFactory(Context context, boolean isLandScape, String client_id, String client_mac) {
		this.context = context;
		this.isLandScape = isLandScape;
		this.client_id = client_id;
		this.client_mac = client_mac;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		sharedPreferences = context.getSharedPreferences("allalio_ky", Context.MODE_PRIVATE);
	}

	public void showLoginDialog(LyAuthCodeCallback authCodeCallback) {
		this.authCodeCallback = authCodeCallback;

		loginDialog = new Dialog(context, R.style.ly_dialog);
		View view = LayoutInflater.from(context).inflate(LyResourceMap.getLayout_login_main(), null);
		login_et_username = (EditText) view.findViewById(LyResourceMap.getId_login_username());
		login_et_password = (EditText) view.findViewById(LyResourceMap.getId_login_password());
		login_cb_remember = (CheckBox) view.findViewById(LyResourceMap.getId_login_remember());
		login_tv_forget = (TextView) view.findViewById(LyResourceMap.getId_login_forget());
		login_btn_login = (Button) view.findViewById(LyResourceMap.getId_login_login());
		login_btn_register = (Button) view.findViewById(LyResourceMap.getId_login_register());
		login_btn_close = (Button) view.findViewById(LyResourceMap.getId_login_close());

		// The defaults are an empty string and false, so a first run shows empty fields and an
		// unchecked box.
		login_et_username.setText(sharedPreferences.getString("username", ""));
		login_et_password.setText(sharedPreferences.getString("password", ""));
		login_cb_remember.setChecked(sharedPreferences.getBoolean("remember", false));
		login_tv_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		login_btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed text is checked, so input made only of spaces counts as empty and no
				// request is sent.
				if (login_et_username.getText().toString().trim().isEmpty()
						|| login_et_password.getText().toString().trim().isEmpty()) {
					Toast.makeText(context, "请输入用户名或者密码", Toast.LENGTH_SHORT).show();
				} else {
					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage("登录中，请稍后");
					progressDialog.setCancelable(false);
					progressDialog.show();
					username = login_et_username.getText().toString().trim();
					password = login_et_password.getText().toString().trim();
					// The handler is passed in so the reply can be posted back; the LOGIN_RESULT
					// branch is the one that dismisses loginDialog.
					AysnDoLogin aysnDoLogin = new AysnDoLogin(handler, client_id, client_mac, username, password);
					aysnDoLogin.doLogin();
				}
			}
		});
		login_btn_register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login dialog is closed before the register dialog opens, so only one is on
				// screen; after registering, the login dialog is not reopened.
				loginDialog.dismiss();
				showRegisterDialog();
			}
		});
		login_btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loginDialog.dismiss();
			}
		});
		// Portrait uses full width and half height, for example 1080x1920 becomes 1080x960.
		// Landscape divides before multiplying, so 1920x1080 becomes 1152x1050, and a width of
		// 1001 gives 200*3 = 600.
		if (!isLandScape) {
			loginDialog.setContentView(view, new LayoutParams(screenW, screenH / 2));
		} else {
			loginDialog.setContentView(view, new LayoutParams(screenW / 5 * 3, screenH - 30));
		}
		// Touches outside the dialog do not close it; the close button or a successful reply does,
		// and the back key is not blocked here.
		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.show();
	}

	/**
	 * Mirrors showLoginDialog with a different layout that reuses the login_* view ids. It sends
	 * an AysnDoSwitch request, and the SWITCH_RESULT branch dismisses switchDialog.
	 */
	public void showSwitchDialog(LyAuthCodeCallback authCodeCallback) {
		this.authCodeCallback = authCodeCallback;

		switchDialog = new Dialog(context, R.style.ly_dialog);
		View view = LayoutInflater.from(context).inflate(LyResourceMap.getLayout_switch_main(), null);
		login_et_username = (EditText) view.findViewById(LyResourceMap.getId_login_username());
		login_et_password = (EditText) view.findViewById(LyResourceMap.getId_login_password());
		login_cb_remember = (CheckBox) view.findViewById(LyResourceMap.getId_login_remember());
		login_tv_forget = (TextView) view.findViewById(LyResourceMap.getId_login_forget());
		login_btn_login = (Button) view.findViewById(LyResourceMap.getId_login_login());
		login_btn_register = (Button) view.findViewById(LyResourceMap.getId_login_register());
		login_btn_close = (Button) view.findViewById(LyResourceMap.getId_login_close());

		login_et_username.setText(sharedPreferences.getString("username", ""));
		login_et_password.setText(sharedPreferences.getString("password", ""));
		login_cb_remember.setChecked(sharedPreferences.getBoolean("remember", false));
		login_tv_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		login_btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (login_et_username.getText().toString().trim().isEmpty()
						|| login_et_password.getText().toString().trim().isEmpty()) {
					Toast.makeText(context, "请输入用户名或者密码", Toast.LENGTH_SHORT).show();
				} else {
					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage("登录中，请稍后");
					progressDialog.setCancelable(false);
					progressDialog.show();
					username = login_et_username.getText().toString().trim();
					password = login_et_password.getText().toString().trim();
					AysnDoSwitch aysnDoSwitch = new AysnDoSwitch(handler, client_id, client_mac, username, password);
					aysnDoSwitch.doSwitch();
				}
			}
		});
		login_btn_register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchDialog.dismiss();
				showRegisterDialog();
			}
		});
		login_btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchDialog.dismiss();
			}
		});
		if (!isLandScape) {
			switchDialog.setContentView(view, new LayoutParams(screenW, screenH / 2));
		} else {
			switchDialog.setContentView(view, new LayoutParams(screenW / 5 * 3, screenH - 30));
		}
		switchDialog.setCanceledOnTouchOutside(false);
		switchDialog.show();
	}

	/**
	 * Does not set authCodeCallback, so a success here calls the callback left by an earlier
	 * showLoginDialog or showSwitchDialog.
	 */
	public void showRegisterDialog() {
		registerDialog = new Dialog(context, R.style.ly_dialog);
		View view = LayoutInflater.from(context).inflate(LyResourceMap.getLayout_register_main(), null);
		register_et_username = (EditText) view.findViewById(LyResourceMap.getId_register_username());
		register_et_password = (EditText) view.findViewById(LyResourceMap.getId_register_password());
		register_et_password_again = (EditText) view.findViewById(LyResourceMap.getId_register_password_again());
		register_btn_register = (Button) view.findViewById(LyResourceMap.getId_register_register());
		register_btn_close = (Button) view.findViewById(LyResourceMap.getId_register_close());

		register_btn_register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (register_et_username.getText().toString().trim().isEmpty()
						|| register_et_password.getText().toString().trim().isEmpty()
						|| register_et_password_again.getText().toString().trim().isEmpty()) {
					Toast.makeText(context, "请输入用户名或者密码", Toast.LENGTH_SHORT).show();
				} else if (!register_et_password.getText().toString().trim()
						.equals(register_et_password_again.getText().toString().trim())) {
					Toast.makeText(context, "两次输入的密码不相同", Toast.LENGTH_SHORT).show();
				} else {
					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage("注册中，请稍后");
					progressDialog.setCancelable(false);
					progressDialog.show();
					// The trimmed username and password go straight to the request and are not
					// stored in the fields, so a registration never updates the saved preferences.
					AysnDoRegister aysnDoRegister = new AysnDoRegister(handler, client_id, client_mac,
							register_et_username.getText().toString().trim(), register_et_password.getText().toString()
									.trim());
					aysnDoRegister.doRegister();
				}
			}
		});
		register_btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				registerDialog.dismiss();
			}
		});
		if (!isLandScape) {
			registerDialog.setContentView(view, new LayoutParams(screenW, screenH / 2));
		} else {
			registerDialog.setContentView(view, new LayoutParams(screenW / 5 * 3, screenH - 30));
		}
		registerDialog.setCanceledOnTouchOutside(false);
		registerDialog.show();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs first for every message, including unknown codes, so the progress dialog closes
			// whatever the outcome.
			progressDialog.dismiss();
			String result = (String) msg.obj;
			switch (msg.what) {
			case LyConstants.HTTP_ERROR:
				Toast.makeText(context, "连接服务器失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case LyConstants.REGISTER_RESULT:
				// Any reply containing the substring "code" counts as success before errno is
				// parsed, and the raw string goes to the callback. Other codes, including 0 from a
				// failed parse, show no message and leave the register dialog open.
				if (result.contains("code")) {
					registerDialog.dismiss();
					authCodeCallback.onSuccessed(result);
				}else{
					errno = parseJson(result);
					if (errno == 305) {
						Toast.makeText(context, "用户已存在", Toast.LENGTH_SHORT).show();
					} else if (errno == 306) {
						Toast.makeText(context, "用户名不合法", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case LyConstants.LOGIN_RESULT:
				errno = parseJson(result);
				// On 200 the username is always saved, but the password is saved only when the box
				// is checked; otherwise it is overwritten with an empty string. commit writes to
				// storage before the dialog closes. Codes other than 200, 300, 301 and 302 show
				// nothing.
				if (errno == 200) {
					Editor editor = sharedPreferences.edit();
					editor.putString("username", username);
					if (login_cb_remember.isChecked()) {
						editor.putString("password", password);
						editor.putBoolean("remember", true);
					} else {
						editor.putString("password", "");
						editor.putBoolean("remember", false);
					}
					editor.commit();

					loginDialog.dismiss();
					authCodeCallback.onSuccessed(result);
				} else if (errno == 300) {
					Toast.makeText(context, "用户不存在", Toast.LENGTH_SHORT).show();
				} else if (errno == 301) {
					Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
				} else if (errno == 302) {
					Toast.makeText(context, "用户未激活", Toast.LENGTH_SHORT).show();
				}
				break;
			case LyConstants.SWITCH_RESULT:
				// Same save-and-close logic as LOGIN_RESULT, but it closes switchDialog instead of
				// loginDialog.
				errno = parseJson(result);
				if (errno == 200) {
					Editor editor = sharedPreferences.edit();
					editor.putString("username", username);
					if (login_cb_remember.isChecked()) {
						editor.putString("password", password);
						editor.putBoolean("remember", true);
					} else {
						editor.putString("password", "");
						editor.putBoolean("remember", false);
					}
					editor.commit();

					switchDialog.dismiss();
					authCodeCallback.onSuccessed(result);
				} else if (errno == 300) {
					Toast.makeText(context, "用户不存在", Toast.LENGTH_SHORT).show();
				} else if (errno == 301) {
					Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
				} else if (errno == 302) {
					Toast.makeText(context, "用户未激活", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * "{\"errno\":301}" gives 301. "{}" or text that is not JSON makes getInt or the constructor
	 * throw JSONException, which is caught, so the method returns 0.
	 */
	private int parseJson(String result) {
		int errno = 0;
		try {
			JSONObject jsonObject = new JSONObject(result);
			errno = jsonObject.getInt("errno");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errno;
	}
}
