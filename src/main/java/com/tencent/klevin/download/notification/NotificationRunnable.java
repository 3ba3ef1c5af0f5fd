/*
 * Runs on the executor thread: it loads the icon bitmap, builds the notification through the
 * helper and posts it.
 */
package com.tencent.klevin.download.notification;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.klevin.util.BitmapLoader;

class NotificationRunnable implements Runnable {
    final NotificationHelper helper;
    final String iconUrl;
    final Intent intent;
    final String title;
    final String message;

    NotificationRunnable(NotificationHelper helper, String iconUrl, Intent intent, String title, String message) {
        this.helper = helper;
        this.iconUrl = iconUrl;
        this.intent = intent;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapLoader.loadBitmap(iconUrl, helper.context);
        Notification notification = helper.buildNotification(intent, title, message, bitmap);
        // The fixed id 101 makes each new download notification replace the one already shown.
        helper.notificationManager.notify(101, notification);
    }
}
