// Plain stand-in for com.hks.xeu.Emp, an unidentified service SDK not rebuilt: init only.
package com.hks.xeu;

import android.content.Context;

public class Emp {

    public static void init(Context context) {
    }
}
