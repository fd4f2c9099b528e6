package jp.talveren.inappbilling;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2131165777;

    }

    public static final class string {
        public static final int amazon_appstore_no_billing_body = 2131624227;
        public static final int amazon_appstore_no_billing_title = 2131624228;
        public static final int app_name = 2131624232;
        public static final int failed_to_complete_purchase_flow = 2131624876;
        public static final int failed_to_launch_purchase_flow = 2131624877;
        public static final int failed_to_query_inventory = 2131624878;
        public static final int google_market_no_billing_body = 2131624991;
        public static final int google_market_no_billing_title = 2131624992;
        public static final int iap_user_canceled = 2131625281;
        public static final int no_app_stores_detected = 2131625693;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689479;
        public static final int AppTheme = 2131689481;
    }
}
