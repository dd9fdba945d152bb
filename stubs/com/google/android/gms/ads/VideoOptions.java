// Stand-in for Google Mobile Ads (AdMob, play-services-ads), not served: com.google.android.gms.ads.VideoOptions.
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
