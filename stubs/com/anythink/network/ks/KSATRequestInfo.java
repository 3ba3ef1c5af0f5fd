/*
 * Stand-in for the TopOn ad network SDK (not available here): request settings for the Kuaishou
 * network (firm id 28). The stand-in only keeps them.
 */
package com.anythink.network.ks;

import com.anythink.core.api.ATMediationRequestInfo;

public class KSATRequestInfo extends ATMediationRequestInfo {

    private final String mAppId;
    private final String mPositionId;

    public KSATRequestInfo(String appId, String positionId) {
        mAppId = appId;
        mPositionId = positionId;
    }
}
