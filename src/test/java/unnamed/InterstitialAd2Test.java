/*
 * Checks that the AdMob interstitial at level_end reports displayed, closed and clicked, is not
 * ready again until its reload within 60 s, and that the app_back ad shows from its cache without
 * a new load.
 */
package unnamed;

import com.brinedor.adlib.ADManager;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAd2Test {

    @Test
    public void showReportsDisplayedClickedClosedAndReloads() {
        AdEvents ev = AdEvents.start(false);
        ev.events.clear();
        assertTrue(AdListProvider.getInterstitialAds("level_end").get(0).show(ev.activity));
        ShadowLooper.idleMainLooper();
        // Leaving the application counts as a click, and it arrives after the close.
        InterstitialAd.shownListener.onAdLeftApplication();
        assertEquals(Arrays.asList("displayed interstitial level_end", "closed interstitial level_end",
                "clicked interstitial level_end"), ev.events);
        assertFalse(ADManager.getInstance().isReady("level_end"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(ADManager.getInstance().isReady("level_end"));

        ev.events.clear();
        // The app_back ad reports app_back as both its kind and its location.
        assertTrue(ADManager.getInstance().showAppBackAdWithoutLoading("app_back"));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("displayed app_back app_back", "closed app_back app_back"), ev.events);
    }
}
