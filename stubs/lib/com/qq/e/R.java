// Plain stand-in for the GDT (Tencent) ad SDK's R class, a service not rebuilt: its app_name is the
// app's own.
package com.qq.e;

public final class R {
    public static final class string {
        public static final int app_name = com.lanvatra.dazhongzixun.R.string.app_name;
    }
}
