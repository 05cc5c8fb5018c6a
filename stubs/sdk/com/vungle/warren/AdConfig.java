package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK's play settings (none are read).
 */
public class AdConfig {
}
