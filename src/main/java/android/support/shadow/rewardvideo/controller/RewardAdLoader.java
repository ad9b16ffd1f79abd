/*
 * Creates a fresh AdRecord for each load call, stores the request parameters and the callback in
 * it, and passes it to the subclass's performLoad implementation.
 */
package android.support.shadow.rewardvideo.controller;

import android.support.shadow.news.AdRequestParams;
import android.support.shadow.rewardvideo.callback.LoadCallback;

public abstract class RewardAdLoader<T> {

    public final void load(AdRequestParams requestInfo,
                           LoadCallback<T> listener) {
        AdRecord<T> record = new AdRecord<T>();
        record.requestInfo = requestInfo;
        record.listener = listener;
        performLoad(record);
    }

    protected abstract void performLoad(AdRecord<T> record);

}
