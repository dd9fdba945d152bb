package com.bc.mediation.sdk.ad.nativead;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the view IDs, taken from the layout given by layoutId, that BcAdLayout.init looks up:
 * title, text, call to action, up to three media slots, icon, source, privacy and dislike. It also
 * holds an extra name-to-ID map. Instances are made only through Builder. Every ID field is final,
 * but nativeType can still be changed after build.
 */
public class ViewBinder {
    @NonNull
    public final Map<String, Integer> extras;
    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int callToActionId;
    public final int mideaId;
    public final int midea2Id;
    public final int midea3Id;
    public final int iconId;
    public final int sourceId;
    public final int privacyId;
    public final int dislikeId;
    /**
     * Not set by Builder. It starts as NATIVE_LARGE_IMG (1) and changes only through
     * setNativeType. BcAdLayout.init copies it at init time.
     */
    public int nativeType = NATIVE_LARGE_IMG;
    public static final int NATIVE_LARGE_IMG = 1;
    public static final int NATIVE_SMALL_IMG = 2;
    public static final int NATIVE_3_IMG = 3;
    public static final int NATIVE_VIDEO = 4;

    /**
     * ID fields that were never set on the Builder arrive here as 0, the int default.
     */
    private ViewBinder(@NonNull final Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.callToActionId = builder.callToActionId;
        this.mideaId = builder.mideaId;
        this.midea2Id = builder.midea2Id;
        this.midea3Id = builder.midea3Id;
        this.iconId = builder.iconId;
        this.sourceId = builder.sourceId;
        this.privacyId = builder.privacyId;
        this.dislikeId = builder.dislikeId;
        this.extras = builder.extras;
    }

    public int getNativeType() {
        return nativeType;
    }

    /**
     * No range check. Any int is stored, not only the four NATIVE_ constants.
     */
    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    /**
     * Fluent builder. Only layoutId is required, and each setter returns this so calls can be
     * chained.
     */
    public static final class Builder {
        public final int layoutId;
        public int titleId;
        public int textId;
        public int callToActionId;
        public int mideaId;
        public int midea2Id;
        public int midea3Id;
        public int iconId;
        public int sourceId;
        public int privacyId;
        public int dislikeId;
        @NonNull
        public Map<String, Integer> extras = Collections.emptyMap();

        public Builder(final int layoutId) {
            this.layoutId = layoutId;
            this.extras = new HashMap<>();
        }

        @NonNull
        public final Builder titleId(final int titleId) {
            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final Builder textId(final int textId) {
            this.textId = textId;
            return this;
        }

        @NonNull
        public final Builder callToActionId(final int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        @NonNull
        public final Builder mideaId(final int mainImageId) {
            // The parameter names differ from the field names. The value goes into mideaId, and
            // the two methods below fill midea2Id and midea3Id the same way.
            this.mideaId = mainImageId;
            return this;
        }

        @NonNull
        public final Builder midea2Id(final int mainImage1Id) {
            this.midea2Id = mainImage1Id;
            return this;
        }

        @NonNull
        public final Builder midea3Id(final int mainImage2Id) {
            this.midea3Id = mainImage2Id;
            return this;
        }

        @NonNull
        public final Builder iconId(final int iconImageId) {
            this.iconId = iconImageId;
            return this;
        }

        @NonNull
        public final Builder sourceId(final int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        @NonNull
        public final Builder privacyId(final int privacyId) {
            this.privacyId = privacyId;
            return this;
        }

        @NonNull
        public final Builder dislikeId(final int dislikeId) {
            this.dislikeId = dislikeId;
            return this;
        }

        @NonNull
        public final Builder addExtra(final String key, final int resourceId) {
            // A key that is already present is overwritten with the new resource ID.
            this.extras.put(key, resourceId);
            return this;
        }

        @NonNull
        public final Builder addExtras(final Map<String, Integer> resourceIds) {
            // Replaces the whole map with a copy of resourceIds, so entries added earlier through
            // addExtra are lost. A null argument makes the HashMap constructor throw.
            this.extras = new HashMap<>(resourceIds);
            return this;
        }

        @NonNull
        public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
