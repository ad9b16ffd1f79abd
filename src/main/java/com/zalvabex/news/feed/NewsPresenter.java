/*
 * Loads lock-screen news pages, mixes ads into them and opens items when tapped. refresh picks the
 * page number and keys from the shared ConfigBean state, resetting that state once the full
 * refresh interval has passed, then posts the request through RequestManager. The news list handed
 * to the inner callback gets one ad per slot from NewsCache; the ads become News rows inserted at
 * fixed positions, and the result goes to the LockScreenNewsView. openNews and openUrl start
 * activities from the held context, and only regular news links get tracking parameters.
 */
package com.zalvabex.news.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zalvabex.news.bean.AdInfo;
import com.zalvabex.news.bean.ConfigBean;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.bean.SdkConfig;
import com.zalvabex.news.cache.RequestManager;
import com.zalvabex.news.cache.ResponseCallback;
import com.zalvabex.news.core.DeviceIdProvider;
import com.zalvabex.news.net.NewsRequest;
import com.zalvabex.news.net.NewsResponseCallback;
import com.zalvabex.news.ui.LockScreenNewsDetailActivity;
import com.zalvabex.news.ui.LockScreenNewsView;
import com.zalvabex.news.util.DeviceInfo;
import com.zalvabex.news.util.EncodeUtil;
import com.zalvabex.news.util.PrefsUtil;
import com.zalvabex.news.util.Utils2;
import com.zalvabex.news.widget.loadmore.RefreshLoadMoreHelper;
import com.sh.sdk.shareinstall.business.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NewsPresenter {
    public Context context;
    LockScreenNewsView newsView;

    public NewsPresenter(Context context, LockScreenNewsView lockScreenNewsView) {
        this.context = context;
        this.newsView = lockScreenNewsView;
    }

    /**
     * fullRefresh true means a pull-to-refresh and false means load more; only a full refresh may
     * reset or restore the paging state, while a load-more uses whatever the shared state already
     * holds.
     */
    public final void refresh(final boolean fullRefresh) {
        if (fullRefresh) {
            ConfigBean pageState = ConfigBean.Holder.getInstance();
            Context context = this.context;
            long lastFullRefreshTime = context.getSharedPreferences("lock_screen_news_prefs", 0).getLong("key_last_full_refresh_time", 0L);
            SdkConfig config = DeviceIdProvider.getInstance().config;
            // Falls back to 5400000 ms, which is 90 minutes, when there is no config or its
            // interval is not positive; Math.abs makes a clock moved back by more than the
            // interval trigger a reset too.
            long refreshInterval = config != null && config.fullRefreshInterval > 0L ? config.fullRefreshInterval : 5400000L;
            // start over from the first page once the full refresh interval has passed
            if (Math.abs(System.currentTimeMillis() - lastFullRefreshTime) >= refreshInterval) {
                pageState.firstPageNum = 0;
                pageState.refreshPageNum = -1;
                pageState.loadMorePageNum = 1;
                pageState.firstPage = true;
                pageState.startKey = "";
                pageState.newKey = "";
            } else {
                // Within the interval, the saved keys and refresh page number are restored from
                // preferences, so the request continues the earlier sequence instead of starting
                // over.
                pageState.firstPage = false;
                pageState.startKey = PrefsUtil.getString(context, "key_last_start_key", "");
                pageState.newKey = PrefsUtil.getString(context, "key_last_new_key", "");
                pageState.refreshPageNum = context.getSharedPreferences("lock_screen_news_prefs", 0).getInt("key_last_refresh_pgnum", -1);
            }
        }
        final boolean firstPage = ConfigBean.Holder.getInstance().firstPage;
        final String lastStartKey = ConfigBean.Holder.getInstance().startKey;
        final String lastNewKey = ConfigBean.Holder.getInstance().newKey;
        // The first page uses firstPageNum, which is 0 after a reset; otherwise a full refresh
        // uses refreshPageNum and a load-more uses loadMorePageNum.
        int page = firstPage ? ConfigBean.Holder.getInstance().firstPageNum : fullRefresh ? ConfigBean.Holder.getInstance().refreshPageNum : ConfigBean.Holder.getInstance().loadMorePageNum;
        final int pageNumCopy = page;
        final Context context = this.context;
        final String str = page + "";
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public final void onSuccess(Object obj) {
                final ArrayList<News> list = (ArrayList) obj;
                // With ads disabled or an empty result, the list goes to the view as returned;
                // single-item lists also skip ad insertion below.
                if (!NewsCache.getInstance().enabled || Utils2.isEmptyCollection(list)) {
                    newsView.onNewsLoaded(list, firstPage, fullRefresh);
                    return;
                }
                if (list.size() >= 2) {
                    // ad slots: position 2, then every fourth position after it
                    final int[] trueAdNewsPositions = new int[(list.size() - 2) / 3 + 1];
                    for (int i = 0; i < trueAdNewsPositions.length; i++) {
                        trueAdNewsPositions[i] = i != 0 ? trueAdNewsPositions[i - 1] + 3 + 1 : 2;
                    }

                    final NewsCache newsCache = NewsCache.getInstance();
                    final int adCount = trueAdNewsPositions.length;

                    final NewsCache.NewsCallback adCallback = new NewsCache.NewsCallback() {
                        @Override
                        public final void onLoaded(ArrayList<AdInfo> arrayList) {
                            if (Utils2.isEmptyCollection(arrayList)) {
                                newsView.onNewsLoaded(list, firstPage, fullRefresh);
                                return;
                            }
                            for (int i = 0; i < trueAdNewsPositions.length; i++) {
                                int insert = trueAdNewsPositions[i];
                                // Stops at the first slot past the end of the list, or when fewer
                                // ads arrived than there are slots; List.add accepts an index
                                // equal to the size, so a slot may append at the end.
                                if (insert > list.size() || Utils2.isInvalidIndex(arrayList, i)) {
                                    break;
                                }
                                News news = null;
                                AdInfo ad = arrayList.get(i);
                                // A null ad produces no row, but later slots keep their
                                // precomputed positions.
                                if (!Utils2.isNull(ad)) {
                                    // The page and position are stored on the ad so the tracking
                                    // call below reports where it was shown.
                                    ad.pageNum = pageNumCopy;
                                    ad.position = insert;
                                    news = new News();
                                    news.adInfo = ad;
                                    String adtype = ad.adType;
                                    if (Utils2.isCharSequenceEqual("001", adtype)) {
                                        news.contentType = 1;
                                        news.lbimg = ad.imageUrl;
                                    } else {
                                        if (Utils2.isCharSequenceEqual("002", adtype)) {
                                            news.contentType = 0;
                                            news.miniimg = ad.imageUrl;
                                        } else {
                                            // "003" and any other type use the same layout
                                            news.contentType = 2;
                                            news.miniimg = ad.imageUrl;
                                        }
                                    }
                                    news.topic = ad.title;
                                    news.source = ad.source;
                                    news.url = ad.landingUrl;
                                }
                                if (!Utils2.isNull(news)) {
                                    list.add(insert, news);
                                    Context applicationContext = NewsPresenter.this.context.getApplicationContext();
                                    if (!(Utils2.isNull(applicationContext) || Utils2.isNull(ad))) {
                                        // Tracking is sent only for ads that were actually
                                        // inserted, one call per inserted row.
                                        NewsRequest.trackUrls(applicationContext, ad.trackingUrls, ad.pageNum, ad.position);
                                    }
                                }
                            }
                            newsView.onNewsLoaded(list, firstPage, fullRefresh);
                        }
                    };

                    if (adCount <= 0) {
                        newsCache.deliver(adCallback, null);
                    } else if (!Utils2.isEmptyCollection(newsCache.cachedNews) && newsCache.cachedNews.size() >= adCount) {
                        ArrayList<AdInfo> ads = new ArrayList<>();
                        for (int i = 0; i < adCount; i++) {
                            ads.add(newsCache.cachedNews.remove(0));
                        }
                        newsCache.deliver(adCallback, ads);
                        newsCache.prefetch(context);
                    } else {
                        // Too few ads are queued: only the shortfall is requested, with
                        // cacheResult false so the batch comes back here instead of going into the
                        // queue.
                        newsCache.fetch(context, adCount - newsCache.cachedNews.size(), false, new NewsCache.NewsCallback() {
                            @Override
                            public final void onLoaded(ArrayList<AdInfo> batchs) {
                                if (!Utils2.isEmptyCollection(batchs)) {
                                    // The fetched batch joins the leftovers, then up to adCount
                                    // entries are taken from the front, so fewer ads than slots
                                    // can come out; an empty list makes adCallback show the news
                                    // unchanged.
                                    newsCache.cachedNews.addAll(batchs);
                                }
                                ArrayList<AdInfo> ads = new ArrayList<>();
                                for (int i = 0; i < adCount && !Utils2.isEmptyCollection(newsCache.cachedNews); i++) {
                                    ads.add(newsCache.cachedNews.remove(0));
                                }
                                newsCache.deliver(adCallback, ads);
                                newsCache.prefetch(context);
                            }
                        });
                    }
                    return;
                }
                newsView.onNewsLoaded(list, firstPage, fullRefresh);
            }

            @Override
            public final void onFailure(String code, String msg) {
                // A failure always stops the refresh indicator. The first page reports to
                // loadFailListener, a load-more clears the loading flag and shows an error footer,
                // and a full refresh past the first page does nothing more.
                LockScreenNewsView lockScreenNewsView = newsView;
                lockScreenNewsView.stopRefresh();
                if (firstPage) {
                    if (lockScreenNewsView.loadFailListener != null) {
                        lockScreenNewsView.loadFailListener.onLoadFailed();
                    }
                } else if (!fullRefresh) {
                    RefreshLoadMoreHelper refreshLoadMoreHelper = lockScreenNewsView.loadMoreHelper;
                    refreshLoadMoreHelper.loading = false;
                    refreshLoadMoreHelper.footerView.showError(null);
                }
            }
        };

        Map hashMap = new HashMap();
        hashMap.put("softtype", "xinwen");
        hashMap.put("softname", "suoping");
        hashMap.put("ime", DeviceIdProvider.getInstance().getIme(context));
        hashMap.put("apptypeid", "suopingsdk");
        hashMap.put("ver", DeviceInfo.getAppVersionName(context));
        hashMap.put("os", "Android " + Build.VERSION.RELEASE);
        String appver = "";
        if (!Utils2.isNull(context)) {
            String versionName = DeviceInfo.getAppVersionName(context);
            // Example: version name 1.2.3 becomes 010203, a leading zero followed by the name with
            // each dot turned into 0; an empty version name sends null.
            appver = TextUtils.isEmpty(versionName) ? null : "0" + versionName.replace(".", "0");
        }
        hashMap.put("appver", appver);
        hashMap.put("deviceid", DeviceInfo.getAndroidId(context));
        hashMap.put("isHttps", "1");
        // Keys from the previous response are sent only when continuing past the first page.
        if (!firstPage) {
            hashMap.put("startkey", lastStartKey);
            hashMap.put("newkey", lastNewKey);
        }
        hashMap.put("pgnum", str);
        hashMap.put("locktype", "shareinstall_lock_news");
        // The context's hash code is the request tag, so all requests from one context share it;
        // NewsResponseCallback wraps callback together with the page string and both flags.
        RequestManager.getInstance(context).post(Integer.valueOf(context.hashCode()), "https://spxw.mop.com/NewsCenter/locksc", hashMap, new NewsResponseCallback(callback, context, firstPage, fullRefresh, str));
    }

    /**
     * Ads open their landing URL unchanged, while regular news gets tracking query parameters
     * appended; nothing starts when the context or the news is null, or when the final URL is
     * blank.
     */
    public final void openNews(News news) {
        if (!(Utils2.isNull(this.context) || Utils2.isNull(news))) {
            Context context = this.context;
            String url;
            if (!Utils2.isNull(news) && !Utils2.isNull(context)) {
                url = news.url;
                // tracking parameters are only appended to regular news, not to ads
                if (Utils2.isNull(news.adInfo) && !Utils2.isBlankString(url)) {
                    String prefix;
                    // Joins with & when the URL already has a query string; otherwise it starts
                    // one with ?.
                    if (url.contains("?")) {
                        prefix = url + "&";
                    } else {
                        prefix = url + "?";
                    }
                    String appKey = DeviceIdProvider.getInstance().appKey;
                    String encodedAppKey;
                    // A blank app key is appended as it is rather than encoded.
                    if (Utils2.isBlankString(appKey)) {
                        encodedAppKey = appKey;
                    } else {
                        encodedAppKey = EncodeUtil.encode(appKey);
                    }
                    url = prefix + "mq=mp016&ime=" + DeviceIdProvider.getInstance().getIme(context) + "&pgnum=" + news.pageNum + "&idx=" + news.index + "&fr=" + news.type + "&ishot=" + news.hotnews + "&suptop=" + news.suptop + "&batchid=" + news.batchid + "&recommendtype=" + news.recommendtype + "&appkey=" + encodedAppKey;
                }
            } else {
                url = "";
            }
            if (!Utils2.isBlankString(url)) {
                Intent intent = new Intent(this.context, LockScreenNewsDetailActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the activity start when the held context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                this.context.startActivity(intent);
            }
        }
    }

    /**
     * Returns true only when some activity can handle the VIEW intent and starting it throws no
     * exception; otherwise it logs any exception and returns false.
     */
    public final boolean openUrl(String url) {
        if (!Utils2.isNull(this.context)) {
            if (!Utils2.isBlankString(url)) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                if (canResolve(this.context, intent)) {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        LogUtil.log(e.getMessage());
                    }
                }
            }
        }
        return false;
    }

    private boolean canResolve(Context context, Intent intent) {
        try {
            // Flag 0 queries matching activities without extra filtering; a NullPointerException
            // from the lookup counts as no handler.
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (NullPointerException e) {
            LogUtil.log(e.getMessage());
            return false;
        }
    }

}
