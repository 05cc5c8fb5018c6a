/*
 * Fans IronSource demand-only interstitial and rewarded video callbacks out to per-instance
 * listeners. The class implements both SDK listener interfaces, and each callback looks up the
 * listener stored under the callback's instance id and forwards the same call to it. Listeners
 * live in two maps, one per ad kind, so one id can hold an interstitial listener and a rewarded
 * video listener at once. Forwarding goes through four reflective helpers, picked by the
 * callback's extra argument (none, boolean, IronSourceError or Placement). Each helper finds the
 * interface method by name and parameter types and invokes it on the stored listener.
 */
package unnamed;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AdListenerRegistry implements ISDemandOnlyInterstitialListener, ISDemandOnlyRewardedVideoListener {

    /**
     * Keyed by instance id. Each map is also its own lock, taken by its setter and by every
     * dispatch for that ad kind.
     */
    private Map<String, ISDemandOnlyRewardedVideoListener> rewardedVideoListeners = new HashMap<String, ISDemandOnlyRewardedVideoListener>();
    private Map<String, ISDemandOnlyInterstitialListener> interstitialListeners = new HashMap<String, ISDemandOnlyInterstitialListener>();

    /**
     * Stores the listener for an id and replaces any earlier one for the same id. Storing null in
     * effect clears it, because the dispatch helpers skip null entries; HashMap also accepts a
     * null id.
     */
    public void setInterstitialListener(final String id, final ISDemandOnlyInterstitialListener listener) {
        synchronized (interstitialListeners) {
            interstitialListeners.put(id, listener);
        }
    }

    public void setRewardedVideoListener(final String id, final ISDemandOnlyRewardedVideoListener listener) {
        synchronized (rewardedVideoListeners) {
            rewardedVideoListeners.put(id, listener);
        }
    }

    /**
     * Forwards a callback whose only argument is the id: it looks up the listener for id and calls
     * adClass's public method methodName(String) on it. For example, onInterstitialAdReady("x")
     * finds interstitialListeners.get("x") and calls its onInterstitialAdReady("x"). When no
     * listener is stored for the id, the event is logged and dropped.
     */
    private void dispatch(final Map adListeners, final Class adClass, final String methodName, final String id) {
        Log.i("IronSrcAdListener", "callSubs: " + methodName + " of " + adClass.getSimpleName() + " in " + adListeners.size() + " by id=" + id);
        // The lock is held while the listener runs, so a registration from another thread waits
        // until the callback returns. A listener that registers from inside its own callback on
        // the same thread does not block, since Java monitors are reentrant.
        synchronized (adListeners) {
            Object listener = adListeners.get(id);
            if (null != listener) {
                try {
                    // The method is looked up on the interface class rather than on the listener's
                    // own class, and normal virtual dispatch then reaches the listener's
                    // implementation.
                    Method m = adClass.getMethod(methodName, String.class);
                    m.invoke(listener, id);
                } catch (Exception ex) {
                    Log.i("IronSrcAdListener", "callSubs: " + methodName + " of " + adClass.getSimpleName() + " exp= " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }

    private void dispatchBoolean(final Map adListeners, final Class adClass, final String methodName, final String id, final boolean param) {
        Log.i("IronSrcAdListener", "callSubs: " + methodName + " of " + adClass.getSimpleName() + " in " + adListeners.size() + " by id=" + id + " " + param);
        synchronized (adListeners) {
            Object listener = adListeners.get(id);
            if (null != listener) {
                try {
                    // boolean.class matches the primitive parameter of
                    // onRewardedVideoAvailabilityChanged, and invoke unboxes the autoboxed param
                    // to fit it.
                    Method m = adClass.getMethod(methodName, String.class, boolean.class);
                    m.invoke(listener, id, param);
                } catch (Exception ex) {
                    Log.i("IronSrcAdListener", "callSubs: " + methodName + " of " + adClass.getSimpleName() + " exp= " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Works like dispatch, but the target method takes (String, IronSourceError) and the error is
     * passed through unchanged.
     */
    private void dispatchError(final Map adListeners, final Class adClass, final String methodName, final String id, final IronSourceError error) {
        Log.i("IronSrcAdListener", "callSubs: " + methodName + " of " + adClass.getSimpleName() + " in " + adListeners.size() + " by id=" + id + " error:" + error.getErrorMessage());
        synchronized (adListeners) {
            Object listener = adListeners.get(id);
            if (null != listener) {
                try {
                    Method m = adClass.getMethod(methodName, String.class, IronSourceError.class);
                    m.invoke(listener, id, error);
                } catch (Exception ex) {
                    Log.i("IronSrcAdListener", "callSubs: " + methodName + " of " + adClass.getSimpleName() + " exp= " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Works like dispatch for methods taking (String, Placement); placement is passed as given,
     * including null.
     */
    private void dispatchPlacement(final Map adListeners, final Class adClass, final String methodName, final String id, final Placement placement) {
        Log.i("IronSrcAdListener", "callSubs: " + methodName + " of " + adClass.getSimpleName() + " in " + adListeners.size() + " by id=" + id);
        synchronized (adListeners) {
            Object listener = adListeners.get(id);
            if (null != listener) {
                try {
                    Method m = adClass.getMethod(methodName, String.class, Placement.class);
                    m.invoke(listener, id, placement);
                } catch (Exception ex) {
                    Log.i("IronSrcAdListener", "callSubs: " + methodName + " of " + adClass.getSimpleName() + " exp= " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }

    //ISDemandOnlyInterstitialListener
    @Override
    public void onInterstitialAdReady(String id) {
        // The method name string must match the interface method exactly, because a misspelling
        // only shows up as a logged NoSuchMethodException at run time.
        dispatch(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdReady", id);
    }

    @Override
    public void onInterstitialAdLoadFailed(String id, IronSourceError error) {
        dispatchError(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdLoadFailed", id, error);
    }

    @Override
    public void onInterstitialAdOpened(String id) {
        dispatch(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdOpened", id);
    }

    @Override
    public void onInterstitialAdClosed(String id) {
        dispatch(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdClosed", id);
    }

    @Override
    public void onInterstitialAdShowSucceeded(String id) {
        dispatch(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdShowSucceeded", id);
    }

    @Override
    public void onInterstitialAdShowFailed(String id, IronSourceError error) {
        dispatchError(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdShowFailed", id, error);
    }

    @Override
    public void onInterstitialAdClicked(String id) {
        dispatch(interstitialListeners, ISDemandOnlyInterstitialListener.class, "onInterstitialAdClicked", id);
    }

    //ISDemandOnlyRewardedVideoListener
    @Override
    public void onRewardedVideoAdOpened(String id) {
        dispatch(rewardedVideoListeners, ISDemandOnlyRewardedVideoListener.class, "onRewardedVideoAdOpened", id);
    }

    @Override
    public void onRewardedVideoAdClosed(String id) {
        dispatch(rewardedVideoListeners, ISDemandOnlyRewardedVideoListener.class, "onRewardedVideoAdClosed", id);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(String id, boolean available) {
        // This is the only callback with a boolean argument, so it alone goes through
        // dispatchBoolean.
        dispatchBoolean(rewardedVideoListeners, ISDemandOnlyRewardedVideoListener.class, "onRewardedVideoAvailabilityChanged", id, available);
    }

    @Override
    public void onRewardedVideoAdRewarded(String id, Placement placement) {
        // Both the rewarded and the clicked callbacks carry a Placement, so both use
        // dispatchPlacement.
        dispatchPlacement(rewardedVideoListeners, ISDemandOnlyRewardedVideoListener.class, "onRewardedVideoAdRewarded", id, placement);
    }

    @Override
    public void onRewardedVideoAdShowFailed(String id, IronSourceError error) {
        dispatchError(rewardedVideoListeners, ISDemandOnlyRewardedVideoListener.class, "onRewardedVideoAdShowFailed", id, error);
    }

    @Override
    public void onRewardedVideoAdClicked(String id, Placement placement) {
        dispatchPlacement(rewardedVideoListeners, ISDemandOnlyRewardedVideoListener.class, "onRewardedVideoAdClicked", id, placement);
    }

}
