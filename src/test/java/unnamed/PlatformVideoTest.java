/*
 * Plays each rewarded video location and checks that its log starts with displayed, rewarded and
 * closed, then that every location is ready again after 60 seconds of looper time.
 */
package unnamed;

import com.brinedor.adlib.ADManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Alone in its class: the ironSource stand-in keeps a fetched video across app starts and tells no
 * later start of it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformVideoTest {

    @Test
    public void rewardedVideosGrantTheRewardAndClose() {
        AdEvents ev = AdEvents.start(false);
        String[] locations = {"ironsrc_video", "ironsrc_do_video", "unity_video", "vungle_video", "tapjoy_video"};
        for (String location : locations) {
            // Cleared per location so the sublist starts at that video's events.
            ev.events.clear();
            assertTrue(location, AdListProvider.getVideoAds(location).get(0).playVideo());
            ShadowLooper.idleMainLooper();
            // Only the first three events are compared, so anything logged after the close does
            // not fail the test.
            assertEquals(Arrays.asList("displayed video " + location, "rewarded video " + location, "closed video " + location),
                    ev.events.subList(0, 3));
        }
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        for (String location : locations) {
            assertTrue(location, ADManager.getInstance().isReady(location));
        }
    }
}
