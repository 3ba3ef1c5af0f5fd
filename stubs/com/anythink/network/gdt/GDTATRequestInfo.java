/*
 * Stand-in for the TopOn ad network SDK (not available here): request settings for the GDT
 * network (firm id 8). The stand-in only keeps them.
 */
package com.anythink.network.gdt;

import com.anythink.core.api.ATMediationRequestInfo;

public class GDTATRequestInfo extends ATMediationRequestInfo {

    private final String mAppId;
    private final String mUnitId;

    public GDTATRequestInfo(String appId, String unitId) {
        mAppId = appId;
        mUnitId = unitId;
    }
}
