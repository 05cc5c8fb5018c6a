package com.facebook.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Audience Network bidding kit's bid request: the bid answers on the main looper
 * with {@link #price}, or, while a test has set {@link #failBids}, with no bid.
 */
public class FBAdBidRequest {
    public static double price = 1.0;
    public static boolean failBids;

    public final String appId;
    public final String placementId;
    public final FBAdBidFormat format;
    public boolean testMode;
    public int timeoutMS;

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat format) {
        this.appId = appId;
        this.placementId = placementId;
        this.format = format;
    }

    public FBAdBidRequest withTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public FBAdBidRequest withTimeoutMS(int timeoutMS) {
        this.timeoutMS = timeoutMS;
        return this;
    }

    /**
     * testMode and timeoutMS are ignored here, so a bid never times out as in the real kit.
     */
    public void getFBBid(final BidResponseCallback callback) {
        final FBAdBidResponse response = failBids ? new FBAdBidResponse(placementId, 0, null, "No bid")
                : new FBAdBidResponse(placementId, price, format + ":" + placementId, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleBidResponse(response);
            }
        });
    }

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse response);
    }
}
