package com.norretix.plugins.synerisesdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_notification_icon = 2131230924;

        private drawable() {
        }
    }
}
