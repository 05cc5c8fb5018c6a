package com.amazon.device.ads;

/** Stand-in for the Amazon loaded ad's properties. */
public class AdProperties {
}
