/*
 * Robolectric tests that show interstitials and play videos of each platform through the SDK
 * stubs, then check the event log that AdEvents keeps and that each location is ready again.
 * Callbacks reach the log through the main looper, so each test idles it before asserting, and
 * idles 60 seconds of looper time to let reloads finish. The tests reach into static hooks of the
 * stubs (listener fields, failure flags, the play callback) to fire clicks and failures by hand,
 * so a flag left set would carry into other tests.
 */
package unnamed;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.platforms.ironsrc.IronSrcPlatformManager;
import com.brinedor.adlib.platforms.unity3d.UnityPlatformManager;
import com.fgmob.ads.interstitial.FGInterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlatformAdsTest {

    @Test
    public void interstitialsShowReportAndReload() {
        AdEvents ev = AdEvents.start(false);
        String[] locations = {"ironsrc_inter", "ironsrc_do_inter", "unity_inter", "vungle_inter", "tapjoy_inter", "fgmob_inter"};
        for (String location : locations) {
            // The log is shared across the loop; clearing it per location leaves only that ad's
            // display and close events to compare.
            ev.events.clear();
            assertTrue(location, AdListProvider.getInterstitialAds(location).get(0).show(ev.activity));
            // Runs the callbacks posted to the main looper, which is where the displayed and
            // closed events are expected to arrive.
            ShadowLooper.idleMainLooper();
            assertEquals(Arrays.asList("displayed interstitial " + location, "closed interstitial " + location), ev.events);
        }
        ev.events.clear();
        // Clicks are fired straight at the SDK listeners: the mediation listener takes no id and
        // reaches ironsrc_inter, the demand-only one is matched by its id, and the fgmob one is a
        // listener held by the stub.
        IronSrcPlatformManager.getIronSrcAdListener().onInterstitialAdClicked();
        IronSource.demandOnlyInterstitialListener.onInterstitialAdClicked("ironsrc-do-inter");
        FGInterstitialAd.shownListener.onInterstitialClicked(null);
        assertEquals(Arrays.asList("clicked interstitial ironsrc_inter", "clicked interstitial ironsrc_do_inter",
                "clicked interstitial fgmob_inter"), ev.events);
        // Sixty seconds of looper time lets the reloads finish; the test expects all six locations
        // ready afterwards.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        for (String location : locations) {
            assertTrue(location, ADManager.getInstance().isReady(location));
        }
    }

    @Test
    public void showsThatFailAfterBeingAcceptedAreReportedAndReloaded() {
        AdEvents ev = AdEvents.start(false);
        ev.events.clear();
        Vungle.failPlays = true;
        RewardedAd.failShows = true; // the app is not in the foreground
        // The failure flags are static, so they are cleared in finally even if an assertion
        // throws, keeping them from reaching later tests.
        try {
            assertTrue(AdListProvider.getInterstitialAds("vungle_inter").get(0).show(ev.activity));
            assertTrue(AdListProvider.getVideoAds("vungle_video").get(0).playVideo());
            assertTrue(AdListProvider.getVideoAds("reward").get(0).playVideo());
            ShadowLooper.idleMainLooper();
        } finally {
            Vungle.failPlays = false;
            RewardedAd.failShows = false;
        }
        // A show that was accepted and then failed is logged as display failed, with no displayed
        // or closed event for it.
        assertEquals(Arrays.asList("display failed interstitial vungle_inter", "display failed video vungle_video",
                "display failed video reward"), ev.events);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        for (String location : new String[]{"vungle_inter", "vungle_video", "reward"}) {
            assertTrue(location, ADManager.getInstance().isReady(location));
        }
    }

    @Test
    public void callbacksReachOnlyTheAdOfTheirId() {
        AdEvents ev = AdEvents.start(false);
        ev.events.clear();
        // demand-only: by id, and only in the map of its kind
        IronSource.demandOnlyInterstitialListener.onInterstitialAdClicked("ironsrc-do-video");
        // Neither this unknown id, the video id sent to the interstitial listener above, nor the
        // interstitial id sent to the rewarded listener next gives an event; only the click on the
        // line after reaches an ad.
        IronSource.demandOnlyInterstitialListener.onInterstitialAdClicked("other");
        IronSource.demandOnlyRewardedVideoListener.onRewardedVideoAdClicked("ironsrc-do-inter", null);
        IronSource.demandOnlyRewardedVideoListener.onRewardedVideoAdClicked("ironsrc-do-video", null);
        // Vungle: another placement's play events are dropped; an incomplete view gets no reward
        assertTrue(AdListProvider.getVideoAds("vungle_video").get(0).playVideo());
        PlayAdCallback play = Vungle.playCallback;
        play.onAdStart("other");
        play.onAdEnd("other", true, true);
        // Ended without completing but with a click: logged as clicked and closed, with no
        // rewarded event.
        play.onAdEnd("vungle-video", false, true);
        assertEquals(Arrays.asList("clicked video ironsrc_do_video", "clicked video vungle_video", "closed video vungle_video"),
                ev.events);
    }

    @Test
    public void aReplacedUnityListenerIsFoldedBackAndOnlyACompletedFinishRewards() {
        AdEvents ev = AdEvents.start(false);
        IUnityAdsListener dispatcher = UnityAds.getListener();
        final List<String> started = new ArrayList<>();
        UnityAds.setListener(new UnityPlatformManager.UnityAdsListenerDispatcher() {
            @Override
            public void onUnityAdsStart(String placementId) {
                started.add(placementId);
            }
        });
        // Checking readiness puts the library's dispatcher back, as the assertSame shows, while
        // the replacing listener still hears starts through it; the skipped finish then closes the
        // ad without a reward.
        assertTrue(ADManager.getInstance().isReady("unity_video"));
        assertSame(dispatcher, UnityAds.getListener());
        ev.events.clear();
        dispatcher.onUnityAdsStart("unity-video");
        dispatcher.onUnityAdsFinish("unity-video", UnityAds.FinishState.SKIPPED);
        assertEquals(Collections.singletonList("unity-video"), started);
        assertEquals(Arrays.asList("displayed video unity_video", "closed video unity_video"), ev.events);
    }
}
