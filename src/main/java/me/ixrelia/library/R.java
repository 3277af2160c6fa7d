package me.ixrelia.library;

public final class R {
    public static final class drawable {
        public static final int pl_blue;
        public static final int pl_red;
        public static final int pl_yellow;

        static {
            pl_blue = 2130837760;
            pl_red = 2130837761;
            pl_yellow = 2130837762;
        }
    }
    public static final class string {
        public static final int app_name = 2131165304;
    }
}
