/*
 * Status page shown when a data request fails; it supplies only the page_net_error layout and
 * keeps the default reload handling.
 */
package com.melrivik.baselibray.wegdit.callback;

import com.kingja.loadsir.callback.Callback;
import com.melrivik.baselibray.R;

/**
 * 数据请求失败
 */
public class NetErrorCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.page_net_error;
    }
}
