package com.adjust.sdk;

/** Stand-in for Adjust's attribution: organic unless an install referrer was received. */
public class AdjustAttribution {
    public String trackerToken;
    public String network;

    AdjustAttribution(String trackerToken, String referrer) {
        this.trackerToken = trackerToken;
        this.network = referrer == null ? "Organic" : referrer;
    }
}
