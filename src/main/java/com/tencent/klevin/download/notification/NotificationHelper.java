/*
 * Builds and posts the download notification. showDownloadNotification registers a high-importance
 * channel on API 26 and later, then queues a NotificationRunnable that loads the icon and calls
 * buildNotification. buildNotification fills a custom RemoteViews layout with the title, message
 * and bitmap. CHANNEL_ID ties the channel to the builder, so both must use the same value.
 */
package com.tencent.klevin.download.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.tencent.klevin.R;
import com.tencent.klevin.util.TaskExecutor;

public final class NotificationHelper {
    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    Notification buildNotification(Intent intent, String title, String message, Bitmap bitmap) {
        // Request code 0 with FLAG_UPDATE_CURRENT means each call reuses one PendingIntent and
        // replaces its extras with this intent's, so a tap opens the most recent intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.klevin_download_notification);
        contentView.setTextViewText(R.id.klevin_notify_title, title);
        contentView.setTextViewText(R.id.klevin_notify_message, message);
        contentView.setImageViewBitmap(R.id.klevin_notify_icon, bitmap);

        // Ongoing keeps the entry from being swiped away, while auto-cancel removes it once it is
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_notification_overlay)
                .setContent(contentView)
                .setAutoCancel(true)
                .setOngoing(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(contentIntent);
        return builder.build();
    }

    public void showDownloadNotification(Intent intent, String title, String message, String iconUrl) {
        // Channels exist only from API 26; creating one again with the same id adds no duplicate.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "klevinNotification",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // The icon is loaded off the calling thread before the notification is posted
        TaskExecutor.getInstance().execute(new NotificationRunnable(this, iconUrl, intent, title, message));
    }

    final Context context;
    final NotificationManager notificationManager;
    private final String CHANNEL_ID = "101";
}
