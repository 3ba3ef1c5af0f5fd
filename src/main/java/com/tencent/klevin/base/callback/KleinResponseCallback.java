package com.tencent.klevin.base.callback;

/**
 * The caller's download result: the written file's path, or an error code (901 = download failed).
 */
public interface KleinResponseCallback {
    void onSuccess(String filePath);

    void onFailure(int code);
}
