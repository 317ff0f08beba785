package com.espressif.iot.esptouch;

public final class R {

    private R() {}

    public static final class string {
        private string() {}

        public static final int retry_or_changeWifi=0x7f120244;
    }
}
