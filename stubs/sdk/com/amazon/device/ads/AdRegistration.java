package com.amazon.device.ads;

/**
 * Stand-in for the Amazon SDK registration: keeps the testing flag, and {@link #failLoads}, which a
 * test sets to make every load of this SDK fail with NO_FILL.
 */
public class AdRegistration {
    public static boolean failLoads;
    public static boolean testing;

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }
}
