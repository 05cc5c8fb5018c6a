package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the AdColony native ad view: attached to a window it opens (is shown), and a click on
 * it reaches the listener.
 */
public class AdColonyNativeAdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdColonyNativeAdViewListener listener;

    AdColonyNativeAdView(Context context, AdColonyNativeAdViewListener listener) {
        super(context);
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked(AdColonyNativeAdView.this);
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
                listener.onOpened(AdColonyNativeAdView.this);
            }
        });
    }
}
