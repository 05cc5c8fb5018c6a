/*
 * An AdObject for native ads that hands its controller's cached proxy to a NativeAdLoadListener.
 * When the load is logged, the listener gets the proxy from getNativeAdProxy. If onLoaded returns
 * true, releaseAfterLoad logs the show and has the controller drop the proxy and reload. Load
 * errors are passed to onFailed.
 */
package unnamed;

import com.brinedor.adlib.common.NativeAdLoadListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;

import org.json.JSONObject;

public class NativeAdObject extends AdObject {
    protected NativeAdLoadListener loadListener;

    public NativeAdObject(PlatformManager manager, JSONObject adJson, String location) {
        super(manager, adJson, location);
    }

    /**
     * set load listener
      */
    public void setLoadListener(NativeAdLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * get nativeAdProxy for show
     */
    public NativeAdProxy getNativeAdProxy() {
        // Returns null when showing is not allowed or nothing is loaded; when the show is to be
        // skipped, the controller is reset, which starts a new load, and null is returned as well.
        if (!isCanShow()) return null;
        if (!isLoaded()) return null;

        NativeAdProxy proxy = null;
        try {
            // The ad task must be a NativeAdController; a failed cast is caught and yields null.
            NativeAdController adTask = (NativeAdController) getAdTask();
            if (isSkipShow()) {
                adTask.reset();
            } else {
                proxy = adTask.peekProxy(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return proxy;
    }

    public void releaseAfterLoad() {
        try {
            NativeAdController adTask = (NativeAdController) getAdTask();
            adTask.releaseProxy(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogAdLoaded() {
        super.onLogAdLoaded();
        if (loadListener != null) {
            // onLoaded can receive null, for example when isCanShow is false or the show is
            // skipped.
            if (loadListener.onLoaded(getNativeAdProxy())) {
                releaseAfterLoad();
            }
        }
    }

    @Override
    public void onLogAdError(int error, String message) {
        super.onLogAdError(error, message);
        if (loadListener != null) {
            loadListener.onFailed(error, message);
        }
    }
}
