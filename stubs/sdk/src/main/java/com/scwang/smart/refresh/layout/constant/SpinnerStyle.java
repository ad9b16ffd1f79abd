// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh), whose 2.x is AndroidX and not served: how a header or footer moves while pulled.
package com.scwang.smart.refresh.layout.constant;

public enum SpinnerStyle {
    Translate, FixedBehind
}
