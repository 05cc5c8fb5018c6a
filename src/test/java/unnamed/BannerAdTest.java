/*
 * Checks the app's own banner location, which loads four banners at start: Amazon, Facebook,
 * Facebook and AdColony views, in that order. Each banner must report one display per attach and
 * one close on destroy, must reload within 50 s, and can be swapped through replace_check. A
 * second test checks that the Facebook ad size follows the configured banner_height.
 */
package unnamed;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adcolony.sdk.AdColonyNativeAdView;
import com.amazon.device.ads.AdLayout;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @Test
    public void eachPlatformsBannerShowsClosesReloadsAndIsReplacedAtItsIndex() throws Exception {
        AdEvents ev = AdEvents.start(false);
        assertEquals(4, ev.count("loaded banner banner"));
        List<BannerAd> banners = AdListProvider.getBannerAds("banner");
        // The view class expected from each banner, in list order.
        Class<?>[] views = {AdLayout.class, AdView.class, AdView.class, AdColonyNativeAdView.class};
        FrameLayout slot = new FrameLayout(ev.activity);
        ev.activity.addContentView(slot, new ViewGroup.LayoutParams(-1, -2));
        for (int i = 0; i < 4; i++) {
            ev.events.clear();
            View v = banners.get(i).getView(ev.activity);
            assertSame(views[i], v.getClass());
            slot.addView(v);
            ShadowLooper.idleMainLooper();
            slot.requestLayout(); // a second layout pass is not a second show
            ShadowLooper.idleMainLooper();
            assertEquals(1, ev.count("displayed banner banner"));
            slot.removeView(v);
            banners.get(i).destroy();
            ShadowLooper.idleMainLooper();
            assertEquals(1, ev.count("closed banner banner"));
        }
        ev.events.clear();
        // After all four are destroyed, 50 s of looper time is enough for each to load again.
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        assertEquals(4, ev.count("loaded banner banner"));

        // the Amazon banner (index 0) is replaced by the reloaded one at index 2, past the valid
        // one at index 1
        banners.get(0).getExtensionJson().getJSONObject("replace_check").put("period", 20).put("replace_index", 2);
        // The replace_check object was edited in place above, so the check started with this view
        // uses period 20 and index 2.
        View v = banners.get(0).getView(ev.activity);
        slot.addView(v);
        // Polls for up to about 5 s of real time, idling the looper on each pass, until the view
        // in the slot changes.
        for (int i = 0; i < 500 && slot.getChildAt(0) == v; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(banners.get(2), slot.getChildAt(0).getTag());
    }

    @Test
    public void facebookBannersAre90HighOnlyWhenTheBannerHeightIs90() throws Exception {
        // Reads the private config object by reflection and edits it, so banner_height applies to
        // the next start. The finally block restores 50 so later tests see the default.
        Field field = AdConfig2.class.getDeclaredField("config");
        field.setAccessible(true);
        JSONObject config = (JSONObject) field.get(AdConfig2.getInstance(RuntimeEnvironment.getApplication()));
        config.put("banner_height", 90);
        try {
            AdEvents ev = AdEvents.start(false);
            FrameLayout slot = new FrameLayout(ev.activity);
            ev.activity.addContentView(slot, new ViewGroup.LayoutParams(-1, -2));
            // The first pass expects height 90 at banner_height 90. The height is then set to 70
            // and, after the reload, both banners must be 50 high, so only exactly 90 gives the 90
            // size.
            for (AdSize size : new AdSize[]{AdSize.BANNER_HEIGHT_90, AdSize.BANNER_HEIGHT_50}) {
                // the plain and the bid banner
                for (BannerAd banner : AdListProvider.getBannerAds("banner").subList(1, 3)) {
                    View v = banner.getView(ev.activity);
                    assertEquals(size, ((AdView) v).adSize);
                    slot.addView(v);
                    ShadowLooper.idleMainLooper();
                    slot.removeView(v);
                    banner.destroy();
                }
                config.put("banner_height", 70);
                ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
            }
        } finally {
            config.put("banner_height", 50);
        }
    }
}
