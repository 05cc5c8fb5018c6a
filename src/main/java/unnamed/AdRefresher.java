/*
 * Gives banner views their configured height in dp, read from AdConfig2, and reloads a location's
 * ads by asking ADManager to load that location again.
 */
package unnamed;

import android.content.Context;

import com.brinedor.adlib.ADManager;

public class AdRefresher {
    private static AdRefresher instance = null;

    public static synchronized AdRefresher getInstance() {
        if (instance == null) {
            instance = new AdRefresher();
        }
        return instance;
    }

    /**
     * @return the configured banner height in dp
     */
    public static int getBannerHeight(Context context) {
        // The value is in dp, so callers that lay out views convert it to pixels.
        return AdConfig2.getInstance(context).getBannerHeight();
    }

    /**
     * Loads the location's ads again.
     */
    public void refresh(Context context, String location) {
        ADManager.getInstance().loadAd(location);
    }
}
