/*
 * Shared base for native ad proxies that keeps the bound AdObject, its click area and a single
 * NativeAdListener. The public register, unregister and destroy methods are final: each first
 * notifies the listener (display, dismiss or destroy) and then calls the subclass hook that does
 * the platform work. Clicks reach the listener only when a subclass calls onClicked, which also
 * sets the clicked flag.
 */
package unnamed;

import android.view.View;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdListener;
import com.brinedor.adlib.nativead.NativeAdProxy;

import java.util.List;

public abstract class NativeAdProxyBase implements NativeAdProxy {

    private AdObject adObject;
    private AdClickArea clickArea;

    public NativeAdProxyBase(AdObject adObject) {
        this.adObject = adObject;
        // The click area is parsed from the ad's extension JSON here and again in every
        // setAdObject, so it matches the current ad.
        clickArea = AdClickArea.fromJson(adObject.getExtensionJson());
    }

    @Override
    public AdObject getAdObject() {
        return adObject;
    }

    @Override
    public void setAdObject(AdObject adObject) {
        this.adObject = adObject;
        clickArea = AdClickArea.fromJson(adObject.getExtensionJson());
    }

    @Override
    public AdClickArea getAdClickArea() {
        return clickArea;
    }

    protected abstract void attachView(View container);
    protected abstract void attachViewWithSubviews(View container, List<View> subviews);
    protected abstract void onUnregisterView();
    protected abstract void onDestroyAd();

    private NativeAdListener listener;

    @Override
    public void setNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void registerViewForInteraction(View container, List<View> subviews) {

        // The listener may be unset; the view is attached either way.
        if (listener != null) {
            listener.onAdDisplay(this);
        }
        attachViewWithSubviews(container, subviews);
    }

    @Override
    public final void registerViewForInteraction(View container) {
        if (listener != null) {
            listener.onAdDisplay(this);
        }
        attachView(container);
    }

    @Override
    public final void unregisterView() {

        if (listener != null) {
            listener.onAdDismissed(this);
        }
        onUnregisterView();
    }

    @Override
    public final void destroyAd() {

        if (listener != null) {
            listener.onAdDestroyed(this);
        }
        onDestroyAd();
    }

    /**
     * Once set, clicked is not cleared anywhere in this class, even when the proxy is rebound to
     * another AdObject.
     */
    private boolean clicked = false;

    /**
     * 需要子类在点击事件中调用此方法
     */
    @Override
    public void onClicked() {
        clicked = true;
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }
}
