/*
 * Shows an order summary (amount, user name, description) passed in by the caller, lets the user
 * open a payment-method dialog, and on "pay" requests an order from the server before handing off
 * to LyWebPayActivity. The pay button shows a progress dialog and starts AysnDoGetOrder with this
 * activity's handler; the handler later closes that dialog and branches on the server's errno. On
 * success the returned out_trade_no, the amount and the orientation flag are forwarded to the web
 * payment screen, and this activity finishes. Screen size read in onCreate is reused to size the
 * method dialog.
 */
package com.allalio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltevik.tzb.uc.R;
import com.allalio.android.lib.LyResourceMap;
import com.allalio.http.AysnDoGetOrder;
import com.allalio.util.LyConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class LyPayActivity extends Activity {
    private LinearLayout pay_llyt_back;

    private TextView pay_tv_money;

    private TextView pay_tv_username;

    private TextView pay_tv_description;

    private LinearLayout pay_llyt_way;

    private Button pay_btn_pay;

    private Dialog chooseDialog;

    private int screenW, screenH;

    private int errno;

    public boolean isLandScape;

    public String money;

    public String username;

    public String description;

    public String uid;

    public String app_order_id;

    public String app_uid;

    public String notify_url;

    public String product_id;

    public String access_token;

    private String out_trade_no = "";

    private ProgressDialog progressDialog;

    /**
     * Created with the no-argument constructor while the activity is being built, so messages are
     * handled on the main thread and may touch views and start activities directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Assumes the pay button ran first, because that is the only place progressDialog is
            // assigned.
            progressDialog.dismiss();
            String result = (String) msg.obj;
            switch (msg.what) {
                case LyConstants.ORDER_RESULT:
                    // parseJson returns 0 when the reply is not valid JSON or has no errno, so
                    // that case matches no branch below and the user sees no message.
                    errno = parseJson(result);
                    if (errno == 200) {
                        try {
                            JSONObject json = new JSONObject(result);
                            JSONObject data = json.getJSONObject("data");
                            // If the data object or its out_trade_no is missing, the exception is
                            // only printed and the field keeps its previous value, which is still
                            // sent to the web screen below.
                            out_trade_no = data.getString("out_trade_no");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(LyPayActivity.this, LyWebPayActivity.class);
                        intent.putExtra("isLandScape", isLandScape);
                        intent.putExtra("amount", money);
                        intent.putExtra("out_trade_no", out_trade_no);
                        startActivity(intent);
                        // Finishing here takes the summary screen off the back stack, so leaving
                        // the web screen does not return to it.
                        finish();
                    } else if (errno == 307) {
                        Toast.makeText(LyPayActivity.this, "auth_code错误", Toast.LENGTH_SHORT).show();
                    } else if (errno == 308) {
                        Toast.makeText(LyPayActivity.this, "auth_code过期", Toast.LENGTH_SHORT).show();
                    } else if (errno == 309) {
                        Toast.makeText(LyPayActivity.this, "access_token错误", Toast.LENGTH_SHORT).show();
                    } else if (errno == 310) {
                        Toast.makeText(LyPayActivity.this, "access_token过期", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case LyConstants.HTTP_ERROR:
                    Toast.makeText(LyPayActivity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the launching Intent to carry extras; a missing bundle makes this line throw.
        Bundle bundle = getIntent().getExtras();
        isLandScape = bundle.getBoolean("isLandScape");
        money = getIntent().getExtras().getString("money");
        description = getIntent().getExtras().getString("description");
        username = getIntent().getExtras().getString("username");
        uid = getIntent().getExtras().getString("uid");
        app_order_id = getIntent().getExtras().getString("app_order_id");
        app_uid = getIntent().getExtras().getString("app_uid");
        notify_url = getIntent().getExtras().getString("notify_url");
        product_id = getIntent().getExtras().getString("product_id");
        access_token = getIntent().getExtras().getString("access_token");
        // Both layouts must contain every view id looked up below, since the same lookups run for
        // either orientation.
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(LyResourceMap.getLayout_pay_main_landscape());
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(LyResourceMap.getLayout_pay_main_portrait());
        }
        pay_llyt_back = (LinearLayout) findViewById(LyResourceMap.getId_pay_main_back());
        pay_tv_money = (TextView) findViewById(LyResourceMap.getId_pay_main_money());
        pay_tv_username = (TextView) findViewById(LyResourceMap.getId_pay_main_username());
        pay_tv_description = (TextView) findViewById(LyResourceMap.getId_pay_main_destription());
        pay_llyt_way = (LinearLayout) findViewById(LyResourceMap.getId_pay_main_way());
        pay_btn_pay = (Button) findViewById(LyResourceMap.getId_pay_main_pay());

        pay_tv_money.setText(money);
        pay_tv_username.setText(username);
        pay_tv_description.setText(description);

        pay_llyt_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pay_llyt_way.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog();
            }
        });

        pay_btn_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new non-cancelable dialog is made per click; because it covers the screen
                // until the handler dismisses it, the user cannot start a second request while one
                // is pending.
                progressDialog = new ProgressDialog(LyPayActivity.this);
                progressDialog.setTitle("请稍后");
                progressDialog.setMessage("正在生成订单信息");
                progressDialog.setCancelable(false);
                progressDialog.show();
                AysnDoGetOrder aysnDoGetOrder = new AysnDoGetOrder(handler, uid, money, app_order_id, app_uid, notify_url,
                        description, product_id, username, access_token);
                aysnDoGetOrder.getOrder();
            }
        });

        // Read last, but only used later by showChooseDialog, which runs on a click after onCreate
        // returns.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
    }

    /**
     * Builds the dialog once and reuses it, so its size is fixed by the metrics and orientation at
     * first use. Portrait, 1080x1920 pixels: 1080 wide, 1920/2 = 960 high. Landscape, 1920x1080:
     * 1920/5*3 = 384*3 = 1152 wide (division first, so 1921 gives the same), 1080-30 = 1050 high.
     */
    public void showChooseDialog() {
        if (chooseDialog == null) {
            chooseDialog = new Dialog(LyPayActivity.this, R.style.ly_dialog);
            View view = LayoutInflater.from(LyPayActivity.this).inflate(LyResourceMap.getLayout_pay_main_dialog(), null);
            Button pay_dialog_btn_close = (Button) view.findViewById(LyResourceMap.getId_pay_main_dialog_close());
            pay_dialog_btn_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDialog.dismiss();
                }
            });
            if (!isLandScape) {
                chooseDialog.setContentView(view, new ViewGroup.LayoutParams(screenW, screenH / 2));
            } else {
                chooseDialog.setContentView(view, new ViewGroup.LayoutParams(screenW / 5 * 3, screenH - 30));
            }
            // Only the close button dismisses the dialog; outside touches do not.
            chooseDialog.setCanceledOnTouchOutside(false);
            chooseDialog.show();
        } else {
            chooseDialog.show();
        }
    }

    /**
     * Returns the top-level errno, or 0 when parsing fails, which is the value the handler treats
     * as unrecognised.
     */
    private int parseJson(String result) {
        int errno = 0;
        try {
            JSONObject json = new JSONObject(result);
            errno = json.getInt("errno");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errno;
    }
}
