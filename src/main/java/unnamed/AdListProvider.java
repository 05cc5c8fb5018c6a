/*
 * Builds, for each location in the config, the ordered list of ad objects it can show, and serves
 * them by location or by ad class. build walks every location's entries and looks up the entry's
 * platform manager. create picks the AdObject class from the entry's kind and flags, then asks
 * that manager for a loader task of the matching kind, and an ad with no task is dropped. All
 * lists live in one static map that each build replaces, and reads share its lock.
 */
package unnamed;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.DefaultInterstitialActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 各位置的广告列表, made from the config's ad entries: the entry's kind picks the AdObject class
 * ("native": true picks the native banner or interstitial, "platform_view": true the native banner
 * drawn by the platform's own view) and its platform manager makes its task.
 */
public class AdListProvider {
    /**
     * Linked, so locations come back in the config's key order.
     */
    private static final Map<String, List<AdObject>> ads = new LinkedHashMap<>();

    /**
     * Makes every location's ads; entries whose platform has no manager, or no task of their
     * kind, are left out.
     */
    public static synchronized void build(JSONObject locations, Map<AdPlatform, PlatformManager> managers) {
        // Rebuilds from scratch: locations absent from the new config disappear.
        ads.clear();
        for (Iterator<String> it = locations.keys(); it.hasNext(); ) {
            String location = it.next();
            List<AdObject> list = new ArrayList<>();
            // A location whose value is not an array gets an empty list rather than being skipped.
            JSONArray entries = locations.optJSONArray(location);
            for (int i = 0; entries != null && i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                // AdPlatform.valueOf throws IllegalArgumentException when the platform string
                // names no constant, which ends the whole build.
                PlatformManager manager = managers.get(AdPlatform.valueOf(entry.optString("platform")));
                AdObject ad = manager != null ? create(manager, entry, location) : null;
                if (ad != null) {
                    list.add(ad);
                }
            }
            ads.put(location, list);
        }
    }

    private static AdObject create(PlatformManager manager, JSONObject entry, String location) {
        // valueOf throws here too when the kind names no AdKind constant.
        AdKind kind = AdKind.valueOf(entry.optString("kind"));
        // Example: kind "banner" with "native": true sets isNative, so it becomes a
        // NativeBannerAd, or a NativeBannerAdPlatform with "platform_view": true, and its task is
        // asked for as native_ad.
        boolean isNative = entry.optBoolean("native") || kind == AdKind.native_ad;
        AdObject ad;
        if (kind == AdKind.banner) {
            ad = !isNative ? new BannerAd(manager, entry, location) : entry.optBoolean("platform_view")
                    ? new NativeBannerAdPlatform(manager, entry, location) : new NativeBannerAd(manager, entry, location);
        } else if (kind == AdKind.interstitial || kind == AdKind.app_back) {
            // app_back uses the same interstitial classes as interstitial.
            ad = isNative ? new NativeInterstitialAd(manager, entry, location, DefaultInterstitialActivity.class)
                    : new InterstitialAd2(manager, entry, location);
        } else if (kind == AdKind.video) {
            ad = new RewardedVideoAd(manager, entry, location);
        } else {
            // Every other kind, native_ad included, becomes a NativeAdObject.
            ad = new NativeAdObject(manager, entry, location);
        }
        // The task's kind: native ones share the native loader, app_back is an interstitial
        AdKind taskKind = isNative ? AdKind.native_ad : kind == AdKind.app_back ? AdKind.interstitial : kind;
        // The manager may return null when it has no task for the kind.
        BaseAd task = manager.getAdTask(taskKind, ad);
        // The task is set before the null check, so even a dropped ad has had setAdTask called.
        ad.setAdTask(task);
        return task != null ? ad : null;
    }

    public static synchronized Set<String> getLocations() {
        // The key set is a view of the live map, so a later build changes what a caller holds.
        return ads.keySet();
    }

    public static synchronized List<AdObject> getAds(String location) {
        List<AdObject> list = ads.get(location);
        // An unknown location gets an immutable empty list, and a known one returns the stored
        // list itself.
        return list != null ? list : Collections.<AdObject>emptyList();
    }

    public static List<BannerAd> getBannerAds(String location) {
        return getAds(location, BannerAd.class);
    }

    public static List<InterstitialAd2> getInterstitialAds(String location) {
        return getAds(location, InterstitialAd2.class);
    }

    public static List<RewardedVideoAd> getVideoAds(String location) {
        return getAds(location, RewardedVideoAd.class);
    }

    public static List<NativeAdObject> getNativeAds(String location) {
        return getAds(location, NativeAdObject.class);
    }

    private static <T extends AdObject> List<T> getAds(String location, Class<T> cls) {
        List<T> list = new ArrayList<>();
        for (AdObject ad : getAds(location)) {
            // isInstance also matches subclasses, and the location's order is kept.
            if (cls.isInstance(ad)) {
                list.add(cls.cast(ad));
            }
        }
        return list;
    }
}
