package com.lornelio.browser.download;

/**
 * File types the download code treats specially.
 */
public enum FileExtensionType {
    APK(".apk"),
    APPLICATION_APK_MIMETYPE("application/vnd.android.package-archive");

    private final String name;

    FileExtensionType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
