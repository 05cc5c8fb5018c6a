/*
 * Ready-made interstitial that binds a native ad's title, body, action text, icon and cover image
 * into views returned by abstract getters. It registers those views as click areas and wires the
 * close view to finish. Any getter may return null, and that field is then skipped.
 * BaseInterstitialActivity calls displayAdView after every re-inflation, on create and on each
 * orientation change, so getters that cached views would hand back the removed ones.
 */
package com.brinedor.adlib.ui;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;
import com.brinedor.adlib.nativead.AdClickArea;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.utils.CommUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class InterstitialAdActivity extends BaseInterstitialActivity {
    @Override
    public void displayAdView(NativeAdProxy ad, int orientation) {
        // The getters are called once for each displayAdView call, after the layout has been
        // freshly inflated.
        View clickView = adClickView();
        ImageView adImageView = adImageView();
        ImageView iconView = adIconView();
        TextView titleView = adTitleView();
        TextView contentView = adContentView();
        TextView actionView = adActionView();
        View closeView = adCloseView();

        //标题
        if(titleView!=null)
            titleView.setText(ad.getAdTitle());
        //内容
        if(contentView!=null)
            contentView.setText(ad.getAdBody());
        //动作
        if(actionView!=null)
            actionView.setText(ad.getAdAction());
        //Icon
        if(iconView!=null){
            // A drawable supplied by the ad wins over its URL. Any non-null URL is loaded, even an
            // empty one.
            if(ad.getAdIconDrawable()!=null)
                iconView.setImageDrawable(ad.getAdIconDrawable());
            else if(ad.getAdIconUrl()!=null)
                ImageLoader.getInstance().displayImage(ad.getAdIconUrl(), iconView, new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageOnFail(R.drawable.default_image)
                        .resetViewBeforeLoading(false)
                        .showImageOnLoading(R.drawable.default_image)
                        .build());
        }
        //广告大图
        if(adImageView!=null){
            // Same order as the icon: the cover drawable first, then the cover URL.
            if(ad.getAdCoverDrawable()!=null){
                adImageView.setImageDrawable(ad.getAdCoverDrawable());
            }else if(ad.getAdCoverUrl()!=null){
                ImageLoader.getInstance().displayImage(ad.getAdCoverUrl(), adImageView, new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageOnFail(R.drawable.default_image)
                        .resetViewBeforeLoading(false)
                        .showImageOnLoading(R.drawable.default_image)
                        .build());
            }
        }

        // The six views are passed, including any that are null, so each one can trigger the ad's
        // click.
        AdClickArea.registerClickView(ad, clickView, iconView, titleView, contentView, adImageView, actionView);

        //close
        if(closeView!=null){
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only finishes; BaseInterstitialActivity.onDestroy then reports dismissal and
                    // releases the ad.
                    finish();
                }
            });
        }

        // The breathing animation runs only in portrait, and only when a subclass overrides
        // isActionAnimEnable to return true.
        if(isActionAnimEnable() && orientation== Configuration.ORIENTATION_PORTRAIT) {
            CommUtil.startBreathAnimation(actionView);
        }
    }

    /**
     * 提供给子类进行广告标题的View设置
     */
    protected abstract TextView adTitleView();

    /**
     * 提供给子类进行广告内容的View设置
     */
    protected abstract TextView adContentView();

    /**
     * 提供给子类进行广告动作文本View的设置
     */
    protected abstract TextView adActionView();

    /**
     * 提供给子类进行广告图标的View设置
     */
    protected abstract ImageView adIconView();

    /**
     * 提供给子类进行广告大图的View设置
     */
    protected abstract ImageView adImageView();

    /**
     * 提供给子类设置整个广告区域View
     */
    protected abstract View adClickView();

    /**
     * 提供给子类进行关闭按钮View的设置
     */
    protected abstract View adCloseView();

    /**
     * 是否开启广告动作文本的动画
     */
    protected boolean isActionAnimEnable(){
        // Off by default.
        return false;
    }
}
