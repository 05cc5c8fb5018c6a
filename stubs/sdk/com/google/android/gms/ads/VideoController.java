package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads video controller: keeps one video's state (duration, position,
 * aspect ratio, mute, playback state) and tells its lifecycle callbacks of each change; a played video
 * runs to its end on the main looper.
 */
public class VideoController {
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ENDED = 3;

    private final float duration;
    private final float aspectRatio;
    private float currentTime;
    private boolean muted;
    private int playbackState;
    private VideoLifecycleCallbacks callbacks = new VideoLifecycleCallbacks() {
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            currentTime = duration;
            playbackState = PLAYBACK_STATE_ENDED;
            callbacks.onVideoEnd();
        }
    };

    /** A controller for a video of this many seconds (0: no video) and this width / height ratio. */
    public VideoController(float duration, float aspectRatio) {
        this.duration = duration;
        this.aspectRatio = aspectRatio;
    }

    public float getVideoDuration() {
        return duration;
    }

    public float getVideoCurrentTime() {
        return currentTime;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean hasVideoContent() {
        return duration > 0;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void play() {
        playbackState = PLAYBACK_STATE_PLAYING;
        callbacks.onVideoPlay();
        handler.postDelayed(end, (long) ((duration - currentTime) * 1000));
    }

    public void pause() {
        handler.removeCallbacks(end);
        playbackState = PLAYBACK_STATE_PAUSED;
        callbacks.onVideoPause();
    }

    public void mute(boolean mute) {
        muted = mute;
        callbacks.onVideoMute(mute);
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean muted) {
        }
    }
}
