/*
 * Banner variant of the load task. It tags loads as banners, uses a default cache interval of
 * 50000, and turns a loaded ad into a View through the subclass's createView, treating a null view
 * as a show failure. dismissAndReload is the path BannerAd.destroy takes to end a showing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

/**
 * Banner图广告业务逻辑，继承此类
 */
public abstract class BaseBannerAd extends BaseAd {
    public BaseBannerAd(PlatformManager manager, String id) {
        super(manager, AdKind.banner, id);
    }

    public BaseBannerAd(AdObject adObject) {
        this(adObject.getManager(), adObject.getId());
        addAd(adObject);
    }

    @Override
    protected int getDefaultCacheInterval() {
        return 50000;
    }

    /**
     * 获取广告展示View
     *
     * @param c
     * @param adObject
     * @return
     */
    public View getView(Context c, AdObject adObject) {
        View v = null;
        // Nothing is created until a load has succeeded; a null view then marks the show as
        // failed, which clears loaded.
        if (isLoaded()) {
            currentAd = adObject;
            v = createView(adObject);
            adObject.onLogAdShow();
            log("call_show");
            if (v == null) {
                onShowFailed(890, "show fail");
            }

        }
        return v;
    }

    protected abstract View createView(AdObject adObject);

    protected void dismissAndReload(AdObject adObject){
        // Only a banner marked displaying is dismissed and reloaded; otherwise the call does
        // nothing.
        if(isDisplaying()){
            onDismiss(adObject);
            reload();
        }
    }
}
