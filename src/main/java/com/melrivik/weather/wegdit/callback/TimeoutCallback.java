package com.melrivik.weather.wegdit.callback;

import com.kingja.loadsir.callback.Callback;
import com.melrivik.weather.R;

/**
 * LoadSir state shown when the weather could not be loaded in time and nothing is cached; a tap reloads.
 */
public class TimeoutCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.page_timeout;
    }
}
