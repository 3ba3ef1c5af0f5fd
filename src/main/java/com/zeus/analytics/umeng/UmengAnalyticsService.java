/*
 * Connects the SDK's analytics interface to the Umeng statistics library (UMConfigure and
 * MobclickAgent). init loads the Umeng parameters through UmengParamsHolder and pre-initializes
 * Umeng. It runs the full initSdk only once the user has agreed to the privacy policy, either
 * right away or later through onPrivacyPolicyAgree. initSdk sets the initialized flag, and the
 * event, level, user-level and destroy methods all check that flag and do nothing until it is set.
 * Level events are not sent inline but posted to ZeusSDK as tasks that receive this service and
 * the level id.
 */
package com.zeus.analytics.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.zeus.analytics.impl.ifc.AnalyticsChannel;
import com.zeus.analytics.impl.ifc.AnalyticsServiceAdapter;
import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;
import com.zeus.analytics.umeng.params.UmengParamsHolder;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class UmengAnalyticsService extends AnalyticsServiceAdapter implements PrivatePolicyCallback {

    private static final String TAG = UmengAnalyticsService.class.getName();

    /**
     * Set once by initSdk and never cleared here; until then every reporting method silently drops
     * its event.
     */
    private boolean initialized;
    /**
     * Kept from init so onPrivacyPolicyAgree can finish initialization later; it stays null when
     * no Umeng params were loaded, and then agreement does nothing.
     */
    private AnalyticsParams params;

    private void initSdk(Context context, AnalyticsParams params) {
        // The flag is set before any SDK call, so a second call from init or onPrivacyPolicyAgree
        // returns without initializing twice.
        if (!initialized) {
            initialized = true;

            String appKey = params.getString("appKey");
            LogUtils.d(TAG, "[umeng analytics sdk init] " + appKey);
            String appSecret = params.getString("appSecret");
            // the secret itself is not written to the log
            LogUtils.d(TAG, "[umeng analytics push secret key] " + (appSecret != null ? "******" : null));


            String channelNameTag = ZeusSDK.getInstance().getChannelNameTag();
            LogUtils.i(TAG, "[umeng analytics channel name] " + channelNameTag);
            // The ZeusSDK context is passed here, not the context parameter; appSecret may be
            // null, which the log line above allows for.
            UMConfigure.init(ZeusSDK.getInstance().getContext(), appKey, channelNameTag, 1, appSecret);
            // Umeng's own logging follows the SDK debug mode.
            UMConfigure.setLogEnabled(ZeusSDK.getInstance().isDebugMode());

            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

            LogUtils.d(TAG, "[umeng analytics sdk init] finish.");
            DebugLogManager.log(LogType.ANALYTICS_PLAT, "友盟统计", "初始化完成");

            // The device id and MAC are gathered only to be logged; a failure here is ignored and
            // does not undo the initialization already done above.
            try {
                JSONObject deviceInfo = new JSONObject();
                String deviceId = DeviceConfig.getDeviceIdForGeneral(context);
                String mac = DeviceConfig.getMac(context);

                deviceInfo.put("device_id", deviceId);
                deviceInfo.put("mac", mac);

                LogUtils.i(TAG, "[umeng analytics devices info] " + deviceInfo.toString());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void customEvent(String key) {
        if (initialized) {
            LogUtils.d(TAG, "[umeng customEvent] " + key);
            MobclickAgent.onEvent(ZeusSDK.getInstance().getContext(), key);
        }
    }

    @Override
    public void customEvent(String key, Map<String, String> params) {
        if (initialized) {
            LogUtils.d(TAG, "[umeng customEvent] " + key);
            MobclickAgent.onEvent(ZeusSDK.getInstance().getContext(), key, params);
        }
    }

    @Override
    public void customEventObject(String key, Map<String, Object> params) {
        if (initialized) {
            LogUtils.d(TAG, "[umeng customEventObject] " + key);
            MobclickAgent.onEventObject(ZeusSDK.getInstance().getContext(), key, params);
        }
    }

    @Override
    public void customEventValue(String id, Map<String, String> map, int value) {
        if (initialized) {
            LogUtils.d(TAG, "[umeng customEventValue] " + id);
            MobclickAgent.onEventValue(ZeusSDK.getInstance().getContext(), id, map, value);
        }
    }

    @Override
    public void destroy() {
        if (initialized) {
            MobclickAgent.onKillProcess(ZeusSDK.getInstance().getContext());
        }
    }

    @Override
    public AnalyticsChannel getAnalyticsChannel() {
        return AnalyticsChannel.UMENG;
    }

    @Override
    public void init() {
        DebugLogManager.log(LogType.ANALYTICS_PLAT, "友盟统计", "正在初始化...");
        LogUtils.d(TAG, "[umeng analytics service init] ");

        Context context = ZeusSDK.getInstance().getContext();
        // loadParams must run before getParams, which returns null until a map has been loaded.
        UmengParamsHolder.loadParams(context);

        params = UmengParamsHolder.getParams();
        if (params != null) {
            String appKey = params.getString("appKey");
            LogUtils.d(TAG, "[umeng analytics sdk pre init] " + appKey);

            String channelNameTag = ZeusSDK.getInstance().getChannelNameTag();
            LogUtils.i(TAG, "[umeng analytics channel name] " + channelNameTag);

            // Pre-initialization runs whether or not the privacy policy is agreed; only the full
            // init waits for consent.
            UMConfigure.preInit(context, appKey, channelNameTag);

            // Without consent, initSdk is deferred to onPrivacyPolicyAgree, which reuses the
            // params stored above.
            if (ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
                initSdk(context, params);
            }

        } else {
            LogUtils.w(TAG, "[uemng analytics service init failed] params is null.");
        }
    }

    @Override
    public void onLevelFailed(String levelId, String levelName, int score, long cost) {
        if (initialized) {
            LogUtils.d(TAG, "[umeng onLevelFailed] " + levelId);

            // Only the level id is handed to the task; levelName, score and cost are not
            // forwarded.
            ZeusSDK.getInstance().post(new UmengLevelFailedTask(this, levelId));
        }
    }

    @Override
    public void onLevelFinish(String levelId, String levelName, int score, long cost) {
        if (initialized) {
            LogUtils.d(TAG, "[umeng onLevelFinish] " + levelId);

            ZeusSDK.getInstance().post(new UmengLevelFinishTask(this, levelId));
        }
    }

    @Override
    public void onLevelGiveUp(String levelId, String levelName, int score, long cost) {
        // A given-up level is reported exactly like a failed one.
        onLevelFailed(levelId, levelName, score, cost);
    }

    @Override
    public void onLevelStart(String levelId, String levelName, int score) {
        if (initialized) {
            LogUtils.d(TAG, "[umeng onLevelStart] " + levelId);

            ZeusSDK.getInstance().post(new UmengLevelStartTask(this, levelId));
        }
    }

    @Override
    public void onPrivacyPolicyAgree() {
        if (params != null) {
            initSdk(ZeusSDK.getInstance().getContext(), params);
        }
    }

    @Override
    public void onUserLv(int lv) {
        if (initialized) {
            LogUtils.d(TAG, "[umeng onUserLv] " + lv);

            // The level is stored in ZeusCache under "um_player_level" instead of being sent to
            // MobclickAgent directly.
            ZeusCache.getInstance().saveInt("um_player_level", lv);
        }
    }
}
