/*
 * Starts MainActivity under Robolectric with this listener as the only one registered, and records
 * each ad callback as a string. Tests can then check order with list equality and repeats with
 * count. A failure puts its code and message into the event word, so it reads "failed 3 No fill
 * interstitial c".
 */
package unnamed;

import android.app.Activity;
import android.os.Looper;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdListener;
import com.brinedor.adlib.platforms.AdPlatform;
import com.fendedex.game.wordguess.MainActivity;
import com.google.android.gms.ads.AdRequest;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the app and records every ad event as "event kind location". */
public class AdEvents implements AdListener {
    /**
     * Filled from callbacks on the main looper; tests clear it between steps so that a check sees
     * only that step's events.
     */
    public final List<String> events = new ArrayList<>();
    public Activity activity;

    /** Starts the launcher with AdMob loads failing or not; the listener sees the first loads. */
    public static AdEvents start(boolean failLoads) {
        // Set before the activity starts, so the loads MainActivity begins at start-up see it.
        AdRequest.failLoads = failLoads;
        AdEvents ev = new AdEvents();
        // Clearing first removes listeners left from earlier starts in the same process, so only
        // this instance records from now on.
        ADManager.getInstance().getAdListeners().clear();
        ADManager.getInstance().addAdListener(ev);
        ev.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-looper work queued during start-up, so load results delivered there are
        // already in events on return.
        shadowOf(Looper.getMainLooper()).idle();
        return ev;
    }

    /**
     * Counts exact matches only, so the argument must include kind and location, as in
     * count("loaded banner banner").
     */
    public int count(String event) {
        return Collections.frequency(events, event);
    }

    private void add(String event, AdKind kind, String location) {
        events.add(event + " " + kind + " " + location);
    }

    @Override
    public void onAdLoaded(AdPlatform platform, AdKind kind, String location, String id) {
        add("loaded", kind, location);
    }

    @Override
    public void onAdLoadFailed(AdPlatform platform, AdKind kind, String location, String id, int code, String msg) {
        add("failed " + code + " " + msg, kind, location);
    }

    @Override
    public void onAdDisplayed(AdPlatform platform, AdKind kind, String location, String id) {
        add("displayed", kind, location);
    }

    @Override
    public void onAdDisplayFailed(AdPlatform platform, AdKind kind, String location, String id, int code, String msg) {
        add("display failed", kind, location);
    }

    @Override
    public void onAdClicked(AdPlatform platform, AdKind kind, String location, String id) {
        add("clicked", kind, location);
    }

    @Override
    public void onAdClosed(AdPlatform platform, AdKind kind, String location, String id) {
        add("closed", kind, location);
    }

    @Override
    public void onRewarded(AdPlatform platform, AdKind kind, String location, String id) {
        add("rewarded", kind, location);
    }
}
