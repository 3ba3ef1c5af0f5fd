/*
 * Starts a streaming GET for one material and holds the download state that DownloadWriteTask
 * later sets: per-type finished flags and isDownloading. The caller's callback is kept for
 * sendDownloadFailed, and report URLs are built from reportBaseUrl.
 */
package com.tencent.klevin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.klevin.base.callback.KleinResponseCallback;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Material download state and start. Reports go to endpoints under reportBaseUrl.
 */
public class KleinManager {
    /**
     * Set by DownloadWriteTask to the write outcome for material types 1, 2 and 3, in field order.
     */
    public boolean mediaFinished;
    public boolean materialFinished;
    public boolean videoFinished;
    public boolean isDownloading;

    private final String reportBaseUrl;
    private KleinResponseCallback responseCallback;

    public KleinManager(String reportBaseUrl) {
        this.reportBaseUrl = reportBaseUrl;
    }

    interface DownloadService {
        @GET
        @Streaming
        Call<ResponseBody> download(@Url String url);
    }

    public void executeDownload(int meterialType, Context context, KleinResponseCallback callback, long interval, String url, String materialId, Boolean isBackgroundTask) {
        isDownloading = true;
        // Each call replaces the stored callback, so sendDownloadFailed reaches only the latest
        // caller.
        responseCallback = callback;
        // Callbacks on the main looper, as retrofit does on Android
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit needs a base URL; resolving "/" against url keeps only scheme, host and port,
        // and the @Url argument then fetches the full address.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .callbackExecutor(mainHandler::post)
                .build();
        retrofit.create(DownloadService.class).download(url).enqueue(new KleinDownloadCallback(this, meterialType,
                context, callback, interval, url, System.currentTimeMillis(), materialId, isBackgroundTask));
    }

    String constructMaterialReportUrl(int type) {
        // With base R and type 3 this gives R/material/3.
        return reportBaseUrl + "/material/" + type;
    }

    void sendDownloadFailed(int code) {
        if (responseCallback != null) {
            responseCallback.onFailure(code);
        }
    }
}
