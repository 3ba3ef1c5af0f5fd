/*
 * Stand-in for the TopOn ad network SDK (not available here): the request settings of one
 * network, given to a splash ad that asks that network directly. The stand-in only keeps them.
 */
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {

    protected String mAdSourceId;

    public void setAdSourceId(String adSourceId) {
        mAdSourceId = adSourceId;
    }
}
