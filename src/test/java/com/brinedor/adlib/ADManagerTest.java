/*
 * Starts the ad system with loads either succeeding or failing, and checks readiness per location
 * and the listener events. Events are recorded as text like "loaded kind location", and failures
 * are also checked for their retry timing.
 */
package com.brinedor.adlib;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AdEvents;
import unnamed.AdListProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    private static final String[] LOCATIONS = {"level_end", "app_back", "reward", "native", "home_banner",
            "result_banner", "pause"};

    @Test
    public void everyLocationLoadsAtStart() {
        // With false, every location is ready once start returns, and app_back is reported with
        // its own kind although its task is an interstitial.
        AdEvents ev = AdEvents.start(false);
        for (String location : LOCATIONS) {
            assertTrue(location, ADManager.getInstance().isReady(location));
        }
        assertTrue(ev.events.contains("loaded interstitial level_end"));
        assertTrue(ev.events.contains("loaded app_back app_back"));
        assertTrue(ev.events.contains("loaded video reward"));
        assertTrue(ev.events.contains("loaded native_ad native"));
        assertTrue(ev.events.contains("loaded banner home_banner"));
        assertTrue(ev.events.contains("loaded interstitial pause"));
    }

    @Test
    public void failuresRetryAfterTheirDelayUpToTheCapAndASuccessResetsTheCount() {
        AdEvents ev = AdEvents.start(true);
        // The failure text carries code 3 and the info "No fill" before the kind and location.
        String failed = "failed 3 No fill interstitial level_end";
        assertEquals(1, ev.count(failed));
        assertFalse(ADManager.getInstance().isReady("level_end"));
        // At 4.5 s no retry has run yet; by 5.5 s the first retry has failed, so the retry delay
        // falls between the two.
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        assertEquals(1, ev.count(failed));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, ev.count(failed));
        // Sixty more seconds add only two more failures, stopping at four.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // the first failure and three retries
        assertEquals(4, ev.count(failed));

        // Lets this manual load succeed, which resets the failure count.
        AdRequest.failLoads = false;
        ADManager.getInstance().loadAd("level_end");
        ShadowLooper.idleMainLooper();
        assertTrue(ADManager.getInstance().isReady("level_end"));
        AdRequest.failLoads = true;
        // Showing the ad uses it up and, with loads failing again, starts a new round: four more
        // failures bring the total to eight.
        AdListProvider.getInterstitialAds("level_end").get(0).show(ev.activity);
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertEquals(8, ev.count(failed));
    }
}
