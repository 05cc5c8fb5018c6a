/*
 * Covers the Facebook and Amazon ad paths of the app config: interstitials at level_start,
 * rewarded videos at bonus, Facebook bidding against a price floor, and Amazon load failures. Each
 * test starts the app, fires SDK callbacks through their static shownListener fields, and moves
 * looper time forward to check reloads. Bid outcomes live in static counters and a static price on
 * FBAdBidResponse and FBAdBidRequest, which the bidding test resets before starting.
 */
package unnamed;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.platforms.AdPlatform;
import com.amazon.device.ads.AdRegistration;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FacebookAmazonAdTest {

    @Test
    public void interstitialsShowReportClickedAndClosedAndReload() {
        AdEvents ev = AdEvents.start(false);
        List<InterstitialAd2> ads = AdListProvider.getInterstitialAds("level_start");
        assertEquals(3, ads.size());
        for (InterstitialAd2 ad : ads) {
            ev.events.clear();
            assertTrue(ad.show(ev.activity));
            ShadowLooper.idleMainLooper();
            // Amazon reports the click through onAdExpanded, Facebook through onAdClicked.
            if (ad.getPlatform() == AdPlatform.amazon) {
                com.amazon.device.ads.InterstitialAd.shownListener.onAdExpanded(null);
            } else {
                com.facebook.ads.InterstitialAd.shownListener.onAdClicked(null);
            }
            // The click comes after the close, so the expected order is displayed, closed,
            // clicked. The ad stays invalid until it reloads.
            assertEquals(Arrays.asList("displayed interstitial level_start", "closed interstitial level_start",
                    "clicked interstitial level_start"), ev.events);
            assertFalse(ad.isValid());
        }
        // 60 s of looper time lets all three interstitials reload.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        for (InterstitialAd2 ad : ads) {
            assertTrue(ad.isValid());
        }
    }

    @Test
    public void rewardedVideosShowGrantTheRewardAndReload() {
        AdEvents ev = AdEvents.start(false);
        List<RewardedVideoAd> ads = AdListProvider.getVideoAds("bonus");
        assertEquals(2, ads.size());
        for (RewardedVideoAd ad : ads) {
            ev.events.clear();
            assertTrue(ad.playVideo());
            ShadowLooper.idleMainLooper();
            com.facebook.ads.RewardedVideoAd.shownListener.onAdClicked(null);
            // The reward is reported between displayed and closed, and the click last.
            assertEquals(Arrays.asList("displayed video bonus", "rewarded video bonus", "closed video bonus",
                    "clicked video bonus"), ev.events);
            assertFalse(ad.isValid());
        }
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        for (RewardedVideoAd ad : ads) {
            assertTrue(ad.isValid());
        }
    }

    @Test
    public void bidsBelowTheFloorLoseAndFailWith900AndOthersWinAtTheirPrice() {
        FBAdBidResponse.wins = 0;
        FBAdBidResponse.losses = 0;
        // A bid of 0.4 is below the floor for all three bid placements. Each one loses and fails
        // with code 900, and the bid banner at index 2 has no view.
        FBAdBidRequest.price = 0.4;
        AdEvents ev = AdEvents.start(false);
        assertEquals(3, FBAdBidResponse.losses);
        assertEquals(0, FBAdBidResponse.wins);
        assertEquals(1, ev.count("failed 900 too low banner banner"));
        assertEquals(1, ev.count("failed 900 too low interstitial level_start"));
        assertEquals(1, ev.count("failed 900 too low video bonus"));
        BannerAd banner = AdListProvider.getBannerAds("banner").get(2);
        assertNull(banner.getView(ev.activity));

        // Raising the price to 0.8 and letting the reloads run makes all three win, and each task
        // records 0.8 as its price.
        FBAdBidRequest.price = 0.8;
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(3, FBAdBidResponse.wins);
        assertEquals(0.8, banner.getAdTask().getPrice(), 0);
        assertEquals(0.8, AdListProvider.getInterstitialAds("level_start").get(1).getAdTask().getPrice(), 0);
        assertEquals(0.8, AdListProvider.getVideoAds("bonus").get(1).getAdTask().getPrice(), 0);
        assertNotNull(banner.getView(ev.activity));
    }

    @Test
    public void amazonFailuresCarryTheErrorCodeAndMessageAndABannerWithoutActivityFailsItsLoad() {
        // The switch is on only for the start-up loads, so later reloads succeed.
        AdRegistration.failLoads = true;
        AdEvents ev = AdEvents.start(false);
        AdRegistration.failLoads = false;
        assertEquals(1, ev.count("failed 0 NO_FILL_No fill banner banner"));
        assertEquals(1, ev.count("failed 0 NO_FILL_No fill interstitial level_start"));

        // After onDestroy the banner's reload has no activity and fails with 999. onResume
        // supplies one, and the next reload makes the Amazon banner valid.
        ADManager.getInstance().onDestroy(ev.activity);
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertEquals(1, ev.count("failed 999 no activity banner banner"));
        ADManager.getInstance().onResume(ev.activity);
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertTrue(AdListProvider.getBannerAds("banner").get(0).isValid());
    }
}
