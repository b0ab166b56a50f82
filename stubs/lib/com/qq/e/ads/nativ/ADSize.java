// Plain stand-in for the GDT (Tencent) ad SDK, a service not rebuilt: the size an express ad is
// asked for.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
