/*
 * Streams a downloaded HTTP body into a file named by cb.materialId in the app's files directory.
 * It then records the outcome on the KleinManager reached through cb.manager, sends a material
 * success or fail event through MaterialReporter, and notifies the caller.
 * KleinManager.executeDownload sets isDownloading before enqueueing; run clears it once writing
 * ends, whatever the result.
 */
package com.tencent.klevin;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.net.report.MaterialReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Writes a downloaded material body to the files dir (named by materialId) and reports the result.
 */
class DownloadWriteTask implements Runnable {
    final KleinDownloadCallback cb;
    final Response<ResponseBody> response;

    DownloadWriteTask(KleinDownloadCallback cb, Response<ResponseBody> response) {
        this.cb = cb;
        this.response = response;
    }

    @Override
    public void run() {
        KleinManager manager = cb.manager;
        File file = new File(cb.context.getFilesDir(), cb.materialId);
        boolean ok;
        String msg;
        // The three resources close in reverse order, output file first, even when a read or write
        // throws. An existing file of the same name is truncated and overwritten.
        try (ResponseBody body = response.body(); InputStream in = body.byteStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            ok = true;
            msg = file.getAbsolutePath();
        } catch (IOException e) {
            ARMLog.e("KLEINSDK_KleinManager", "write failed: " + e);
            ok = false;
            msg = e.toString();
        }
        // Only types 1, 2 and 3 set a finished flag, each to the write's outcome; any other type
        // just clears isDownloading.
        if (cb.meterialType == 1) {
            manager.mediaFinished = ok;
        }
        if (cb.meterialType == 2) {
            manager.materialFinished = ok;
        }
        if (cb.meterialType == 3) {
            manager.videoFinished = ok;
        }
        manager.isDownloading = false;
        // Milliseconds since cb.startTime, which executeDownload stamps when it enqueues the
        // request; a body finished 1500 ms later reports 1500.
        int duration = (int) (System.currentTimeMillis() - cb.startTime);
        String url = manager.constructMaterialReportUrl(cb.meterialType);
        if (ok) {
            ARMLog.d("KLEINSDK_KleinManager", "下载完成 " + msg);
            MaterialReporter.reportEvent(url, cb.materialId, "meterial_success", response.code(), "", "", 0, "", "info", null, duration);
            if (cb.callback != null) {
                cb.callback.onSuccess(msg);
            }
        } else {
            // A failure reports code -1 with the exception text as msg, where a success sends the
            // HTTP status.
            MaterialReporter.reportEvent(url, cb.materialId, "meterial_fail", -1, msg, "", 0, "", "error", null, duration);
            if (cb.callback != null) {
                // The 901 goes to the manager's stored responseCallback, which is the one given to
                // the latest executeDownload, and only when this download had a callback.
                manager.sendDownloadFailed(901);
            }
        }
    }
}
