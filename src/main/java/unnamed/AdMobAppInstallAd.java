/*
 * Wraps an AdMob app-install native ad so the library's native-ad proxy can read its text and
 * images and render it. The getters turn the SDK's headline, body and call to action into strings,
 * and take the icon and the first image as drawables. The URL getters return null, so images are
 * offered only as drawables. getDefaultView inflates the admob_ad_app_install layout, binds each
 * asset view to the ad, and wraps the result in a NativeAdViewContainer that points back at this
 * proxy. The ad is set once in the constructor and released by onDestroyAd.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.NativeAdViewContainer;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

public class AdMobAppInstallAd extends NativeAdProxyBase {

    @Override
    public Object getNativeAd() {
        // Hands out the raw SDK ad, the same reference getAppInstallAd returns.
        return getAppInstallAd();
    }

    public AdMobAppInstallAd(AdObject adObject, NativeAppInstallAd ad) {
        super(adObject);
        // The text getters, onDestroyAd and bindView all use this reference without a null check,
        // so the constructor needs a real ad.
        this.appInstallAd = ad;
    }

    private NativeAppInstallAd appInstallAd;

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.admob;
    }

    @Override
    public String getAdTitle() {
        // Converts the CharSequence headline from the SDK into a String; getAdBody and getAdAction
        // do the same for their fields.
        return appInstallAd.getHeadline().toString();
    }

    @Override
    public String getAdBody() {
        return appInstallAd.getBody().toString();

    }

    @Override
    public String getAdAction() {
        return appInstallAd.getCallToAction().toString();
    }

    @Override
    public String getAdIconUrl() {
        // This format exposes images only as drawables, so both URL getters give null and images
        // come from getAdIconDrawable and getAdCoverDrawable.
        return null;
    }

    @Override
    public String getAdCoverUrl() {
        return null;
    }

    @Override
    public Drawable getAdIconDrawable() {
        // Gives null when the ad has no icon. getIcon is called twice: once for the check and once
        // for the drawable.
        return appInstallAd.getIcon() != null ? appInstallAd.getIcon().getDrawable() : null;
    }

    @Override
    public Drawable getAdCoverDrawable() {
        // The cover is the first entry of the image list. A null or empty list gives null.
        List<NativeAd.Image> images = appInstallAd.getImages();
        if (images != null && !images.isEmpty()) {
            return images.get(0).getDrawable();
        }
        return null;
    }

    @Override
    protected void onDestroyAd() {
        // Releases the SDK ad held by this proxy.
        appInstallAd.destroy();
    }

    @Override
    protected void onUnregisterView() {

    }

    @Override
    protected void attachView(View view) {

    }

    @Override
    protected void attachViewWithSubviews(View view, List<View> list) {

    }

    public NativeAppInstallAd getAppInstallAd() {
        return appInstallAd;
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int outerSize) {
        // The container holds the inflated ad view and, through setNativeAd, a reference back to
        // this proxy.
        NativeAdViewContainer viewContainer = new NativeAdViewContainer(context);
        View view = inflateView(context, R.layout.admob_ad_app_install);
        viewContainer.addView(view);
        viewContainer.setNativeAd(this);
        return viewContainer;
    }

    private View inflateView(Context context, int resId) {
        // With a null root the XML root's layout attributes are not applied. The cast requires the
        // layout's root element to be a NativeAppInstallAdView.
        NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(resId, null);
        bindView(appInstallAd, appInstallAdView);
        return appInstallAdView;
    }

    private void bindView(final NativeAppInstallAd nativeAppInstallAd,
                          NativeAppInstallAdView adView) {
        // The controller is fetched once and used again below for the hasVideoContent check.
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
                // TODO 视频播放完成
            }
        });

        // Assigning each child to an asset role tells the SDK which view shows which asset. The
        // layout must contain every id, because the steps below cast and call methods on these
        // views.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        adView.setMediaView(adView.findViewById(R.id.appinstall_media));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        NativeAd.Image icon = nativeAppInstallAd.getIcon();
        // Optional assets such as icon, price, store and rating are hidden with INVISIBLE rather
        // than GONE, so they keep their space and the layout stays the same from ad to ad.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (vc.hasVideoContent()) {
            // TODO 视频广告
        }

        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // The rating arrives as a Double and is narrowed for RatingBar.setRating, so 4.5 becomes
        // 4.5f.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // The ad is attached only after every asset view is assigned and filled. Then
        // registerViewForInteraction receives the finished view.
        adView.setNativeAd(nativeAppInstallAd);
        registerViewForInteraction(adView);
    }

}
