package com.facebook.bidding;

/**
 * Stand-in for the Audience Network bidding kit's bid response. Each win or loss notice is counted
 * in {@link #wins} / {@link #losses}.
 */
public class FBAdBidResponse {
    public static int wins;
    public static int losses;

    private final String placementId;
    private final double price;
    private final String payload;
    private final String errorMessage;

    FBAdBidResponse(String placementId, double price, String payload, String errorMessage) {
        this.placementId = placementId;
        this.price = price;
        this.payload = payload;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return errorMessage == null;
    }

    public double getPrice() {
        return price;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPayload() {
        return payload;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Only counted here; the real kit sends the win notice on.
     */
    public void notifyWin() {
        wins++;
    }

    public void notifyLoss() {
        losses++;
    }
}
