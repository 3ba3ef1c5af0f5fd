/*
 * Handles the result of a material download request. A successful HTTP response is handed,
 * together with this object, to a DownloadWriteTask on the shared TaskExecutor. A transport
 * failure or a non-success status instead clears the manager's finished flag for material type 1,
 * 2 or 3 and clears its isDownloading flag. It then sends a "meterial_fail" report with the
 * elapsed time and, when a callback was supplied, signals failure code 901 through the manager.
 */
package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.net.report.MaterialReporter;
import com.tencent.klevin.net.http.ResponseCallback;
import com.tencent.klevin.base.callback.KleinResponseCallback;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.util.TaskExecutor;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

class KleinDownloadCallback implements ResponseCallback<ResponseBody> {

    KleinDownloadCallback(KleinManager manager, int meterialType, Context context, KleinResponseCallback callback, long interval, String url, long startTime, String materialId, Boolean isBackgroundTask) {
        this.manager = manager;
        this.meterialType = meterialType;
        this.context = context;
        this.callback = callback;
        this.interval = interval;
        this.url = url;
        this.startTime = startTime;
        this.materialId = materialId;
        this.isBackgroundTask = isBackgroundTask;
    }
    /**
     * Package-visible so the write task, which receives this object, can read the request's
     * settings; interval, url, context and isBackgroundTask are not read in this class.
     */
    final KleinManager manager;
    final int meterialType;
    final Context context;
    final KleinResponseCallback callback;
    final long interval;
    final String url;
    final long startTime;
    final String materialId;
    final Boolean isBackgroundTask;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        ARMLog.s("KLEINSDK_KleinManager", "executeDownload failed : " + t.getMessage());
        ARMLog.e("KLEINSDK_KleinManager", "executeDownload onFailure:" + t.toString());
        if (meterialType == 1) {
            manager.mediaFinished = false;
        }
        if (meterialType == 2) {
            manager.materialFinished = false;
        }
        if (meterialType == 3) {
            manager.videoFinished = false;
        }
        manager.isDownloading = false;
        // Elapsed milliseconds since the request began, e.g. startTime 10000 and now 12500 give
        // 2500.
        int duration = (int) (System.currentTimeMillis() - startTime);

        // This local url shadows the field, so the report goes to the manager's report address for
        // this material type, not to the download address.
        String url = manager.constructMaterialReportUrl(meterialType);
        // Code -1 marks a transport failure, where no HTTP status exists.
        MaterialReporter.reportEvent(url, materialId, "meterial_fail", -1, t.toString(), "", 0, "", "error", null, duration);
        if (callback != null) {
            manager.sendDownloadFailed(901);
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful()) {
                ARMLog.d("KLEINSDK_KleinManager", "开始下载" + response.code());
                TaskExecutor.getInstance().execute(new DownloadWriteTask(this, response));
            } else {
                ARMLog.s("KLEINSDK_KleinManager", "下载失败");
                if (meterialType == 1) {
                    manager.mediaFinished = false;
                }
                if (meterialType == 2) {
                    manager.materialFinished = false;
                }
                if (meterialType == 3) {
                    manager.videoFinished = false;
                }
                manager.isDownloading = false;
                int duration = (int) (System.currentTimeMillis() - startTime);

                String url = manager.constructMaterialReportUrl(meterialType);
                // The HTTP status becomes the reported code, e.g. a 404 response reports 404 with
                // its status message.
                MaterialReporter.reportEvent(url, materialId, "meterial_fail", response.code(), response.message(), "", 0, "", "error", null, duration );
                if (callback != null) {
                    manager.sendDownloadFailed(901);
                }
            }
        } catch (Exception e) {
            manager.isDownloading = false;
            e.printStackTrace();
            ARMLog.s("KLEINSDK_KleinManager", "下载失败，发生异常");
            int duration = (int) (System.currentTimeMillis() - startTime);
            String url = manager.constructMaterialReportUrl(meterialType);
            MaterialReporter.reportEvent(url, materialId, "meterial_fail", -3, e.toString(), "", 0, "", "error", null, duration );
        }
    }
}
