package com.belderix.liveicc;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ap=0x7f020000;
        public static final int ap1=0x7f020001;
        public static final int ap2=0x7f020002;
        public static final int appicon=0x7f020003;
        public static final int bg22=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int play=0x7f020006;
        public static final int play1normal=0x7f020007;
        public static final int play_btn=0x7f020008;
        public static final int push_icon=0x7f020009;
        public static final int rav_soll=0x7f02000a;
    }
    public static final class id {
        public static final int adView=0x7f050002;
        public static final int adViews=0x7f050005;
        public static final int img1=0x7f050008;
        public static final int listView1=0x7f050004;
        public static final int play1=0x7f05000a;
        public static final int rel3=0x7f050000;
        public static final int relativeLayout1=0x7f050003;
        public static final int surface_view=0x7f050001;
        public static final int text1=0x7f050007;
        public static final int tvv2=0x7f050009;
        public static final int videoview=0x7f050006;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int nnewslist=0x7f030001;
        public static final int player=0x7f030002;
        public static final int splash=0x7f030003;
        public static final int strtmain=0x7f030004;
    }
    public static final class string {
        public static final int amazon=0x7f040003;
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int markert=0x7f040002;
        public static final int slideme=0x7f040004;
    }
}
