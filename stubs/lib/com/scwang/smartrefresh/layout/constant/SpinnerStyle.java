// Stand-in for SmartRefreshLayout 1.1 (not served): how a header or footer moves while the content
// is pulled. Translate and Scale move with the content; FixedBehind stays put behind it.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind
}
