/*
 * Plays the video at location "reward", checks the displayed, rewarded and closed events and the
 * rewarded_user event recorded in the Answers stub, and that the location is not ready right after
 * the close but is after 45 seconds of looper time.
 */
package unnamed;

import com.brinedor.adlib.ADManager;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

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
public class RewardedVideoAdTest {

    @Test
    public void playVideoRewardsTheUserAndReloadsAfterClose() {
        AdEvents ev = AdEvents.start(false);
        ev.events.clear();
        assertTrue(AdListProvider.getVideoAds("reward").get(0).playVideo());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("displayed video reward", "rewarded video reward", "closed video reward"), ev.events);
        CustomEvent rewarded = null;
        // Keeps the last rewarded_user event; if none was logged, rewarded stays null and the
        // platform_id check throws.
        for (CustomEvent event : Answers.getInstance().events) {
            if (event.name.equals("rewarded_user")) {
                rewarded = event;
            }
        }
        assertEquals("admob_admob-reward", rewarded.attributes.get("platform_id"));
        assertFalse(ADManager.getInstance().isReady("reward"));
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        assertTrue(ADManager.getInstance().isReady("reward"));
    }
}
