/*
 * Fetches an image over a plain HttpURLConnection and decodes it into a Bitmap, turning every
 * failure into a logged null.
 */
package com.tencent.klevin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.klevin.base.log.ARMLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BitmapLoader {
    /** Downloads and decodes the image at url; null when it cannot be had. */
    public static Bitmap loadBitmap(String url, Context context) {
        try {
            // This blocks on the network. On Android's main thread it throws
            // NetworkOnMainThreadException, which the catch below turns into null.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // decodeStream itself gives null for data it cannot decode.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            ARMLog.e("KLEINSDK_BitmapLoader", "loadBitmap failed: " + e);
            return null;
        }
    }
}
