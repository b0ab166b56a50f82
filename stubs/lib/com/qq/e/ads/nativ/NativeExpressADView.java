// Plain stand-in for the GDT (Tencent) ad SDK, a service not rebuilt: the view of a loaded express
// ad. The stand-in never loads one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
