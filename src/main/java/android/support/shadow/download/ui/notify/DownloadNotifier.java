/*
 * Shows one notification per download, tagged with the download's original URL and id 0, so each
 * update replaces the last one for that URL. A single instance made by getInstance from the
 * application context remembers when each URL was first shown, so the time shown stays put across
 * updates. Tapping a paused download sends AppDownloadHandlerService the continue action, and
 * tapping a finished one sends the install action, each with the URL as extra_raw_url.
 */
package android.support.shadow.download.ui.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.shadow.R;
import android.support.shadow.download.model.DownloadInfo;
import android.support.shadow.download.service.AppDownloadHandlerService;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.HashMap;

public class DownloadNotifier {
    private final Context context;
    private final NotificationManager notificationManager;
    public static DownloadNotifier instance;
    /**
     * Maps each URL to the time it was first shown. Entries are kept after a cancel, so a URL
     * shown again reuses its first time.
     */
    private final HashMap<String, Long> lastNotifyTimes = new HashMap<>();

    public DownloadNotifier(Context context) {
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The first caller's context supplies the application context; later callers' contexts are
     * ignored.
     */
    public static DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Status 1 (failed) cancels this URL's notification. Every other status builds or replaces it.
     * Any exception is swallowed, so a failed update leaves the previous notification as it was.
     */
    public final void updateNotification(DownloadInfo downloadInfo) {
        Context context = this.context;

        try {
            if (downloadInfo.status != 1) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                // The notification is dismissed when tapped.
                builder.setAutoCancel(true);
                long time;
                if (lastNotifyTimes.containsKey(downloadInfo.originalUrl)) {
                    time = lastNotifyTimes.get(downloadInfo.originalUrl);
                } else {
                    time = System.currentTimeMillis();
                    lastNotifyTimes.put(downloadInfo.originalUrl, time);
                }
                builder.setWhen(time);
                RemoteViews remoteViews =
                        new RemoteViews(context.getPackageName(), R.layout.dftt_download_notification_layout);
                remoteViews.setTextViewText(R.id.tv_title, downloadInfo.title);
                // Statuses other than 2, 4 and 5 keep icon 0 and no progress text; only the title
                // and bar are set.
                int smallIcon = 0;
                switch (downloadInfo.status) {
                    case 2:
                        smallIcon = android.R.drawable.stat_sys_download_done;
                        // Fixed label for a finished download; tapping then installs.
                        remoteViews.setTextViewText(R.id.tv_progress, "\u7acb\u5373\u5b89\u88c5");
                        break;
                    case 4:
                        smallIcon = android.R.drawable.stat_sys_download;
                        remoteViews.setTextViewText(R.id.tv_progress, downloadInfo.progress + "%");
                        break;
                    case 5:
                        smallIcon = android.R.drawable.stat_sys_warning;
                        // Fixed label for a paused download; tapping then resumes.
                        remoteViews.setTextViewText(R.id.tv_progress, "\u6682\u505c");
                        break;
                }
                builder.setSmallIcon(smallIcon);

                // progress is taken as a percent: 42 shows 42% and fills the bar to 42 of 100.
                remoteViews.setProgressBar(R.id.progress_bar, 100, downloadInfo.progress, false);

                if (downloadInfo.status == 5) {
                    Intent resumeIntent = new Intent(context, AppDownloadHandlerService.class);
                    resumeIntent.setAction(AppDownloadHandlerService.ACTION_CONTINUE);
                    resumeIntent.putExtra("extra_raw_url", downloadInfo.originalUrl);
                    // The request code is the URL string's hash, so each URL keeps its own pending
                    // intent, and FLAG_UPDATE_CURRENT refreshes its extras. String.valueOf turns a
                    // null URL into the text null instead of throwing.
                    PendingIntent pendingIntent =
                            PendingIntent.getService(context, String.valueOf(downloadInfo.originalUrl).hashCode(), resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pendingIntent);
                } else if (downloadInfo.status == 2) {
                    Intent installIntent = new Intent(context, AppDownloadHandlerService.class);
                    installIntent.setAction(AppDownloadHandlerService.ACTION_INSTALL);
                    installIntent.putExtra("extra_raw_url", downloadInfo.originalUrl);
                    PendingIntent pendingIntent =
                            PendingIntent.getService(context, String.valueOf(downloadInfo.originalUrl).hashCode(), installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pendingIntent);
                }

                Notification notification = builder.build();
                // The custom layout is set after build, so it replaces the builder's standard
                // content.
                notification.contentView = remoteViews;
                notificationManager.notify(downloadInfo.originalUrl, 0, notification);
                return;
            }
            notificationManager.cancel(downloadInfo.originalUrl, 0);
        } catch (Exception e) {
        }
    }
}
