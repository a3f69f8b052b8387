package com.example.adjust;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020031;
    }
    public static final class id {
        public static final int menu_settings=0x7f0c003d;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f0b0000;
    }
    public static final class string {
        public static final int hello_world=0x7f070058;
        public static final int menu_settings=0x7f070059;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f06001b;
        public static final int AppTheme=0x7f06001c;
    }
}
