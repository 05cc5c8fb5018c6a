package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Audience Network banner view: a load fills on the main looper, attached to a
 * window it logs an impression, and a click on it reaches the listener.
 */
public class AdView extends View implements Ad {
    public final AdSize adSize;
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(AdView.this);
            }
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real Audience Network banner, which fetches over the network, a load here always
     * answers on the next main-looper turn and fills unless AdSettings.failLoads is set.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdSettings.failLoads) {
                    listener.onError(AdView.this, AdError.NO_FILL);
                } else {
                    listener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(AdView.this);
            }
        });
    }
}
