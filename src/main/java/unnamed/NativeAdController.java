/*
 * Loads native ads for one platform id and caches at most one loaded NativeAdProxy until it is
 * handed out. bindProxy stores the proxy from a subclass's load, attaches a listener that forwards
 * display, click and dismiss to the base reporting, and marks the load as succeeded. showAd and
 * releaseProxy clear the cached proxy and reload. tryShowAd hands the proxy out and sets
 * displaying, which makes showAd, tryShowAd and peekProxy return null until reset; peekProxy only
 * rebinds the proxy to a new AdObject.
 */
package unnamed;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;

/**
 * 原生广告的加载控制，缓存已加载的广告
 */
public abstract class NativeAdController extends BaseAd {

    public NativeAdController(PlatformManager manager, String id) {
        super(manager, AdKind.native_ad, id);
    }

    public NativeAdController(AdObject firstAd) {
        this(firstAd.getManager(), firstAd.getId());
        // The first ad is registered only after the other constructor has set up the manager and
        // id.
        addAd(firstAd);
    }

    private boolean displaying = false;

    @Override
    public boolean isDisplaying() {
        return displaying;
    }

    private NativeAdProxy nativeAdProxy;

    /**
     * Returns null when nothing is loaded or a tryShowAd display is still active; otherwise logs
     * the show, rebinds the proxy to the caller's ad and drops it from the cache.
     */
    public NativeAdProxy showAd(AdObject ad) {
        NativeAdProxy proxy = null;
        if (isLoaded() && !isDisplaying()) {
            try {
                ad.onLogAdShow();
                nativeAdProxy.setAdObject(ad);
                proxy = nativeAdProxy;

                // 清空缓存
                nativeAdProxy = null;
                // The proxy is already held in the local variable, so the returned proxy survives
                // even if this reload fills a new one.
                reload();

            } catch (Exception e) {
                e.printStackTrace();
                proxy = null;
            }
        }
        return proxy;
    }

    public NativeAdProxy tryShowAd(AdObject ad) {
        NativeAdProxy proxy = null;
        if (isLoaded() && !isDisplaying()) {
            try {
                ad.onLogAdShow();
                // Unlike showAd, the proxy stays cached and displaying stays true until reset is
                // called.
                displaying = true;
                nativeAdProxy.setAdObject(ad);
                proxy = nativeAdProxy;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return proxy;
    }

    /**
     * Ends a tryShowAd display: clears the displaying flag and the cached proxy, then loads a
     * fresh one.
     */
    public void reset() {
        displaying = false;
        nativeAdProxy = null;
        reload();
    }

    /**
     * 取出不加载新的数据
     */
    public NativeAdProxy peekProxy(AdObject ad) {
        // If isLoaded is true but no proxy is cached, null is returned and no reload is started.
        if (isLoaded() && !isDisplaying()) {
            if (nativeAdProxy != null) {
                nativeAdProxy.setAdObject(ad);
            }
            return nativeAdProxy;
        }
        return null;
    }

    public void releaseProxy(AdObject ad) {
        try {
            ad.onLogAdShow();
            nativeAdProxy = null;

            // 清空缓存
            reload();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void bindProxy(NativeAdProxy proxy) {
        bindProxyWithAction(proxy, null);
    }

    protected void bindProxyWithAction(NativeAdProxy proxy, String adAction) {
        this.nativeAdProxy = proxy;
        // The id passed here predates onLoadSucceeded; the assignment below replaces it, so this
        // proxy's events go to the new load.
        ProxyListener listener = new ProxyListener(getTrackId());
        this.nativeAdProxy.setNativeAdListener(listener);
        // 加载成功
        super.onLoadSucceeded(proxy.getAdObject(), adAction, proxy.getAdAction());
        // onLoadSucceeded has assigned this load's track id, which the proxy's reports go to.
        listener.trackId = getTrackId();
    }


    /**
     * Forwards proxy events to the controller's onShown, onClicked and onDismissed with the
     * listener's track id; destroy events are not reported.
     */
    class ProxyListener implements NativeAdListener {
        public ProxyListener(long trackId) {
            this.trackId = trackId;
        }

        private long trackId;

        @Override
        public void onAdDisplay(NativeAdProxy proxy) {
            onShown(proxy.getAdObject(), trackId);
        }
        @Override
        public void onAdClicked(NativeAdProxy proxy) {
            onClicked(proxy.getAdObject(), trackId);
        }
        @Override
        public void onAdDismissed(NativeAdProxy proxy) {
            onDismissed(proxy.getAdObject(), trackId);
        }
        @Override
        public void onAdDestroyed(NativeAdProxy proxy){
        }
    }

    @Override
    protected int getDefaultCacheInterval() {
        // Default cache interval of 60000 for native ads, against 45000 for video ads.
        return 60000;
    }
}
