package jp.talveren.networksdk;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int apptheme_progress_bg_holo_light=0x7f07006f;
        public static final int apptheme_progress_horizontal_holo_light=0x7f070070;
        public static final int apptheme_progress_indeterminate_horizontal_holo_light=0x7f070071;
        public static final int apptheme_progress_primary_holo_light=0x7f070072;
        public static final int apptheme_progress_secondary_holo_light=0x7f070073;
        public static final int apptheme_progressbar_indeterminate_holo1=0x7f070074;
        public static final int apptheme_progressbar_indeterminate_holo2=0x7f070075;
        public static final int apptheme_progressbar_indeterminate_holo3=0x7f070076;
        public static final int apptheme_progressbar_indeterminate_holo4=0x7f070077;
        public static final int apptheme_progressbar_indeterminate_holo5=0x7f070078;
        public static final int apptheme_progressbar_indeterminate_holo6=0x7f070079;
        public static final int apptheme_progressbar_indeterminate_holo7=0x7f07007a;
        public static final int apptheme_progressbar_indeterminate_holo8=0x7f07007b;
        public static final int ic_launcher=0x7f070251;
        public static final int list_background=0x7f07030e;
    }
    public static final class layout {
        public static final int custom_server=0x7f0a00ba;
        public static final int server_confirm_body=0x7f0a0231;
        public static final int server_picker_item=0x7f0a0235;
    }
    public static final class id {
        public static final int data_deploy_time=0x7f0802fe;
        public static final int message=0x7f080766;
        public static final int progressbar=0x7f0808c0;
        public static final int server_info_layout=0x7f080a7a;
        public static final int server_ip=0x7f080a7b;
        public static final int server_last_deploy_message=0x7f080a7c;
        public static final int server_last_deploy_time=0x7f080a7d;
        public static final int server_name=0x7f080a7e;
        public static final int server_name_layout=0x7f080a7f;
        public static final int server_url=0x7f080a80;
        public static final int proxy_edittext=0x7f0808c7;
        public static final int gameserver_edittext=0x7f080445;
        public static final int git_branch=0x7f080453;
        public static final int git_commit=0x7f080454;
        public static final int created_by=0x7f0802ce;
        public static final int server_branch=0x7f080a76;
        public static final int server_git_hash=0x7f080a79;
    }
    public static final class bool {
        public static final int use_proxy=0x7f040019;
    }
    public static final class color {
        public static final int holo_blue_bright=0x7f05005e;
        public static final int holo_blue_dark=0x7f05005f;
        public static final int holo_blue_light=0x7f050060;
        public static final int holo_gray_bright=0x7f050061;
        public static final int holo_gray_light=0x7f050062;
        public static final int holo_green_dark=0x7f050063;
        public static final int holo_green_light=0x7f050064;
        public static final int holo_orange_dark=0x7f050065;
        public static final int holo_orange_light=0x7f050066;
        public static final int holo_purple=0x7f050067;
        public static final int holo_red_dark=0x7f050068;
        public static final int holo_red_light=0x7f050069;
    }
    public static final class integer {
        public static final int socket_connection_timeout_ms=0x7f090007;
        public static final int socket_timeout_ms=0x7f090008;
    }
    public static final class string {
        public static final int app_name=0x7f0e0128;
        public static final int preference_file_name=0x7f0e0726;
        public static final int proxy_url=0x7f0e0770;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0f0007;
        public static final int AppTheme=0x7f0f0009;
        public static final int ProgressBarAppTheme=0x7f0f013d;
    }
}
