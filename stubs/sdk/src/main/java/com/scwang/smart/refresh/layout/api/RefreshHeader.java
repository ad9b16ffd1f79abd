// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh), whose 2.x is AndroidX and not served: the component above the content.
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader extends RefreshComponent {
}
