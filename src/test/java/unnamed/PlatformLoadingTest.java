/*
 * Checks that when every SDK stub fails its loads, each platform logs the failure with its own
 * SDK's code and message and no location is ready, and that once the failures stop and looper time
 * passes, every location becomes ready. The flags are set before AdEvents.start so the very first
 * loads fail.
 */
package unnamed;

import com.brinedor.adlib.ADManager;
import com.fgmob.ads.interstitial.FGInterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlatformLoadingTest {
    static final String[] LOCATIONS = {"ironsrc_inter", "ironsrc_video", "ironsrc_do_inter", "ironsrc_do_video",
            "unity_inter", "unity_video", "vungle_inter", "vungle_video", "tapjoy_inter", "tapjoy_video", "fgmob_inter"};

    @Test
    public void loadsFailWithEachSdksCodeThenReadinessIsTheSdks() {
        IronSource.failLoads = UnityAds.failLoads = Vungle.failLoads = Tapjoy.failLoads = FGInterstitialAd.failLoads = true;
        AdEvents ev = AdEvents.start(false);
        // Each entry is the code, the SDK's message, the ad kind and the location, matched against
        // the log with the prefix "failed ".
        String[] failures = {"509 No ads to show interstitial ironsrc_inter", "998 no ads video ironsrc_video",
                "509 No ads to show interstitial ironsrc_do_inter", "998 no ads video ironsrc_do_video",
                "0 INTERNAL_ERROR interstitial unity_inter", "0 INTERNAL_ERROR video unity_video",
                "997 java.lang.Exception: No fill for placement vungle-inter interstitial vungle_inter",
                "997 java.lang.Exception: No fill for placement vungle-video video vungle_video",
                // before the connect, then the request after it
                "998 Tapjoy not connect interstitial tapjoy_inter", "204 No content available interstitial tapjoy_inter",
                "998 Tapjoy not connect video tapjoy_video", "204 No content available video tapjoy_video",
                "0 NO_FILL interstitial fgmob_inter"};
        for (String failure : failures) {
            // Only presence is checked, so the order the platforms report in does not matter.
            assertTrue(failure, ev.events.contains("failed " + failure));
        }
        assertEquals("tapjoy-sdk-key", Tapjoy.sdkKey);
        for (String location : LOCATIONS) {
            assertFalse(location, ADManager.getInstance().isReady(location));
        }

        // Flags are cleared before idling, so the loads retried during the next 60 seconds of
        // looper time succeed.
        IronSource.failLoads = UnityAds.failLoads = Vungle.failLoads = Tapjoy.failLoads = FGInterstitialAd.failLoads = false;
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        for (String location : LOCATIONS) {
            assertTrue(location, ADManager.getInstance().isReady(location));
        }
    }
}
