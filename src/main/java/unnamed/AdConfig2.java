/*
 * A process-wide singleton that parses the asset ad_config.json once and answers each setting with
 * an opt lookup and a default. A missing key, or a file that failed to load, therefore gives
 * defaults rather than errors. Besides the settings, it keeps a string-keyed map of native ad and
 * display listener pairs: one side calls put, and another fetches with getPair. Entries are never
 * removed, only replaced by a later put with the same key.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.brinedor.adlib.common.NativeInterstitialAdDisplayListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
 * 广告配置, read once from the asset ad_config.json; also hands native interstitials to their
 * activity.
 */
public class AdConfig2 {
    private static final String CONFIG_FILE = "ad_config.json";
    private static AdConfig2 instance = null;

    /**
     * Starts empty, so a failed read leaves every getter on its default.
     */
    private JSONObject config = new JSONObject();
    private final Map<String, Pair<NativeAdProxy, NativeInterstitialAdDisplayListener>> pairs = new HashMap<>();

    /**
     * Only the first call uses its context; later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized AdConfig2 getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfig2(context);
        }
        return instance;
    }

    private AdConfig2(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            // The \A delimiter matches only at the start, so next returns the whole file as one
            // token. An empty file throws and is logged like a missing one.
            config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
        } catch (Exception e) {
            AdLogger.error("ad config not read: " + e);
        }
    }

    public int getConfigVersion() {
        return config.optInt("config_version");
    }

    /**
     * @return app-back timeout in seconds
     */
    public int getTimeout() {
        return config.optInt("app_back_timeout", 3);
    }

    public boolean isAdEnable() {
        // Ads are on unless the file sets ad_enable to false.
        return config.optBoolean("ad_enable", true);
    }

    public boolean isTestMode() {
        return config.optBoolean("test_mode");
    }

    /**
     * @return banner height in dp
     */
    public int getBannerHeight() {
        return config.optInt("banner_height", 50);
    }

    /**
     * @return location name to its array of ad entries
     */
    public JSONObject getLocations() {
        JSONObject locations = config.optJSONObject("locations");
        return locations != null ? locations : new JSONObject();
    }

    /**
     * @return the platforms the ad entries name
     */
    public Set<AdPlatform> getPlatforms() {
        Set<AdPlatform> platforms = EnumSet.noneOf(AdPlatform.class);
        JSONObject locations = getLocations();
        for (Iterator<String> it = locations.keys(); it.hasNext(); ) {
            JSONArray entries = locations.optJSONArray(it.next());
            for (int i = 0; entries != null && i < entries.length(); i++) {
                // Each platform string must equal an AdPlatform constant name exactly, or valueOf
                // throws IllegalArgumentException. EnumSet drops repeats, so three entries naming
                // vungle add one member.
                platforms.add(AdPlatform.valueOf(entries.optJSONObject(i).optString("platform")));
            }
        }
        return platforms;
    }

    /**
     * @return the platform's own settings (e.g. an "app_id" or tapjoy's "sdk_key"), empty when none
     */
    public JSONObject getPlatformSettings(AdPlatform platform) {
        JSONObject settings = config.optJSONObject("platform_settings");
        // Keyed by getName(), whereas getPlatforms matches entries against constant names with
        // valueOf.
        settings = settings != null ? settings.optJSONObject(platform.getName()) : null;
        return settings != null ? settings : new JSONObject();
    }

    public Class<? extends BaseInterstitialActivity> findInterstitialActivityClass(AdPlatform platform) {
        return findClass("interstitial_activities", platform, BaseInterstitialActivity.class);
    }

    public Class<? extends BaseNativeBannerView> findBannerViewClass(AdPlatform platform) {
        return findClass("banner_views", platform, BaseNativeBannerView.class);
    }

    /**
     * @return the class named for the platform in the key's object, or null when none or not a base
     */
    private <T> Class<? extends T> findClass(String key, AdPlatform platform, Class<T> base) {
        JSONObject classes = config.optJSONObject(key);
        try {
            // An unknown class name, or a class that does not extend base, throws inside the try
            // and yields null, the same as no entry.
            return classes != null && classes.has(platform.getName())
                    ? Class.forName(classes.getString(platform.getName())).asSubclass(base) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void put(String key, NativeAdProxy ad, NativeInterstitialAdDisplayListener listener) {
        // A second put with the same key replaces the earlier pair.
        pairs.put(key, new Pair<>(ad, listener));
    }

    public Pair<NativeAdProxy, NativeInterstitialAdDisplayListener> getPair(String key) {
        return pairs.get(key);
    }
}
