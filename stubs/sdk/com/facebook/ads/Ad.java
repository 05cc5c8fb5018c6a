package com.facebook.ads;

/** Stand-in for the Audience Network ad: what its listeners are told about. */
public interface Ad {
    String getPlacementId();
}
