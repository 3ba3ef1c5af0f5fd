/*
 * Runs one material download through KleinManager, waits on the main looper for its callback, and
 * prints the callback's outcome and the manager's four flags. It then posts the download
 * notification and reads back notification 101's inflated layout. The callbacks only write into a
 * one-element array, so the outcome is read after AppMain.settle has run the posted work. The
 * notification step runs however the download ended, and it uses that outcome text as its message.
 */
package com.unity3d.player.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.klevin.KleinManager;
import com.tencent.klevin.R;
import com.tencent.klevin.base.callback.KleinResponseCallback;
import com.tencent.klevin.download.notification.NotificationHelper;

/**
 * `download <url> <reportBaseUrl>`: downloads the url as material (type 2) through KleinManager,
 * reporting under reportBaseUrl, then shows the download notification for it.
 */
public class DownloadExample {
    public static void run(Activity activity, String[] args) {
        String url = args[0];
        KleinManager manager = new KleinManager(args[1]);
        // A one-element array lets the anonymous callback store a result that this method reads
        // later; it stays "no answer" if neither callback runs within the settle window.
        String[] result = {"no answer"};
        manager.executeDownload(2, activity, new KleinResponseCallback() {
            @Override
            public void onSuccess(String filePath) {
                result[0] = "success, file " + filePath;
            }

            @Override
            public void onFailure(int code) {
                result[0] = "failure, code " + code;
            }
        }, 0, url, Uri.parse(url).getLastPathSegment(), false);
        // Three seconds of real time lets the download finish and its callback get posted to and
        // run on the main looper before the result is printed.
        AppMain.settle(3000);
        System.out.println("download result: " + result[0]);
        System.out.println("flags: mediaFinished=" + manager.mediaFinished + " materialFinished="
                + manager.materialFinished + " videoFinished=" + manager.videoFinished
                + " isDownloading=" + manager.isDownloading);

        // The notification's message is the callback's outcome text, and its intent targets this
        // activity's own class.
        new NotificationHelper(activity).showDownloadNotification(new Intent(activity, activity.getClass()),
                "Download " + Uri.parse(url).getLastPathSegment(), result[0], url);
        AppMain.settle(2000);
        // The notification is looked up by id 101, the same id the download tests read; null means
        // nothing was posted within the two-second settle.
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(101);
        if (notification == null) {
            System.out.println("notification 101: not posted");
            return;
        }
        // contentView is a RemoteViews, and applying it inflates the custom layout so its title,
        // message and icon views can be read.
        View view = notification.contentView.apply(activity, null);
        Bitmap icon = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.klevin_notify_icon)).getDrawable()).getBitmap();
        System.out.println("notification 101: channel " + notification.getChannelId() + ", title \""
                + ((TextView) view.findViewById(R.id.klevin_notify_title)).getText() + "\", message \""
                + ((TextView) view.findViewById(R.id.klevin_notify_message)).getText() + "\", icon "
                + (icon == null ? "none" : icon.getWidth() + "x" + icon.getHeight()));
    }
}
