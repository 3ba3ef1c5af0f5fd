package com.zeus.core.impl.utils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.log.api.LogUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Reads the settings file shipped in the assets once and keeps it.
 */
public class ParamsUtils {
    private static final String TAG = ParamsUtils.class.getName();
    private static final String PARAMS_FILE = "zeus_sdk_params.json";

    private static JSONObject sParams;

    /**
     * The top-level value as a String (an object as its JSON text), null when absent or when the
     * file cannot be read.
     */
    public static synchronized String getString(String key) {
        if (sParams == null) {
            try (InputStream in = ZeusSDK.getInstance().getContext().getAssets().open(PARAMS_FILE)) {
                sParams = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                LogUtils.e(TAG, "[read " + PARAMS_FILE + " failed] " + e);
                return null;
            }
        }
        Object value = sParams.opt(key);
        return value != null ? value.toString() : null;
    }
}
