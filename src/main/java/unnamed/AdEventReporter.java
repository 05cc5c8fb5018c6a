/*
 * Numbers each ad load from a shared counter, logs it to Fabric with the ad's name, then logs
 * show, click and dismiss events under the same number so they can be joined to their load.
 * reportLoad stores the name platform_kind_id for each track id, and report looks it up again, so
 * a track id must come from reportLoad for its events to carry the ad.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Numbers each ad load and reports it and the show, click and dismiss of what it loaded under
 * that number.
 */
public class AdEventReporter {
    /**
     * Starts at zero and is pre-incremented, so the first load gets track id 1.
     */
    private static long lastTrackId = 0;
    private static final Map<Long, String> loadedAds = new HashMap<>();

    /**
     * @return the load's track id
     */
    public static synchronized long reportLoad(String platformName, String kind, String location, String id,
                                               String tag, String placementId) {
        // Incremented inside the synchronized method, so concurrent loads never get the same id.
        long trackId = ++lastTrackId;
        String ad = platformName + "_" + kind + "_" + id;
        loadedAds.put(trackId, ad);
        // A null tag or placement id is sent as the text "null" by the string concatenation.
        EventLogger.log("ad_load", new EventLogger.EventParam("track_id", "" + trackId).add("ad", ad)
                .add("location", location).add("tag", "" + tag).add("placement_id", "" + placementId));
        return trackId;
    }

    public static void reportShow(long trackId, String location) {
        report("ad_show", trackId, location);
    }

    public static void reportClick(long trackId, String location) {
        report("ad_click", trackId, location);
    }

    public static void reportDismiss(long trackId) {
        report("ad_dismiss", trackId, null);
    }

    /**
     * @return the Facebook ad's placement id
     */
    public static String describeAd(com.facebook.ads.Ad ad) {
        return ad.getPlacementId();
    }

    private static synchronized void report(String event, long trackId, String location) {
        // A track id never returned by reportLoad logs its ad as "null".
        EventLogger.EventParam params = new EventLogger.EventParam("track_id", "" + trackId)
                .add("ad", "" + loadedAds.get(trackId));
        if (location != null) {
            params.add("location", location);
        }
        EventLogger.log(event, params);
    }
}
