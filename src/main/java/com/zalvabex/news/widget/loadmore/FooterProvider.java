package com.zalvabex.news.widget.loadmore;

import android.view.View;

public interface FooterProvider {

    FooterView createFooter();

    /**
     * The show methods switch the footer between its four display states.
     */
    interface FooterView {

        void bind(FooterInflater inflater, View.OnClickListener clickListener);

        void showIdle();

        void showLoading();

        void showError(Exception e);

        void showNoMore();
    }

    interface FooterInflater {
        /**
         * The implementation may also attach the inflated view to its list.
         */
        View inflate(int layout);
    }
}
