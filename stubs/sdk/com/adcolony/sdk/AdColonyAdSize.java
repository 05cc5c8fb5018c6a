package com.adcolony.sdk;

/** Stand-in for the AdColony ad size, in dp. */
public class AdColonyAdSize {
    public final int width;
    public final int height;

    public AdColonyAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
