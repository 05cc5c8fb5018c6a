/*
 * Checks that InstreamAdVideoController wraps a VideoController and passes its queries and
 * commands through: duration, aspect ratio, paused, muted and current time on one side; mute,
 * unmute, play and pause on the other. It also checks that the wrapped controller's lifecycle
 * changes reach the registered VideoLifecycleCallback in the order they happen.
 */
package com.google.android.gms.ads.instream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.VideoController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InstreamAdVideoControllerTest {

    @Test
    public void forwardsQueriesCommandsAndLifecycleEvents() {
        // An 8-second video with a 1.5 aspect ratio; both numbers must come back from the getters
        // unchanged.
        VideoController videoController = new VideoController(8f, 1.5f);
        InstreamAdVideoController controller = new InstreamAdVideoController(videoController);
        final List<String> events = new ArrayList<>();
        // Each callback appends a tag, so the final list records which events fired and in what
        // order.
        controller.setVideoLifecycleCallback(new InstreamAdVideoController.VideoLifecycleCallback() {
            @Override
            public void onVideoPlay() {
                events.add("play");
            }

            @Override
            public void onVideoPause() {
                events.add("pause");
            }

            @Override
            public void onVideoEnd() {
                events.add("end");
            }

            @Override
            public void onVideoMute() {
                events.add("mute");
            }

            @Override
            public void onVideoUnmute() {
                events.add("unmute");
            }
        });
        assertEquals(8f, controller.getVideoDuration(), 0f);
        assertEquals(1.5f, controller.getAspectRatio(), 0f);
        assertFalse(controller.isPaused());

        controller.mute();
        assertTrue(controller.isMuted());
        controller.unmute();
        assertFalse(controller.isMuted());
        controller.play();
        // play() on a controller that was never paused still emits "play", as the first "play" in
        // the expected list shows.
        assertFalse(controller.isPaused());
        controller.pause();
        assertTrue(controller.isPaused());
        controller.play();
        // Advancing the main looper by the full 8 s plays the video to its end. The current time
        // becomes 8, "end" follows the second "play", and isPaused stays false.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertFalse(controller.isPaused());
        assertEquals(8f, controller.getVideoCurrentTime(), 0f);
        assertEquals(Arrays.asList("mute", "unmute", "play", "pause", "play", "end"), events);
    }
}
