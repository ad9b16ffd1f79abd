/*
 * Loads ads for one position. load first tries to hand out the cached head ad; if the cache needs
 * refilling, it builds a channel sequence from the position's strategy and runs it on AdExecutor
 * as a waterfall. executeRequest issues one request per plan and waits up to a second on a shared
 * semaphore, which a RequestCallback releases when the request in flight finishes. All callbacks
 * of one batch share atomic flags, so only the first success or the final failure reaches the
 * listener, and every other fetched ad goes into the cache. Subclasses supply the strategy
 * provider and the request executor through factory methods that the constructor calls.
 */
package android.support.shadow.adloader;

import android.os.SystemClock;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.ads.StringUtils2;
import android.support.shadow.ads.TestDeviceLogger;
import android.support.shadow.adevent.ReportDispatcher;
import android.support.shadow.bean.AbstractAd;
import android.support.shadow.cache.AdCache;
import android.support.shadow.news.AdPosition;
import android.support.shadow.news.AdPositionConfig;
import android.support.shadow.news.AdRequestParams;
import android.support.shadow.news.AdSlot2;
import android.support.shadow.news2.NewsCallback;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AdLoader<T extends AbstractAd> {

    private final boolean enabled = true;
    protected String position;
    /**
     * Ads left over from earlier requests. load hands out the head of its queue, and
     * RequestCallback adds every ad the listener did not take.
     */
    private AdCache<T> cache;
    private RequestExecutor<T> requester;
    private AdStrategyProvider strategyProvider;
    /**
     * Start time of the last request batch; load drops a new batch that comes within 500 ms of it.
     */
    private long lastRequestTime;

    /**
     * Strategy last fetched or defaulted by getStrategy, reused until the polling value changes.
     */
    private AdPositionConfig strategy;
    /**
     * Value of adv_polling_update_time seen at the last fetch; getStrategy refetches on every call
     * while this is 0.
     */
    public long lastPollingTime;

    public AdLoader(String position, AdCache<T> cache) {
        this.position = position;
        this.cache = cache;
        // Both factories run here, during construction, so a subclass implementation runs before
        // that subclass's own fields are initialized.
        this.requester = createRequester();
        this.strategyProvider = createStrategyProvider();
    }

    public abstract AdStrategyProvider createStrategyProvider();

    public abstract RequestExecutor<T> createRequester();

    /**
     * Refetches when adv_polling_update_time differs from the last value seen, or on every call
     * while it is 0. For example, with the key absent each call fetches anew; with value 5 only
     * the first call fetches until the value changes. A null fetch falls back to the provider
     * default, which is then kept until the next refetch.
     */
    public final AdPositionConfig getStrategy() {
        if (strategyProvider == null) {
            throw new RuntimeException("ad manager no AdStrategyProvider");
        }

            long up = AdDeviceInfo.getConfigLong("adv_polling_update_time", 0L);
            if (up != lastPollingTime || lastPollingTime == 0) {
                lastPollingTime = up;
                strategy = strategyProvider.fetchStrategy(position);
            }
            if(null == strategy){
                strategy = strategyProvider.getDefaultStrategy(position);
            }

        return strategy;
    }

    /**
     * deliverMode 1 calls the listener on the caller's thread and may hand out a cached ad and
     * still refill the cache; any other mode posts the call and stops after a cached hit.
     */
    public final void load(final int deliverMode, final AdSlot2 slot, final int imageSpecWidth, final int imageSpecHeight, AdFilter<T> filter) {
        // A null filter becomes the base AdFilter, which rejects every ad, so all fetched ads then
        // go to the cache.
        if (filter == null) {
            filter = new AdFilter<>();
        }
        final AdFilter<T> listener = filter;

        final AdPositionConfig strategy = getStrategy();

        // A missing or switched-off strategy answers null at once without touching the cache.
        if (strategy == null || !strategy.onoff) {
            deliver(deliverMode, listener, null);
            TestDeviceLogger.debugLog(position, "config off!");
            return;
        }

        boolean fromQueue = false;
        AbstractAd adv;
        if (!cache.queue.isEmpty()) {
            adv = cache.queue.peek();
            long pickTime = System.currentTimeMillis();
            // an ad picked less than 100 ms ago is not handed out again
            if (adv.getLastPickedTIme() + 100L < pickTime) {
                // Removal happens before the exposure and expiry check below, so a head that fails
                // that check is dropped from the cache rather than kept.
                cache.queue.removeFirst();
                adv.setLastPickedTime(pickTime);
            } else {
                // A recently picked head stays in the queue, and load goes on as if the cache were
                // empty.
                adv = null;
            }
        } else {
            adv = null;
        }
        if (adv != null && !adv.isExposured() && !adv.isExpired()) {
            TestDeviceLogger.debugLog(position, "cache available! topic=" + adv.getTopic());
            adv.setIsFromQueue(true);
            fromQueue = true;
            deliver(deliverMode, listener, (T) adv);
            // Only mode 1 goes on to look at the next head. If that head is still usable nothing
            // is fetched; otherwise a refill starts even though an ad was already delivered.
            if (deliverMode != 1) {
                return;
            }
            if (cache.queue.isEmpty()) {
                adv = null;
            } else {
                adv = cache.queue.peek();
            }
            if (adv != null && !adv.isExposured() && !adv.isExpired()) {
                return;
            }
            TestDeviceLogger.debugLog(position, "check next,but next not available");
        } else {
            TestDeviceLogger.debugLog(position, "cache unavailable!");
        }

        long now = System.currentTimeMillis();
        // A call at 1300 after a batch at 1000 is dropped, since 300 < 500. An ad already
        // delivered from the cache still stands, but otherwise the listener is never called.
        if (now - lastRequestTime < 500) {
            TestDeviceLogger.debugLog(position, "the duration too short! abort");
            return;
        }
        lastRequestTime = now;

        // The list order becomes the waterfall order, and each plan's 1-based place in it becomes
        // its request priority.
        final List<AdPosition> sequence = strategy.buildAds(slot.closeable, slot.darkMode);

        if (sequence == null || sequence.isEmpty()) {
            // Null goes out only if the cache delivered nothing, so the listener never gets both
            // an ad and a null here.
            if (!fromQueue) {
                this.deliver(deliverMode, listener, null);
            }
            return;
        }


        if (TestDeviceLogger.isTestDevice()) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < sequence.size(); k++) {
                sb.append(sequence.get(k).channel);
                if (k != sequence.size() - 1) {
                    sb.append(",");
                }
            }
            TestDeviceLogger.debugLog(position, "after random, sequence is " + sb.toString());
        }

        final boolean finalFromQueue = fromQueue;
        final AdFilter<T> finalListener = listener;
        // The waterfall blocks for up to a second per plan, so it runs on a pool thread and not on
        // the caller's thread.
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                executeRequest(sequence, slot, imageSpecWidth, imageSpecHeight, finalFromQueue, finalListener);
            }
        });
    }

    /**
     * Mode 1 calls the listener directly on the current thread; any other mode hands the call to
     * AdDeviceInfo.post.
     */
    private void deliver(final int mode, final AdFilter<T> listener,final T item) {
        if (mode == 1) {
            listener.accept(item);
        } else {
            AdDeviceInfo.post(new Runnable() {
                @Override
                public void run() {
                    listener.accept(item);
                }
            });
        }
    }

    private void executeRequest(final List<AdPosition> sequence, AdSlot2 slot,
                                int imageSpecWidth, int imageSpecHeight, boolean fromQueue, final AdFilter<T> listener) {
        // successCount turns 1 on the first success or at the final timeout, and no further plans
        // start after that. counter tracks requests in flight since the last release. finished
        // starts true when the cache already delivered, which blocks every null answer. requestNum
        // counts down on failures only.
        final AtomicInteger successCount = new AtomicInteger(0);
        final AtomicInteger counter = new AtomicInteger(0);
        final AtomicBoolean finished = new AtomicBoolean(fromQueue);
        final AtomicInteger requestNum = new AtomicInteger(sequence.size());
        // One permit, which the first plan takes at once. Each later plan waits until a callback
        // brings counter back to 0 and releases the permit, or until the one-second wait lapses.
        final Semaphore semaphore = new Semaphore(1);
        int indexPosition = 0;
        for (AdPosition plan : sequence) {
            // requests run one after another, each waiting at most a second for the previous one
            try {
                semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
            // The tryAcquire result is ignored, so a slow request does not block the next plan.
            // Example: the first request fails after 200 ms, counter drops from 1 to 0, the permit
            // is released, and the second plan starts at about 200 ms.
            counter.incrementAndGet();
            // After a success the remaining plans are skipped, and the method returns before the
            // final timeout check.
            if (successCount.get() == 1) {
                return;
            }
            indexPosition += 1;
            AdSlot2 clickAdSlot2 = AdSlot2.copyOf(slot);
            AdRequestParams.AdRequestParamsBuilder builder = new AdRequestParams.AdRequestParamsBuilder();
            builder.type = plan.channel;
            builder.version = 1;
            builder.appid = plan.appId;
            builder.tagId = plan.positionId;
            builder.mode = plan.mode;
            builder.count = plan.adCount;
            builder.sourceTag = NewsAdUtils.mapSdkName(plan.channel);
            builder.slot = clickAdSlot2;
            builder.widthSpec = imageSpecWidth;
            builder.heightSpec = imageSpecHeight;
            AdRequestParams param = builder.build();
            param.extraA = slot.pageType;
            param.priority = indexPosition;
            param.extraNum = StringUtils2.toInt(plan.style, 0);
            final RequestCallback<T> callback = new RequestCallback<>(param,
                    successCount, counter,semaphore, plan,  cache,fromQueue, listener);

            // Every callback of the batch shares the same finished flag and failure counter, so
            // whichever one settles the answer does so for the whole batch.
            callback.finished = finished;
            callback.remainingRequests = requestNum;

            TestDeviceLogger.debugLog(position, "execute request, plan = " + plan);
            requester.execute(param, callback);
        }
        // After the last plan, waits up to one more second. If nothing succeeded by then, success
        // is claimed so late results only fill the cache, and null is delivered unless a null or a
        // cached ad already went out.
        if (slot == null || slot.enabled) {
            try {
                semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
            if (successCount.compareAndSet(0, 1)) {
                if (!finished.getAndSet(true)) {
                    TestDeviceLogger.debugLog(position, "execute request, timeout callback failed");
                    // Mode 2 posts the null rather than calling the listener on this pool thread.
                    deliver(2, listener, null);
                }
            }
        }
    }

    /**
     * Per-request callback. The counters, flags and semaphore it holds are shared by all callbacks
     * of one executeRequest batch.
     */
    static final class RequestCallback<T extends AbstractAd> extends NewsCallback<T> {
        final AdRequestParams requestInfo;
        final AtomicInteger succeeded;
        /**
         * In-flight count shared with executeRequest; the callback that brings it to 0 releases
         * the semaphore so the next plan can start.
         */
        final AtomicInteger pendingRequests;
        final Semaphore semaphore;
        final AdCache<T> cache;
        final boolean fromQueue;
        final AdFilter<T> listener;
        final long startTime;
        /**
         * Assigned after construction. It is set once a null went out, or from the start when the
         * cache already delivered.
         */
        AtomicBoolean finished;
        /**
         * Counts down on failures only; reaching 0 means every plan in the batch failed.
         */
        AtomicInteger remainingRequests;

        RequestCallback(AdRequestParams requestInfo,
                        AtomicInteger succeeded,
                        AtomicInteger pendingRequests,
                        Semaphore semaphore,
                        AdPosition plan,
                        AdCache<T> cache,
                        boolean fromQueue,
                        AdFilter<T> listener) {
            this.requestInfo = requestInfo;
            this.succeeded = succeeded;
            this.pendingRequests = pendingRequests;
            this.semaphore = semaphore;
            this.cache = cache;
            this.fromQueue = fromQueue;
            this.listener = listener;
            this.startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public final void onFailed() {
            TestDeviceLogger.debugLog(requestInfo.slot.positionName, "request failed, adtype=" + requestInfo.type);
            if (pendingRequests.decrementAndGet() == 0) {
                semaphore.release();
            }
            long cost = SystemClock.elapsedRealtime() - startTime;
            ReportDispatcher.reportThirdPartyEvent(requestInfo.type,
                    requestInfo.sourceTag,
                    requestInfo.slot.pageType,
                    requestInfo.tagId,
                    requestInfo.count,
                    0, cost);
            if (remainingRequests.decrementAndGet() == 0) {
                if (!finished.getAndSet(true)) {
                    TestDeviceLogger.debugLog(requestInfo.slot.positionName, "request failed, callback invoked!");
                    AdDeviceInfo.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.accept(null);
                        }
                    });
                }
            }
        }

        @Override
        public final void onLoaded(final List<T> ads) {
            AdDeviceInfo.post(new Runnable() {
                @Override
                public void run() {
                    // For JS or JS_SDK modes the list is ignored: the first such success ends the
                    // batch with a null answer, and nothing is cached.
                    if ("JS".equals(requestInfo.mode) || "JS_SDK".equals(requestInfo.mode)) {
                        if (succeeded.compareAndSet(0, 1)) {
                            if (!fromQueue) {
                                listener.accept(null);
                            }
                        }
                    } else if (ads != null && !ads.isEmpty()) {
                        TestDeviceLogger.debugLog(requestInfo.slot.positionName,
                                "request success, size = " + ads.size() + ". adtype=" + requestInfo.type);
                        // Only the first success offers an ad, and only when the cache delivered
                        // none; an accepted ad is removed so it is not cached too. Example: with
                        // three ads and an accepting listener, two go to the cache; a rejecting
                        // listener leaves all three for the cache.
                        if (succeeded.compareAndSet(0, 1)) {
                            if (!fromQueue) {
                                AbstractAd firstAd = ads.get(0);

                                if (listener.accept((T) firstAd)) {
                                    ads.remove(0);
                                }
                            }
                        }
                        for (AbstractAd ad : ads) {
                            cache.add((T) ad, false);
                        }
                    } else {
                        TestDeviceLogger.debugLog(requestInfo.slot.positionName,
                                "request success, but there is no adv. adtype=" + requestInfo.type);
                    }
                    if (pendingRequests.decrementAndGet() == 0) {
                        semaphore.release();
                    }
                }
            });
            long cost = SystemClock.elapsedRealtime() - startTime;
            ReportDispatcher.reportThirdPartyEvent(requestInfo.type,
                    requestInfo.sourceTag,
                    requestInfo.slot.pageType,
                    requestInfo.tagId,
                    requestInfo.count,
                    ads == null ? 0 : ads.size(), cost);
        }
    }

    /**
     * Receives the answer of a load: an ad, or null when none is handed out. Returning true claims
     * a freshly fetched ad so it is not cached; the base version rejects every ad.
     */
    public static class AdFilter<T extends AbstractAd> {
        public boolean accept(T t) {
            return false;
        }
    }
}
