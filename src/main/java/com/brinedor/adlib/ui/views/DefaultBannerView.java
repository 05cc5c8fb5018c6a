/*
 * Stock banner rendering of a native ad: an icon, a title, body text and action text from
 * def_banner_ad_layout. The layout is added at full width and a height read from AdRefresher.
 * displayNativeAd fills the texts, takes the ad's icon drawable or else loads its icon URL, then
 * registers the whole banner for interaction.
 */
package com.brinedor.adlib.ui.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.utils.CommUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.AdRefresher;

public class DefaultBannerView extends BaseNativeBannerView {

    private ImageView adIconView;
    private TextView adTitleView, adContentView, adActionView;

    public DefaultBannerView(@NonNull Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the size comes from the addView call below.
        View v = inflater.inflate(R.layout.def_banner_ad_layout, null, false);
        // The height from getBannerHeight goes through dip2px, so it is treated as dp.
        this.addView(v, FrameLayout.LayoutParams.MATCH_PARENT, CommUtil.dip2px(getContext(), AdRefresher.getBannerHeight(getContext())));
        adIconView = (ImageView) findViewById(R.id.banner_ad_icon);
        adTitleView = (TextView) findViewById(R.id.banner_ad_title);
        adContentView = (TextView) findViewById(R.id.banner_ad_content);
        adActionView = (TextView) findViewById(R.id.banner_ad_action);

    }

    @Override
    public void displayNativeAd(NativeAdProxy ad) {
        // The views are looked up once in the constructor. A null text from the ad shows as empty.
        adTitleView.setText(ad.getAdTitle());
        adContentView.setText(ad.getAdBody());
        adActionView.setText(ad.getAdAction());
        if (ad.getAdIconDrawable() != null)
            adIconView.setImageDrawable(ad.getAdIconDrawable());
        else if (!TextUtils.isEmpty(ad.getAdIconUrl())) {
            // resetViewBeforeLoading(true) clears any previous icon while the new one loads.
            ImageLoader.getInstance().displayImage(ad.getAdIconUrl(), adIconView, new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageOnFail(R.drawable.default_ad_image)
                    .resetViewBeforeLoading(true)
                    .showImageOnLoading(R.drawable.default_ad_image)
                    .build());
        }
        // Registered last, on the whole banner, so the full banner area responds as the ad.
        ad.registerViewForInteraction(this);
    }
}
