package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tapjoy SDK's placement: a content request fills (unless Tapjoy.failLoads); shown
 * content plays its video through and is dismissed. Callbacks are posted to the main looper.
 */
public class TJPlacement {
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentReady;

    /**
     * Takes only the listener, not a context and placement name as Tapjoy's constructor does.
     */
    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void requestContent() {
        post(new Runnable() {
            @Override
            public void run() {
                if (Tapjoy.failLoads) {
                    contentReady = false;
                    listener.onRequestFailure(TJPlacement.this, new TJError(204, "No content available"));
                } else {
                    // Content is ready at once, right after the request's success, where Tapjoy
                    // waits for it to download.
                    listener.onRequestSuccess(TJPlacement.this);
                    contentReady = true;
                    listener.onContentReady(TJPlacement.this);
                }
            }
        });
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onContentShow(TJPlacement.this);
                if (videoListener != null) {
                    videoListener.onVideoStart(TJPlacement.this);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onVideoComplete(TJPlacement.this);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onContentDismiss(TJPlacement.this);
            }
        });
    }
}
