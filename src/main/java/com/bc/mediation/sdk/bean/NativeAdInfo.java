/*
 * Holds the text and image URLs of a native ad as fields that cannot be reassigned once built.
 * Values are gathered in the mutable Builder, whose setters return the same Builder for chaining.
 * build() copies the Builder's current values into a new instance. A Builder can be changed and
 * built again without affecting instances built earlier. Any value never set stays null.
 */
package com.bc.mediation.sdk.bean;

import android.support.annotation.NonNull;

public class NativeAdInfo {
    /**
     * The advertising title for the ad
     */
    public final String title;

    /**
     * The advertising text for the ad
     */
    public final String text;

    /**
     * The url for the icon for the ad.
     */
    public final String iconUrl;

    /**
     * The url for the main image for the ad.
     */
    public final String imageUrl;

    /**
     * The call to action text for the ad.
     */
    public final String callToActionText;


    /**
     * Copied from Builder.sourceText like the other fields.
     */
    public final String sourceText;

    /**
     * Private, so instances are only made through Builder.build().
     */
    private NativeAdInfo(final Builder builder) {
        this.title = builder.title;
        this.text = builder.text;
        this.iconUrl = builder.iconUrl;
        this.imageUrl = builder.imageUrl;
        this.callToActionText = builder.callToActionText;
        this.sourceText = builder.sourceText;
    }

    /**
     * Its fields are public, so values can be assigned directly as well as through the chaining
     * setters.
     */
    public static final class Builder {
        public String title;
        public String text;
        public String iconUrl;
        public String imageUrl;
        public String callToActionText;
        public String sourceText;


        @NonNull
        public final Builder title(String title) {
            this.title = title;
            return this;
        }

        @NonNull
        public final Builder text(String text) {
            this.text = text;
            return this;
        }

        @NonNull
        public final Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        @NonNull
        public final Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        @NonNull
        public final Builder callToActionText(String callToActionText) {
            this.callToActionText = callToActionText;
            return this;
        }

        @NonNull
        public final Builder sourceText(String sourceText) {
            this.sourceText = sourceText;
            return this;
        }

        @NonNull
        public final NativeAdInfo build() {
            // Each call makes a new instance from the values set at that moment.
            return new NativeAdInfo(this);
        }
    }
}
