// Stand-in for the MoPub SDK (com.mopub.nativeads), not served: NativeErrorCode.
package com.mopub.nativeads;

public enum NativeErrorCode {
    EMPTY_AD_RESPONSE,
    INVALID_RESPONSE,
    IMAGE_DOWNLOAD_FAILURE,
    CONNECTION_ERROR,
    NETWORK_NO_FILL,
    UNSPECIFIED
}
