package android.support.shadow.rewardvideo.request;

import android.support.shadow.news.AdRequestParams;
import android.support.shadow.news.CacheAdRequest;
import android.support.shadow.rewardvideo.cache.CacheEntry;
import android.support.shadow.rewardvideo.callback.LoadCallback;
import android.support.shadow.rewardvideo.controller.NewsResultHandler;
import android.support.shadow.rewardvideo.controller.RewardVideoController;
import android.support.shadow.rewardvideo.controller.TtRewardVideoLoader;

import com.android.ots.flavor.gdt.GdtRewardVideoRequester;

/**
 * Requests one reward video from the source its params name: the GDT or Pangle SDK, or the own server ("dsp",
 * played by the own player). The listener hears the loaded entry, later whether the user earned the reward, or
 * that the load failed.
 */
public abstract class RequestManager<T> {

    public abstract void request(AdRequestParams requestInfo, RewardListener listener);

    public static void load(AdRequestParams requestInfo, RewardListener listener) {
        String type = requestInfo.type == null ? "" : requestInfo.type;
        switch (type) {
            case "gdtsdk":
                new GdtRewardVideoRequester().request(requestInfo, listener);
                break;
            case "jinrisdk":
            case "toutiaosdkmb":
                new TtRewardVideoLoader().load(requestInfo, new ListenerAdapter(requestInfo, listener));
                break;
            case "dsp":
                RewardVideoController controller = new RewardVideoController(requestInfo);
                controller.listener = new ListenerAdapter(requestInfo, listener);
                new CacheAdRequest(requestInfo, new NewsResultHandler(controller)).start();
                break;
            default:
                listener.onLoadFailed();
                break;
        }
    }

    /** Hands a loader's results on to the listener, stamping the entry with its load time and type. */
    private static final class ListenerAdapter implements LoadCallback {
        private final AdRequestParams requestInfo;
        private final RewardListener listener;

        ListenerAdapter(AdRequestParams requestInfo, RewardListener listener) {
            this.requestInfo = requestInfo;
            this.listener = listener;
        }

        @Override
        public void onSuccess(CacheEntry entry) {
            entry.cachedAt = System.currentTimeMillis();
            entry.requestType = requestInfo.type;
            listener.onLoadResult(entry);
        }

        @Override
        public void onComplete(boolean rewarded) {
            listener.onRewardResult(rewarded);
        }

        @Override
        public void onError(String message) {
            listener.onLoadFailed();
        }
    }

    public interface RewardListener {
        void onLoadResult(CacheEntry entry);

        void onRewardResult(boolean rewarded);

        void onLoadFailed();
    }
}
