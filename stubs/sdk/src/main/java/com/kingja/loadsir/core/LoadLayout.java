// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: the frame that holds a target and its state pages.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final Callback.OnReloadListener listener;
    private final List<Callback> callbacks;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();
    private View success;
    private Class<? extends Callback> current;

    LoadLayout(Context context, Callback.OnReloadListener listener, List<Callback> callbacks) {
        super(context);
        this.listener = listener;
        this.callbacks = callbacks;
    }

    void setSuccess(View view) {
        success = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void showSuccess() {
        current = null;
        for (View page : pages.values()) {
            page.setVisibility(GONE);
        }
        success.setVisibility(VISIBLE);
    }

    void showCallback(Class<? extends Callback> type) {
        Callback callback = null;
        for (Callback c : callbacks) {
            if (c.getClass() == type) {
                callback = c;
            }
        }
        if (callback == null) {
            throw new IllegalArgumentException("LoadSir: " + type.getName() + " was not added with addCallback");
        }
        View page = pages.get(type);
        if (page == null) {
            page = LayoutInflater.from(getContext()).inflate(Callback.layoutOf(callback), this, false);
            final Callback tapped = callback;
            page.setOnClickListener(v -> {
                if (!tapped.onReloadEvent(getContext(), v) && listener != null) {
                    listener.onReload(v);
                }
            });
            addView(page);
            pages.put(type, page);
            callback.onViewCreate(getContext(), page);
        }
        current = type;
        for (Map.Entry<Class<? extends Callback>, View> entry : pages.entrySet()) {
            entry.getValue().setVisibility(entry.getKey() == type ? VISIBLE : GONE);
        }
        success.setVisibility(callback.getSuccessVisible() ? VISIBLE : GONE);
    }

    Class<? extends Callback> getCurrentCallback() {
        return current;
    }
}
