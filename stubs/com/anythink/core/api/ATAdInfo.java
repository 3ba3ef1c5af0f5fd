/*
 * Stand-in for the TopOn ad network SDK (not available here): the information about the network
 * source that filled an ad. Every fill of the stand-in comes from the same fixed source.
 */
package com.anythink.core.api;

public class ATAdInfo {

    public int getNetworkFirmId() {
        return 15;
    }

    public String getNetworkPlacementId() {
        return "945000001";
    }

    public String getAdsourceId() {
        return "1000001";
    }

    public double getEcpm() {
        return 12.5;
    }

    public Double getPublisherRevenue() {
        return getEcpm() / 1000;
    }

    public String getCurrency() {
        return "CNY";
    }
}
