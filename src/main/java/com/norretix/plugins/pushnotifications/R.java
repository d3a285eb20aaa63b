package com.norretix.plugins.pushnotifications;

public final class R {
    private R() { }
    public static final class drawable {
        public static int ic_notification_icon;
        private drawable() { }

        static {
            ic_notification_icon = 0x7f0800cc;
        }
    }

    public static final class color {
        public static int notification;

        private color() { }

        static {
            notification = 0x7f060311;
        }
    }
}
