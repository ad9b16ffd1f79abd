// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh), whose 2.x is AndroidX and not served: told when the user pulls to refresh.
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
