package com.allalio.android.lib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int dialog_ic_close=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int login_bg=0x7f020004;
        public static final int login_ic_password=0x7f020005;
        public static final int login_ic_username=0x7f020006;
        public static final int login_input_bg=0x7f020007;
        public static final int login_input_bg_hover=0x7f020008;
        public static final int login_input_bg_unhover=0x7f020009;
        public static final int login_login_bg=0x7f02000a;
        public static final int login_login_bg_hover=0x7f02000b;
        public static final int login_login_bg_unhover=0x7f02000c;
        public static final int login_register_bg=0x7f02000d;
        public static final int login_register_bg_hover=0x7f02000e;
        public static final int login_register_bg_unhover=0x7f02000f;
        public static final int pay_bg=0x7f020010;
        public static final int pay_dialog_bg=0x7f020011;
        public static final int pay_ic_alipay=0x7f020012;
        public static final int pay_ic_arrow=0x7f020013;
        public static final int pay_ic_back=0x7f020014;
        public static final int pay_ic_description=0x7f020015;
        public static final int pay_ic_money=0x7f020016;
        public static final int pay_ic_money2=0x7f020017;
        public static final int pay_ic_username=0x7f020018;
        public static final int pay_username_bg=0x7f020019;
    }
    public static final class id {
        public static final int action_settings=0x7f080014;
        public static final int login_btn_close=0x7f080006;
        public static final int login_btn_login=0x7f080004;
        public static final int login_btn_register=0x7f080005;
        public static final int login_cb_remember=0x7f080002;
        public static final int login_et_password=0x7f080001;
        public static final int login_et_username=0x7f080000;
        public static final int login_tv_forget=0x7f080003;
        public static final int pay_btn_pay=0x7f08000d;
        public static final int pay_dialog_btn_close=0x7f080007;
        public static final int pay_llyt_back=0x7f080008;
        public static final int pay_llyt_way=0x7f08000c;
        public static final int pay_tv_description=0x7f08000a;
        public static final int pay_tv_money=0x7f080009;
        public static final int pay_tv_username=0x7f08000b;
        public static final int pay_web_webView=0x7f08000e;
        public static final int register_btn_close=0x7f080013;
        public static final int register_btn_register=0x7f080012;
        public static final int register_et_password=0x7f080010;
        public static final int register_et_password_again=0x7f080011;
        public static final int register_et_username=0x7f08000f;
    }
    public static final class layout {
        public static final int login_main=0x7f030001;
        public static final int pay_dialog=0x7f030002;
        public static final int pay_main_header=0x7f030003;
        public static final int pay_main_landscape=0x7f030004;
        public static final int pay_main_portrait=0x7f030005;
        public static final int pay_web_main=0x7f030006;
        public static final int register_main=0x7f030007;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int login_str_forget=0x7f050007;
        public static final int login_str_login=0x7f050008;
        public static final int login_str_password=0x7f050005;
        public static final int login_str_register=0x7f050009;
        public static final int login_str_remember=0x7f050006;
        public static final int login_str_title=0x7f050003;
        public static final int login_str_username=0x7f050004;
        public static final int pay_str_alipay=0x7f050018;
        public static final int pay_str_descripition=0x7f050016;
        public static final int pay_str_money=0x7f050013;
        public static final int pay_str_pay=0x7f050019;
        public static final int pay_str_title=0x7f050012;
        public static final int pay_str_unit=0x7f050014;
        public static final int pay_str_username=0x7f050015;
        public static final int pay_str_way=0x7f050017;
        public static final int register_str_password=0x7f05000d;
        public static final int register_str_password_again=0x7f05000f;
        public static final int register_str_password_again_hint=0x7f050010;
        public static final int register_str_password_hint=0x7f05000e;
        public static final int register_str_register=0x7f050011;
        public static final int register_str_title=0x7f05000a;
        public static final int register_str_username=0x7f05000b;
        public static final int register_str_username_hint=0x7f05000c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int ly_dialog=0x7f060002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040000;
        public static final int activity_vertical_margin = 0x7f040001;
    }
}
