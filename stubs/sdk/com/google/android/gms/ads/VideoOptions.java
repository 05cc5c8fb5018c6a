package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads video options of native ads. */
public class VideoOptions {

    public static class Builder {
        /**
         * Ignored here, unlike the real option, which decides whether video starts muted.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
