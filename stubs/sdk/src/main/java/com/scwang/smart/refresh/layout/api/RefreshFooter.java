// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh), whose 2.x is AndroidX and not served: the component below the content.
package com.scwang.smart.refresh.layout.api;

public interface RefreshFooter extends RefreshComponent {
    /** Returns whether the footer shows the no-more-data state itself. */
    boolean setNoMoreData(boolean noMoreData);
}
