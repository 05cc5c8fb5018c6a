package com.ironsource.mediationsdk.model;

/**
 * Stand-in for the ironSource SDK's placement, handed to reward and click callbacks.
 */
public class Placement {
}
