/*
 * Post-processes ad entities after they arrive from the server, through one process-wide instance
 * that keeps the application context. The information path and the cache path both first set each
 * entity's local ad type. They may then rewrite topic and summary so the topic holds the longer
 * text and the summary the shorter. Finally they attach a download object built from the entity.
 */
package android.support.shadow.news;

import android.content.Context;
import android.support.shadow.ads.NewsAdUtils;
import android.support.shadow.bean.GLCacheAdResponce;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DownloadManager;
import android.text.TextUtils;

import java.util.List;

/**
 * 广告信息解析后处理的类
 */
public class NewsAdProcessor {

    private static volatile NewsAdProcessor instance;
    private Context context;

    private NewsAdProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. The context given on
     * later calls is ignored, and only the application context is kept.
     */
    public static NewsAdProcessor getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsAdProcessor.class) {
                if (instance == null) {
                    instance = new NewsAdProcessor(context);
                }
            }
        }
        return instance;
    }

    /**
     * 处理新闻信息
     */
    public final void processInformation(final InformationEntity entity) {
        if (entity == null) return;

        final List<NewsEntity> wrapper = entity.getData();
        assignLocalAdTypes(wrapper);
        final List<NewsEntity> data = entity.getData();
        if (data != null && !data.isEmpty()) {
            for (NewsEntity ne : data) {
                // Both texts are read before either setter runs, so both choices below compare the
                // original values.
                String topic = ne.getTopic();
                String summary = ne.getSummary();
                ne.setTopic(chooseText(topic, summary, true));
                ne.setSummary(chooseText(topic, summary, false));
                ne.adsObject = DownloadManager.forEntity(ne);
            }
        }
    }

    /**
     * Same steps as processInformation, except the topic and summary rewrite happens only when
     * provideTitle is true.
     */
    public final void processCacheResponse(GLCacheAdResponce responce, boolean provideTitle) {
        if (responce == null) {
            return;
        }

        assignLocalAdTypes(responce.getData());

        List<NewsEntity> data = responce.getData();
        if (data != null && !data.isEmpty()) {
            for (NewsEntity entity : data) {
                if (provideTitle) {
                    String topic = entity.getTopic();
                    String summary = entity.getSummary();
                    entity.setTopic(chooseText(topic, summary, true));
                    entity.setSummary(chooseText(topic, summary, false));
                }
                entity.adsObject = DownloadManager.forEntity(entity);
            }
        }
    }

    private void assignLocalAdTypes(final List<NewsEntity> resp) {
        if (resp == null) return;
        for (NewsEntity entity : resp) {
            if (entity != null) {
                entity.setLocalAdType(NewsAdUtils.getAdSourceType(entity));
            }
        }
    }

    /**
     * Topic abc and summary abcdef give topic abcdef and summary abc. With equal lengths the max
     * choice returns the summary and the min choice the topic, so the two swap. If one is empty,
     * both calls return the other; if both are empty, both return an empty string.
     */
    private String chooseText(String topic, String summary, boolean chooseMax) {

        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(summary)) {
            if (!TextUtils.isEmpty(topic)) {
                return topic;
            }
            if (!TextUtils.isEmpty(summary)) {
                return summary;
            }
        } else {
            if (chooseMax) {
                // 选择长度更长的文本
                return topic.length() > summary.length() ? topic : summary;
            } else {
                // 选择长度更短的文本
                return topic.length() > summary.length() ? summary : topic;
            }
        }
        return "";
    }

    /**
     * Sets the type from the isdsp flag alone: 1 when it equals "1", otherwise 2. Elements that
     * are not NewsEntity are skipped.
     */
    public final <T> void applyAdTypes(final List<T> resp) {
        if (resp == null || resp.isEmpty()) return;

        for (T t : resp) {
            if (t instanceof NewsEntity) {
                NewsEntity entity = (NewsEntity) t;
                entity.setLocalAdType("1".equals(entity.getIsdsp()) ? 1 : 2);
                entity.adsObject = DownloadManager.forEntity(entity);
            }
        }
    }

}
