package com.ma.matrack3;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int appsflyer = 2131755039;
        public static final int facebook_app_id = 2131755094;
        public static final int fb_login_protocol_scheme = 2131755098;
        public static final int metrika_key = 2131755144;

        private string() {
        }
    }
}
