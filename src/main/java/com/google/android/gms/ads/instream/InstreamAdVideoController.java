/*
 * Wraps a VideoController and exposes a small playback API over it: queries such as duration,
 * current time, aspect ratio and mute state are forwarded unchanged, mute() and unmute() both map
 * onto the single mute(boolean) call, and isPaused() is derived from the playback state. A
 * caller's VideoLifecycleCallback is wrapped in zzi before it is handed to the controller, so
 * events reach it only through that wrapper.
 */
package com.google.android.gms.ads.instream;

import android.support.annotation.NonNull;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.internal.instream.client.zzi;

public final class InstreamAdVideoController {
    private final VideoController videoController;

    public InstreamAdVideoController(VideoController videoController) {
        this.videoController = videoController;
    }

    public final float getVideoDuration() {
        return this.videoController.getVideoDuration();
    }

    public final float getVideoCurrentTime() {
        return this.videoController.getVideoCurrentTime();
    }

    public final float getAspectRatio() {
        return this.videoController.getAspectRatio();
    }

    public final boolean isMuted() {
        return this.videoController.isMuted();
    }

    /**
     * Paused means the playback state is PLAYBACK_STATE_PAUSED. Any other state, including not yet
     * started or ended, reports false.
     */
    public final boolean isPaused() {
        return this.videoController.getPlaybackState() == VideoController.PLAYBACK_STATE_PAUSED;
    }

    public final void mute() {
        this.videoController.mute(true);
    }

    public final void unmute() {
        this.videoController.mute(false);
    }

    public final void pause() {
        this.videoController.pause();
    }

    public final void play() {
        this.videoController.play();
    }

    /**
     * The callback is not registered directly; it is wrapped in zzi and passed to
     * setVideoLifecycleCallbacks, so the controller only sees the wrapper object.
     */
    public final void setVideoLifecycleCallback(@NonNull InstreamAdVideoController.VideoLifecycleCallback callback) {
        this.videoController.setVideoLifecycleCallbacks(new zzi(callback));
    }

    /**
     * Every method is an empty no-op, so a subclass overrides only the events it cares about and
     * the others are silently ignored.
     */
    public static class VideoLifecycleCallback {
        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute() {
        }

        public void onVideoUnmute() {
        }
    }
}
