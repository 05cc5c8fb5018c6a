package com.amazon.device.ads;

/** Stand-in for the Amazon ad: what its listeners are told about. */
public interface Ad {
}
