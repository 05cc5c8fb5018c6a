/*
 * Supplies InterstitialAdActivity with the layout def_interstitial_layout and with its title,
 * content, action, icon, image, click and close views. Each getter runs findViewById on every
 * call, so it finds nothing before the layout is set and returns null for an id missing from the
 * layout. A view of the wrong class throws ClassCastException at the cast.
 */
package com.brinedor.adlib.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adlib.R;

/**
 * 默认原生插屏界面
 */
public class DefaultInterstitialActivity extends InterstitialAdActivity {
    @Override
    public int getLayoutId() {
        return R.layout.def_interstitial_layout;
    }

    @Override
    protected TextView adTitleView() {
        return (TextView) findViewById(R.id.inter_ad_title);
    }

    @Override
    protected TextView adContentView() {
        return (TextView) findViewById(R.id.inter_ad_content);
    }

    @Override
    protected TextView adActionView() {
        return (TextView) findViewById(R.id.inter_ad_action);
    }

    @Override
    protected ImageView adIconView() {
        return (ImageView) findViewById(R.id.inter_ad_icon);
    }

    @Override
    protected ImageView adImageView() {
        return (ImageView) findViewById(R.id.inter_ad_image);
    }

    @Override
    protected View adClickView() {
        return findViewById(R.id.inter_ad_click);
    }

    @Override
    protected View adCloseView() {
        return findViewById(R.id.inter_ad_close);
    }
}
