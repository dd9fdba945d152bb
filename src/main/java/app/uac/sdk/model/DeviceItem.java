package app.uac.sdk.model;

import android.net.Uri;

/**
 * A device signed in to the account (device list of the profile screen).
 */
public class DeviceItem {
    public String id;
    public String name;
    public Uri osUri;
}
