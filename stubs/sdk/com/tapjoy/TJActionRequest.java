package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's purchase/reward action request (never made here).
 */
public interface TJActionRequest {
}
