/*
 * Builds one GET request per material event from a report URL plus ten query parameters and sends
 * it without waiting. The caller gets no result; the outcome is only logged.
 */
package com.tencent.klevin.net.report;

import com.tencent.klevin.base.log.ARMLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends material events as a GET with query parameters; asynchronous, failures are only logged.
 */
public final class MaterialReporter {
    /**
     * One client for every report, so all reports share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void reportEvent(String url, String materialId, String event, int code, String msg, String info,
                                   int count, String tag, String level, String extra, int duration) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url, straight to the caller.
        // Values are percent-encoded, and a null value, such as the extra DownloadWriteTask
        // passes, leaves the name with no value.
        HttpUrl reportUrl = HttpUrl.get(url).newBuilder()
                .addQueryParameter("material_id", materialId)
                .addQueryParameter("event", event)
                .addQueryParameter("code", String.valueOf(code))
                .addQueryParameter("msg", msg)
                .addQueryParameter("info", info)
                .addQueryParameter("count", String.valueOf(count))
                .addQueryParameter("tag", tag)
                .addQueryParameter("level", level)
                .addQueryParameter("extra", extra)
                .addQueryParameter("duration", String.valueOf(duration))
                .build();
        CLIENT.newCall(new Request.Builder().url(reportUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ARMLog.e("KLEINSDK_MaterialReporter", "report " + event + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ARMLog.d("KLEINSDK_MaterialReporter", "report " + event + " -> " + response.code());
                // Closing releases the connection for reuse, since the body is never read.
                response.close();
            }
        });
    }
}
