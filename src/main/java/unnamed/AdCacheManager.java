package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.brinedor.adlib.model.AdObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs each task's next (re)load after its delay, one pending load per task.
 */
public class AdCacheManager {
    private static AdCacheManager instance = null;

    /**
     * The main looper means loads run on the main thread whichever thread schedules them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A task stays here until its load starts or is cancelled.
     */
    private final Map<BaseAd, Runnable> pending = new HashMap<>();
    private final BaseAd.ReloadHelper reloadHelper = new BaseAd.ReloadHelper();

    public static synchronized AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    /**
     * Replaces the task's pending load with a load of the ad after delay ms; no ad, no load.
     */
    public synchronized void schedule(final AdObject ad, final BaseAd task, long delay) {
        // Cancelling first keeps at most one pending load per task, and it still clears the old
        // load when ad is null.
        cancel(task);
        if (ad == null) {
            return;
        }
        Runnable load = new Runnable() {
            @Override
            public void run() {
                // The entry is removed under the lock before the reload, so a schedule made from
                // inside reloadAd adds a new entry that this does not then remove.
                synchronized (AdCacheManager.this) {
                    pending.remove(task);
                }
                reloadHelper.reloadAd(task, ad);
            }
        };
        pending.put(task, load);
        handler.postDelayed(load, delay);
    }

    public synchronized void cancel(BaseAd task) {
        Runnable load = pending.remove(task);
        if (load != null) {
            // removeCallbacks only stops a load that has not started yet. A running load has
            // already taken itself out of the map.
            handler.removeCallbacks(load);
        }
    }
}
