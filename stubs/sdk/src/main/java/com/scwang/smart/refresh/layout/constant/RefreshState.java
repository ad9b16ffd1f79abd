// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh), whose 2.x is AndroidX and not served: the states of a refresh.
package com.scwang.smart.refresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
