package com.zalvabex.news.widget.loadmore;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sh.sdk.shareinstall.R;

/**
 * Each createFooter call returns a new, unbound holder.
 */
public final class DefaultFooterFactory implements FooterProvider {

    @Override
    public final FooterView createFooter() {
        return new DefaultFooterHolder();
    }

    /**
     * bind must run before any show method, because the views are null until then.
     */
    final class DefaultFooterHolder implements FooterView {

        protected View footerView;

        protected TextView label;

        protected ProgressBar progressBar;

        protected View.OnClickListener clickListener;

        private DefaultFooterHolder() {
        }

        @Override
        public final void bind(FooterInflater inflater, View.OnClickListener clickListener) {
            footerView = inflater.inflate(R.layout.si_loadmore_default_footer);
            label = (TextView) footerView.findViewById(R.id.loadmore_default_footer_tv);
            progressBar = (ProgressBar) footerView.findViewById(R.id.loadmore_default_footer_progressbar);
            this.clickListener = clickListener;
            // After bind, the footer starts in the idle, clickable state.
            showIdle();
        }

        @Override
        public final void showIdle() {
            label.setText("点击加载更多");
            progressBar.setVisibility(View.GONE);
            // The click listener is set only in the idle and error states, so a tap starts a load
            // or a retry. The loading and no-more states clear it, so taps there do nothing.
            footerView.setOnClickListener(clickListener);
        }

        @Override
        public final void showLoading() {
            label.setText("正在加载中...");
            progressBar.setVisibility(View.VISIBLE);
            footerView.setOnClickListener(null);
        }

        @Override
        public final void showError(Exception e) {
            // The exception is not shown; only a fixed retry text is displayed.
            label.setText("加载失败，点击重新加载");
            progressBar.setVisibility(View.GONE);
            footerView.setOnClickListener(clickListener);
        }

        @Override
        public final void showNoMore() {
            label.setText("没有更多数据了");
            progressBar.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
        }
    }
}
