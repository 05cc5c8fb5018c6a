package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads reward handed to a rewarded ad's callback. */
public class RewardItem {
}
