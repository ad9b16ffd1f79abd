package android.support.shadow.rewardvideo.cache;

import android.support.shadow.bean.MaterialBean;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.rewardvideo.callback.BaseRewardListener;

/**
 * 激励视频信息容器，缓存到缓存队列中
 */
public final class CacheEntry<T> {

    /**
     * 激励视频信息
     */
    public T ad;

    /**
     * 广告请求信息
     */
    public AdRequestParams requestInfo;

    /**
     * 广告缓存请求原始类型
     */
    public String requestType;

    /**
     * 广告已加载
     */
    public boolean loaded;

    /**
     * 缓存时间戳
     */
    public long cachedAt;

    /**
     * 加载结果回调
     */
    public BaseRewardListener callback;

    /**
     * 物料容器
     */
    public MaterialBean materialBean;
}
