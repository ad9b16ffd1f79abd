/*
 * Keeps a TextView's text in step with the download state of an entity's DownloadManager. bind
 * registers one throttled TaskListener per binder through startDownload, and that listener posts
 * label changes to the main thread. unbind removes the listener so that a later bind can register
 * again.
 */
package android.support.shadow.download;

import android.content.Context;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.c.TaskListener;
import android.support.shadow.download.model.DownloadInfo;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class ViewBinder {

    /**
     * Held weakly so the binder does not keep the view alive. The posted update reads it only when
     * it runs, so the most recently bound view gets the text.
     */
    WeakReference<TextView> viewRef;
    /**
     * Non-null while a listener is registered, and that is what stops repeated binds from calling
     * startDownload again.
     */
    TaskListener callback;

    public final void bind(Context context, NewsEntity entity, TextView view) {
        // With no outer callback, only the view is updated.
        bindWithCallback(context, entity, view, null);
    }

    /**
     * Acts only on direct-link entities ("1") that already have a manager. Later binds before an
     * unbind only move viewRef to the new view. The callback, outerCallback and textView captured
     * on the first bind stay in use, and startDownload is not called again until after an unbind.
     */
    private void bindWithCallback(Context context, NewsEntity entity, final TextView textView, final TaskListener outerCallback) {
        try {
            if (entity != null && "1".equals(entity.getIsdownload()) && entity.adsObject != null) {
                viewRef = new WeakReference<TextView>(textView);

                final DownloadManager adsObject = entity.adsObject;

                if (callback == null) {
                    callback = new TaskListener() {

                        int percent = 0;
                        long lastUpdateTime;

                        @Override
                        public final void onStatusChanged(final DownloadInfo info) {
                            // The outer callback sees every update, before any throttling is
                            // applied.
                            if (outerCallback != null) {
                                outerCallback.onStatusChanged(info);
                            }

                            // Throttle progress updates: skip unchanged values and updates within 100 ms
                            if (info.status == 4) {
                                if (info.progress == percent) {
                                    return;
                                }

                                final long now = System.currentTimeMillis();
                                // Example: progress 37 at time 1000 passes, and a second 37 is
                                // skipped as unchanged. A 38 at time 1050 is skipped for arriving
                                // within 100 ms. A 100 passes whatever the time.
                                if (now - lastUpdateTime < 100 && info.progress != 100) {
                                    return;
                                }
                                // percent changes only for status 4. The posted runnable reads
                                // this field when it runs, not info.progress, so the text can show
                                // a later value than the update that posted it.
                                percent = info.progress;
                                lastUpdateTime = now;
                            }

                            // textView is only tested here. The text is written to whatever view
                            // viewRef holds when the runnable runs.
                            if (textView != null) {
                                AdDeviceInfo.getMainHandler().post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (viewRef == null) {
                                            return;
                                        }
                                        TextView tv = viewRef.get();
                                        if (tv == null) {
                                            return;
                                        }

                                        if (info.status == 4) {
                                            // Reaching 100 while the status is still downloading
                                            // already shows the install label.
                                            if (percent == 100) {
                                                tv.setText("立即安装");
                                            } else {
                                                tv.setText(String.format("下载中%d%%", percent));
                                            }
                                        } else if (info.status == 2) {
                                            tv.setText("立即安装");
                                        } else if (info.status == 6) {
                                            tv.setText("打开应用");
                                        } else {
                                            tv.setText("立即下载");
                                        }
                                    }
                                });
                            }
                        }
                    };
                    adsObject.startDownload(textView, callback);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void unbind(NewsEntity entity) {
        try {
            // If the view has been collected, nothing is removed and callback stays set, so later
            // binds on this binder will not register again.
            if (callback != null && viewRef != null) {
                TextView tv = viewRef.get();
                if (tv != null) {
                    DownloadManager adsObject = entity.adsObject;
                    // Removal is keyed by the live view. Clearing callback lets the next bind
                    // build and register a fresh listener.
                    adsObject.removeCallback(tv, callback);
                    callback = null;
                }
            }
        } catch (Exception e) {
        }
    }
}
