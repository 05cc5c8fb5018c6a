package com.amazon.device.ads;

/** Stand-in for the Amazon banner size; SIZE_AUTO (0 x 0) fits the slot. */
public class AdSize {
    public static final AdSize SIZE_AUTO = new AdSize(0, 0);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
