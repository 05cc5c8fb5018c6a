package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Amazon banner view: a load fills on the main looper (fails with NO_FILL while
 * {@link AdRegistration#failLoads} is set), and a click on it expands the ad.
 */
public class AdLayout extends View implements Ad {
    public final AdSize adSize;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdLayout(Activity activity, AdSize adSize) {
        super(activity);
        this.adSize = adSize;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdExpanded(AdLayout.this);
            }
        });
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Returns nothing here; Amazon's loadAd returns whether loading began.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdRegistration.failLoads) {
                    listener.onAdFailedToLoad(AdLayout.this, new AdError(AdError.ErrorCode.NO_FILL, "No fill"));
                } else {
                    listener.onAdLoaded(AdLayout.this, new AdProperties());
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
