package com.zalvabex.news.bean;

/**
 * The feed's paging state, one for the process: the page numbers the next first page, pull and
 * load-more ask for, and the keys the server gave with the last page.
 */
public class ConfigBean {
    public int firstPageNum = 0;
    public int refreshPageNum = -1;
    public int loadMorePageNum = 1;
    public boolean firstPage = true;
    public String startKey = "";
    public String newKey = "";

    public static final class Holder {
        private static final ConfigBean INSTANCE = new ConfigBean();

        public static ConfigBean getInstance() {
            return INSTANCE;
        }
    }
}
