package com.zalvabex.news.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sh.sdk.shareinstall.R;
import com.zalvabex.news.bean.AdInfo;
import com.zalvabex.news.bean.ImageInfo;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.feed.DownloadTracker;
import com.zalvabex.news.feed.NewsPresenter;
import com.zalvabex.news.net.NewsRequest;
import com.zalvabex.news.util.Utils2;
import com.zalvabex.news.widget.loadmore.RefreshLoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen's news list: pull to refresh, load more at its end, a tap opens the news (an ad
 * with an app downloads it; an ad's tap and a download it starts are reported).
 */
public class LockScreenNewsView extends FrameLayout {
    public LoadFailListener loadFailListener;
    public RefreshLoadMoreHelper loadMoreHelper;

    final NewsPresenter presenter;
    final SwipeRefreshLayout refreshLayout;
    final ArrayList<News> items = new ArrayList<>();
    final NewsAdapter adapter = new NewsAdapter();

    public LockScreenNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lock_news_view, this);
        refreshLayout = findViewById(R.id.lock_news_refresh);
        ListView list = findViewById(R.id.lock_news_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position < items.size()) {
                open(items.get(position));
            }
        });
        presenter = new NewsPresenter(context, this);
    }

    /** Loads the first page. */
    public void start() {
        refreshLayout.setRefreshing(true);
        presenter.refresh(true);
    }

    public void onNewsLoaded(ArrayList<News> list, boolean firstPage, boolean fullRefresh) {
        stopRefresh();
        if (loadMoreHelper == null) {
            // made once the list has been laid out: the helper takes it from the refresh layout
            loadMoreHelper = new RefreshLoadMoreHelper(refreshLayout);
            loadMoreHelper.setRefreshListener(() -> presenter.refresh(true));
            loadMoreHelper.loadMoreListener = () -> presenter.refresh(false);
            loadMoreHelper.setLoadMoreEnabled(true);
        }
        if (firstPage) {
            items.clear();
            items.addAll(list);
        } else if (fullRefresh) {
            items.addAll(0, list);
        } else {
            items.addAll(list);
            loadMoreHelper.finishLoadMore(!list.isEmpty());
        }
        adapter.notifyDataSetChanged();
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    void open(News news) {
        AdInfo ad = news.adInfo;
        if (ad != null) {
            NewsRequest.trackUrls(getContext(), ad.clickReport, ad.pageNum, ad.position);
        }
        if (ad != null && !Utils2.isBlankString(ad.downLink)) {
            DownloadTracker.getInstance().download(getContext(), ad);
            NewsRequest.trackUrls(getContext(), ad.startDownReport, ad.pageNum, ad.position);
        } else if (ad == null || !presenter.openUrl(ad.deepLink)) {
            presenter.openNews(news);
        }
    }

    public interface LoadFailListener {
        /** The first page could not be loaded. */
        void onLoadFailed();
    }

    final class NewsAdapter extends BaseAdapter {
        private final int[] images = {R.id.lock_news_img1, R.id.lock_news_img2, R.id.lock_news_img3};

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.lock_news_item, parent, false);
            }
            News news = items.get(position);
            ((TextView) view.findViewById(R.id.lock_news_title)).setText(news.topic);
            ((TextView) view.findViewById(R.id.lock_news_source)).setText(news.source);
            // a big picture or one thumbnail stands alone; otherwise up to three thumbnails
            List<ImageInfo> pictures = news.contentType == 1 && !Utils2.isEmptyCollection(news.lbimg) ? news.lbimg : news.miniimg;
            int shown = news.contentType == 2 ? images.length : 1;
            for (int i = 0; i < images.length; i++) {
                NetworkImageView image = view.findViewById(images[i]);
                boolean has = i < shown && !Utils2.isInvalidIndex(pictures, i);
                image.setVisibility(has ? View.VISIBLE : View.GONE);
                if (has) {
                    Utils2.displayImage(getContext(), pictures.get(i).src, image, R.drawable.lock_news_image_default);
                }
            }
            return view;
        }
    }
}
