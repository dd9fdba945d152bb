// Stand-in for Facebook Audience Network (com.facebook.ads), not served: Ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
