/*
 * Stand-in for the TopOn ad network SDK (not available here): request settings for the Toutiao
 * network (firm id 15). The stand-in only keeps them.
 */
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {

    private final String mAppId;
    private final String mSlotId;
    private final boolean mIsTemplate;

    public TTATRequestInfo(String appId, String slotId, boolean isTemplate) {
        mAppId = appId;
        mSlotId = slotId;
        mIsTemplate = isTemplate;
    }
}
