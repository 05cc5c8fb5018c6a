/*
 * Wraps an AdMob content native ad for the library's native-ad proxy. It follows the app-install
 * wrapper but uses a logo, an advertiser line and a main image in place of icon, price, store and
 * rating. The getters turn headline, body and call to action into strings, expose the logo and the
 * first image as drawables, and return null URLs. getDefaultView inflates admob_ad_content, binds
 * each asset to its view, and returns it inside a NativeAdViewContainer tied to this proxy.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.NativeAdViewContainer;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class AdMobContentAd extends NativeAdProxyBase {
    /**
     * Set once in the constructor. Every getter, onDestroyAd and bindView read it without a null
     * check.
     */
    private NativeContentAd contentAd;

    public AdMobContentAd(AdObject adObject, NativeContentAd ad) {
        super(adObject);
        this.contentAd = ad;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.admob;
    }

    @Override
    public String getAdTitle() {
        return contentAd.getHeadline().toString();
    }

    @Override
    public String getAdBody() {
        return contentAd.getBody().toString();
    }

    @Override
    public String getAdAction() {
        return contentAd.getCallToAction().toString();
    }

    @Override
    public String getAdIconUrl() {
        return null;
    }

    @Override
    public String getAdCoverUrl() {
        return null;
    }

    @Override
    public Drawable getAdIconDrawable() {
        // The logo fills the icon role for this format. A missing logo gives null.
        return contentAd.getLogo() != null ? contentAd.getLogo().getDrawable() : null;
    }

    @Override
    public Drawable getAdCoverDrawable() {
        // The first image serves as the cover. A null or empty list gives null.
        List<NativeAd.Image> images = contentAd.getImages();
        if (images != null && !images.isEmpty()) {
            return images.get(0).getDrawable();
        }
        return null;
    }

    @Override
    protected void onDestroyAd() {
        // Releases the SDK ad object.
        contentAd.destroy();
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

    @Override
    public Object getNativeAd() {
        // Hands out the raw NativeContentAd held by this proxy.
        return contentAd;
    }

    @Override
    public BaseNativeAdView getDefaultView(Context context, int outerSize) {
        NativeAdViewContainer viewContainer = new NativeAdViewContainer(context);
        View view = inflateView(context, R.layout.admob_ad_content);
        viewContainer.addView(view);
        viewContainer.setNativeAd(this);
        return viewContainer;
    }

    private View inflateView(Context context, int resId) {
        // With a null root the XML root's layout attributes are dropped. The root must be a
        // NativeContentAdView for the cast to succeed.
        NativeContentAdView contentAdView = (NativeContentAdView) LayoutInflater.from(context).inflate(resId, null);
        bindView(contentAd, contentAdView);
        return contentAdView;
    }

    private void bindView(final NativeContentAd nativeContentAd,
                          NativeContentAdView adView) {
        // Assigning each child to an asset role tells the SDK which view shows what. Every id must
        // be in the layout, since the text and image steps below call methods on these views.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // Only the first image is drawn. With an empty list the image view keeps whatever the
        // layout gave it.
        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();
        // A missing logo is hidden with INVISIBLE, so its space stays reserved.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // The ad is attached once every view is set and filled. Then the view goes to
        // registerViewForInteraction.
        adView.setNativeAd(nativeContentAd);
        registerViewForInteraction(adView);
    }
}
