package com.taltadex.okhttp;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837654;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361818;
        public static final int activity_vertical_margin = 2131361869;
    }

    public static final class layout {
        public static final int activity_main = 2130968605;
    }

    public static final class string {
        public static final int action_settings = 2131230773;
        public static final int app_name = 2131230778;
        public static final int hello_world = 2131230789;
    }

    public static final class menu {
        public static final int main = 2131755008;
    }

    public static final class id {
        public static final int action_settings = 2131689694;
    }
}
