package com.my.sdk.core_framework.config;

import android.content.Context;

/**
 * A module's start-up configuration: the context it runs in and its qid (the product channel id),
 * which a module may rewrite through resolveQid before it is kept.
 */
public abstract class BaseConfig {
    private Context context;
    private String qid = "";

    public BaseConfig init(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public void setQid(String qid) {
        this.qid = resolveQid(qid);
    }

    public String getQid() {
        return qid;
    }

    /** The qid as given; a module may derive its own from it. */
    public String resolveQid(String qid) {
        return qid;
    }

    public abstract String getVersionName();
}
