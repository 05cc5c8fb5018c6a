/*
 * Forwards each ad lifecycle event (load failure, display failure, load, display, click, close and
 * reward) to every listener registered with ADManager, in the order getAdListeners returns them.
 * It also puts tasks on the main thread: at once when already there, posted otherwise, or after a
 * delay. UiTask is a Runnable that carries one argument. The singleton instance only answers the
 * test-mode lookup, and all other helpers are static.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdListener;
import com.brinedor.adlib.platforms.AdPlatform;

/**
 * Helpers of the ad tasks: ad events go to every listener added to ADManager; UI-thread and
 * delayed runs.
 */
public class AdManager {
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static AdManager instance = null;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isTestMode() {
        Context context = ADManager.getInstance().getContext();
        // Without a context from ADManager, test mode reads as false and the config is not read.
        return context != null && AdConfig2.getInstance(context).isTestMode();
    }

    public static void reportLoadError(AdPlatform platform, AdKind kind, String location, String id, int code, String info) {
        for (AdListener listener : ADManager.getInstance().getAdListeners()) {
            // Listeners are called synchronously on the caller's thread, and code and info are
            // passed through unchanged.
            listener.onAdLoadFailed(platform, kind, location, id, code, info);
        }
    }

    public static void reportShowError(AdPlatform platform, AdKind kind, String location, String id, int code, String info) {
        for (AdListener listener : ADManager.getInstance().getAdListeners()) {
            listener.onAdDisplayFailed(platform, kind, location, id, code, info);
        }
    }

    public static void reportLoaded(AdPlatform platform, AdKind kind, String location, String id) {
        for (AdListener listener : ADManager.getInstance().getAdListeners()) {
            listener.onAdLoaded(platform, kind, location, id);
        }
    }

    public static void reportShown(AdPlatform platform, AdKind kind, String location, String id) {
        for (AdListener listener : ADManager.getInstance().getAdListeners()) {
            listener.onAdDisplayed(platform, kind, location, id);
        }
    }

    public static void reportClicked(AdPlatform platform, AdKind kind, String location, String id) {
        for (AdListener listener : ADManager.getInstance().getAdListeners()) {
            listener.onAdClicked(platform, kind, location, id);
        }
    }

    public static void reportDismissed(AdPlatform platform, AdKind kind, String location, String id) {
        for (AdListener listener : ADManager.getInstance().getAdListeners()) {
            listener.onAdClosed(platform, kind, location, id);
        }
    }

    public static void notifyRewarded(AdPlatform platform, AdKind kind, String location, String id) {
        for (AdListener listener : ADManager.getInstance().getAdListeners()) {
            listener.onRewarded(platform, kind, location, id);
        }
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable task) {
        // Comparing loopers tells whether the current thread is the main one; a thread with no
        // looper gets null and so posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * @param delay ms
     */
    public static void runDelayed(Runnable task, long delay) {
        // Always posts, even from the main thread, so the task never runs before the caller
        // returns.
        new Handler(Looper.getMainLooper()).postDelayed(task, delay);
    }

    /**
     * A main-thread task with one argument.
     */
    public static abstract class UiTask<T> implements Runnable {
        /**
         * Fixed at construction, so run sees the value captured then.
         */
        private final T arg;

        public UiTask(T arg) {
            this.arg = arg;
        }

        @Override
        public final void run() {
            run(arg);
        }

        public abstract void run(T arg);
    }
}
