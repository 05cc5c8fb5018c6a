/*
 * Exercises the per-entry ad rules read from a locations JSON: reload after failed loads, show
 * caps, skip rate, delayed display, banner replace checks, and configurable view and activity
 * classes with click areas. Each test starts the app and rebuilds AdListProvider from a short JSON
 * with unquoted keys. The rebuilt locations reuse the AdMob manager of the first level_end ad, and
 * every ad is loaded. ShadowLooper moves time forward, so timed reloads and delays run without
 * real waiting.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.DefaultInterstitialActivity;
import com.brinedor.adlib.ui.views.DefaultBannerView;
import com.google.android.gms.ads.AdRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * These prefixes are left open; each entry appends its id and options and closes the brace
     * itself.
     */
    private static final String INTER = "{platform: admob, kind: interstitial, ";
    private static final String BANNER = "{platform: admob, kind: banner, native: true, ";

    /**
     * An empty subclass, used only to show that interstitial_activity picked this class by name.
     */
    public static class OtherActivity extends DefaultInterstitialActivity {
    }

    /** Starts the app, then replaces the locations with these and loads them. */
    private static AdEvents start(boolean failLoads, String locations) throws Exception {
        // Starts with loads succeeding so the app's own level_end ad exists and its manager can be
        // reused. failLoads applies only to the rebuilt locations.
        AdEvents ev = AdEvents.start(false);
        AdRequest.failLoads = failLoads;
        AdListProvider.build(new JSONObject(locations), Collections.singletonMap(AdPlatform.admob,
                AdListProvider.getAds("level_end").get(0).getManager()));
        for (String location : AdListProvider.getLocations()) {
            for (AdObject ad : AdListProvider.getAds(location)) {
                ad.load();
            }
        }
        ShadowLooper.idleMainLooper();
        return ev;
    }

    private static AdObject ad(String location) {
        return AdListProvider.getAds(location).get(0);
    }

    @Test
    public void reloadAfterFailureFollowsTheCacheIntervalAndTheExtension() throws Exception {
        // c: two entries of one task, 3 s and unset; m: only an attempt cap; n: no reload
        AdEvents ev = start(true, "{c: [" + INTER + "id: c, cache_interval: 3000}, " + INTER + "id: c}],"
                + " m: [" + INTER + "id: m, extension: {reload_max_try_count: 1}}],"
                + " n: [" + INTER + "id: n, extension: {reload_after_fail: false}}]}");
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        // Four c failures within 3.5 s: the 3000 ms cache interval puts reloads inside that
        // window, so the count goes past the two first loads.
        assertEquals(4, ev.count("failed 3 No fill interstitial c"));
        ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
        // m stops after its one allowed retry, leaving two failures even after 200 s. n has
        // reload_after_fail off, so it fails only once.
        assertEquals(2, ev.count("failed 3 No fill interstitial m"));
        assertEquals(1, ev.count("failed 3 No fill interstitial n"));
    }

    @Test
    public void maxShowTimesSkipAndDelay() throws Exception {
        AdEvents ev = start(false, "{once: [" + INTER + "id: o, max_show_times: 1}], skip: [" + INTER
                + "id: s, skip_rate: 1}], later: [" + INTER + "id: l, delay: 2000}]}");
        InterstitialAd2 once = (InterstitialAd2) ad("once");
        InterstitialAd2 skip = (InterstitialAd2) ad("skip");
        // show returns true at once, but the displayed event waits for the 2000 ms delay, so it is
        // absent after a plain idle.
        assertTrue(((InterstitialAd2) ad("later")).show(ev.activity));
        ShadowLooper.idleMainLooper();
        assertFalse(ev.events.contains("displayed interstitial later"));
        // A skip_rate of 1 skips every show, and show then returns false.
        assertFalse(skip.show(ev.activity));
        assertTrue(once.show(ev.activity));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ev.events.contains("displayed interstitial later"));
        assertTrue(ev.events.contains("displayed interstitial once"));
        assertFalse(ev.events.contains("displayed interstitial skip"));
        // After 60 s skip is still loaded because it was never shown. once has used its single
        // allowed show, so it is not reloaded and cannot show again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(skip.isLoaded());
        assertFalse(once.isLoaded() || once.isCanShow() || once.show(ev.activity));
    }

    @Test
    public void bannerReplaceCheckSwapsInAnotherBannerUnlessItsIndexIsItself() throws Exception {
        // b1 asks for index 999 and is still replaced by b2, the other banner in b. c1 names index
        // 0, which is itself, so it stays in place.
        AdEvents ev = start(false, "{b: [" + BANNER + "id: b1, extension: {replace_check: {period: 50,"
                + " replace_index: 999}}}, " + BANNER + "id: b2}], c: [" + BANNER + "id: c1, extension:"
                + " {replace_check: {period: 50, replace_index: 0}}}, " + BANNER + "id: c2}]}");
        FrameLayout b = new FrameLayout(ev.activity);
        FrameLayout c = new FrameLayout(ev.activity);
        View b1 = ((BannerAd) ad("b")).getView(ev.activity);
        View c1 = ((BannerAd) ad("c")).getView(ev.activity);
        b.addView(b1);
        c.addView(c1);
        // The real sleep lets the 50 ms checks run; the idle then applies any swap queued on the
        // main looper.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // The swapped-in view carries its BannerAd as its tag, and b1 no longer counts as
        // displaying.
        assertSame(AdListProvider.getBannerAds("b").get(1), b.getChildAt(0).getTag());
        assertFalse(ad("b").isDisplaying());
        assertSame(c1, c.getChildAt(0));
        ((BannerAd) ad("c")).destroy();
    }

    @Test
    public void viewAndActivityClassesArePickedByProbabilityAndClickAreasLimitClicks() throws Exception {
        // v lists a 0-probability entry before unnamed.NativeBannerView, so only the second can be
        // picked. d names only x and still gets DefaultBannerView. i limits reported clicks to the
        // action view and opens OtherActivity.
        AdEvents ev = start(false, "{v: [" + BANNER + "id: v, extension: {native_banner_view: [{probability: 0,"
                + " class_name: x}, {probability: 1, class_name: unnamed.NativeBannerView}]}}],"
                + " d: [" + BANNER + "id: d, extension: {native_banner_view: [{probability: 1, class_name: x}]}}],"
                + " i: [" + INTER + "native: true, id: i, extension: {click_area: [action], interstitial_activity:"
                + " [{probability: 1, class_name: '" + OtherActivity.class.getName() + "'}]}}]}");
        assertTrue(((BannerAd) ad("v")).getView(ev.activity) instanceof NativeBannerView);
        assertTrue(((BannerAd) ad("d")).getView(ev.activity) instanceof DefaultBannerView);
        assertTrue(((InterstitialAd2) ad("i")).show(ev.activity));
        Intent intent = shadowOf(ev.activity).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), intent.getComponent().getClassName());
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class, intent).setup().get();
        // Because click_area is [action], a title click is not reported and the action button
        // click is.
        activity.findViewById(R.id.inter_ad_title).performClick();
        assertFalse(ev.events.contains("clicked interstitial i"));
        activity.findViewById(R.id.inter_ad_action).performClick();
        assertTrue(ev.events.contains("clicked interstitial i"));
    }
}
