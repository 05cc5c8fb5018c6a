/*
 * Checks AdMob native ads. Cached loads become NativeAdProxy objects, either app-install or
 * content ads, that fill default views and native banners. An auto-refreshing native banner
 * replaces its text. A native interstitial opens DefaultInterstitialActivity, reports clicks and
 * frees its task on close. Most assertions compare view text read through text with the proxy's
 * own getters.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.DefaultInterstitialActivity;
import com.brinedor.adlib.ui.views.DefaultBannerView;
import com.brinedor.adlib.ui.views.NativeAdViewContainer;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    /**
     * Throws ClassCastException if the view with this id is not a TextView, and
     * NullPointerException if no view has the id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsAreCachedAsProxiesThatFillTheirViewsAndBanners() throws Exception {
        AdEvents ev = AdEvents.start(false);
        NativeAdObject ad = AdListProvider.getNativeAds("native").get(0);
        NativeAdProxy appInstall = ad.getNativeAdProxy();
        // A one-element array, so the anonymous listener can hand back the proxy it receives.
        final NativeAdProxy[] loaded = new NativeAdProxy[1];
        ad.setLoadListener(new NativeAdLoadListener() {
            @Override
            public boolean onLoaded(NativeAdProxy proxy) {
                loaded[0] = proxy;
                return false;
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        // The proxy held before this call is an app-install ad. The load delivered to the listener
        // after releaseAfterLoad is a content ad, so each default view uses its own layout ids.
        ad.releaseAfterLoad();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(appInstall instanceof AdMobAppInstallAd);
        assertTrue(loaded[0] instanceof AdMobContentAd);
        View view = appInstall.getDefaultView(ev.activity, 0);
        assertEquals(appInstall.getAdTitle(), text(view, R.id.appinstall_headline));
        assertEquals(appInstall.getAdAction(), text(view, R.id.appinstall_call_to_action));
        view = loaded[0].getDefaultView(ev.activity, 0);
        assertEquals(loaded[0].getAdTitle(), text(view, R.id.contentad_headline));
        assertEquals(loaded[0].getAdBody(), text(view, R.id.contentad_body));
        // the content ad's display is reported under its own load's track id
        CustomEvent shown = null;
        // Loops to the end, so shown is the last ad_show event recorded; if there is none it stays
        // null and the assertion below throws.
        for (CustomEvent event : Answers.getInstance().events) {
            shown = event.name.equals("ad_show") ? event : shown;
        }
        assertEquals("" + ad.getAdTask().getTrackId(), shown.attributes.get("track_id"));

        // The result_banner platform view wraps a NativeAdViewContainer as child 0, and its
        // headline starts with the native banner ad's title.
        View platformView = AdListProvider.getBannerAds("result_banner").get(0).getView(ev.activity);
        View container = ((ViewGroup) platformView).getChildAt(0);
        assertTrue(platformView instanceof NativeBannerView && container instanceof NativeAdViewContainer);
        assertTrue(text(container, R.id.appinstall_headline).startsWith("App admob-native-banner-2"));

        // Rebuilds the locations with a single native banner that auto-refreshes every 50, on the
        // same AdMob manager.
        AdListProvider.build(new JSONObject("{refresh: [{platform: admob, kind: banner, native: true, id: r,"
                + " extension: {native_banner: {auto_refresh: true, period: 50}}}]}"),
                Collections.singletonMap(AdPlatform.admob, ad.getManager()));
        BannerAd banner = AdListProvider.getBannerAds("refresh").get(0);
        banner.load();
        ShadowLooper.idleMainLooper();
        View bannerView = banner.getView(ev.activity);
        assertTrue(bannerView instanceof DefaultBannerView);
        String title = text(bannerView, R.id.banner_ad_title);
        // Advances looper time, then sleeps in real time and idles again so a refresh finished in
        // the meantime is applied; the title must differ afterwards.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNotEquals(title, text(bannerView, R.id.banner_ad_title));
        banner.destroy();
    }

    @Test
    public void nativeInterstitialShowsItsAssetsReportsClicksAndFreesTheTaskOnClose() {
        AdEvents ev = AdEvents.start(false);
        NativeInterstitialAd ad = (NativeInterstitialAd) AdListProvider.getInterstitialAds("pause").get(0);
        assertTrue(ad.show(ev.activity));
        Intent intent = shadowOf(ev.activity).getNextStartedActivity();
        // Builds the activity from the intent that show started, as the system would.
        ActivityController<DefaultInterstitialActivity> controller =
                Robolectric.buildActivity(DefaultInterstitialActivity.class, intent).setup();
        DefaultInterstitialActivity activity = controller.get();
        // The activity's proxy is looked up in AdConfig2 under the activity class's toString, and
        // the shown views are compared with its assets.
        NativeAdProxy proxy = AdConfig2.getInstance(activity).getPair(DefaultInterstitialActivity.class.toString()).first;
        View root = activity.findViewById(R.id.inter_ad_click);
        assertEquals(proxy.getAdTitle(), text(root, R.id.inter_ad_title));
        assertEquals(proxy.getAdBody(), text(root, R.id.inter_ad_content));
        assertEquals(proxy.getAdAction(), text(root, R.id.inter_ad_action));
        assertSame(proxy.getAdIconDrawable(), ((ImageView) root.findViewById(R.id.inter_ad_icon)).getDrawable());
        assertSame(proxy.getAdCoverDrawable(), ((ImageView) root.findViewById(R.id.inter_ad_image)).getDrawable());
        assertTrue(ev.events.contains("displayed interstitial pause"));

        // No click_area is set here, so a click on the title is reported.
        root.findViewById(R.id.inter_ad_title).performClick();
        assertTrue(ev.events.contains("clicked interstitial pause"));
        activity.findViewById(R.id.inter_ad_close).performClick();
        assertTrue(activity.isFinishing());
        // The closed event is checked only after pause, stop and destroy. By then the task must no
        // longer be displaying, and a reload must follow within 60 s.
        controller.pause().stop().destroy();
        assertTrue(ev.events.contains("closed interstitial pause"));
        assertFalse(ad.getAdTask().isDisplaying());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(ad.isLoaded());
    }
}
