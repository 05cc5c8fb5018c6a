package com.adcolony.sdk;

/** Stand-in for the AdColony zone a request was for. */
public class AdColonyZone {
}
