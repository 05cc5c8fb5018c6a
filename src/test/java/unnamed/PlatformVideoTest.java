package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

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
        for (String location : new String[]{"ironsrc_video", "ironsrc_do_video", "unity_video", "vungle_video", "tapjoy_video"}) {
            ev.events.clear();
            assertTrue(location, AdListProvider.getVideoAds(location).get(0).playVideo());
            ShadowLooper.idleMainLooper();
            assertEquals(Arrays.asList("displayed video " + location, "rewarded video " + location, "closed video " + location),
                    ev.events.subList(0, 3));
        }
    }
}
