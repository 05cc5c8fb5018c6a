/*
 * Opens the app_back loading screen through its static show call. It checks that the screen shows
 * a ready ad at once, or else waits for the app_back load or a timeout before finishing.
 */
package com.brinedor.adlib.ui;

import com.brinedor.adlib.ADManager;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AdEvents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppBackLoadingActivityTest {

    private static AppBackLoadingActivity open(AdEvents ev) {
        // show must report true, and the activity it started is then built from its intent.
        assertTrue(AppBackLoadingActivity.show(ev.activity, "app_back"));
        return Robolectric.buildActivity(AppBackLoadingActivity.class,
                shadowOf(ev.activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aReadyAdShowsAtOnce() {
        AdEvents ev = AdEvents.start(false);
        // Finishing inside setup means the ready ad was handed off immediately.
        assertTrue(open(ev).isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(ev.events.contains("displayed app_back app_back"));
    }

    @Test
    public void otherwiseTheAppBackLoadOrTheTimeoutShowsAndFinishes() {
        AdEvents ev = AdEvents.start(true);
        AppBackLoadingActivity activity = open(ev);
        AdRequest.failLoads = false;
        // A load at another location must not end the wait.
        ADManager.getInstance().loadAd("level_end");
        ShadowLooper.idleMainLooper();
        assertTrue(ev.events.contains("loaded interstitial level_end"));
        assertFalse(activity.isFinishing());
        // After three seconds the timeout finishes the screen without showing an ad.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertFalse(ev.events.contains("displayed app_back app_back"));

        // By now the app_back ad has loaded once with loads succeeding, so a new screen shows it
        // at once.
        assertTrue(open(ev).isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals(1, ev.count("loaded app_back app_back"));
        assertEquals(1, ev.count("displayed app_back app_back"));
    }
}
