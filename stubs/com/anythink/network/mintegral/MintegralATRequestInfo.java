/*
 * Stand-in for the TopOn ad network SDK (not available here): request settings for the Mintegral
 * network (firm id 6). The stand-in only keeps them.
 */
package com.anythink.network.mintegral;

import com.anythink.core.api.ATMediationRequestInfo;

public class MintegralATRequestInfo extends ATMediationRequestInfo {

    private final String mAppId;
    private final String mAppKey;
    private final String mPlacementId;
    private final String mUnitId;

    public MintegralATRequestInfo(String appId, String appKey, String placementId, String unitId) {
        mAppId = appId;
        mAppKey = appKey;
        mPlacementId = placementId;
        mUnitId = unitId;
    }
}
