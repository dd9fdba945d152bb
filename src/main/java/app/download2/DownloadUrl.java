package app.download2;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A download address split into scheme, host and the rest, so that the part after the host can be escaped.
 */
public class DownloadUrl {
    public String scheme;
    public String authority;
    public String url;

    public DownloadUrl(String address) throws IllegalArgumentException {
        if (address == null) {
            throw new IllegalArgumentException("null url");
        }
        address = address.trim();
        int schemeEnd = address.indexOf("://");
        if (schemeEnd <= 0) {
            this.scheme = "http";
            address = "http://" + address;
            schemeEnd = 4;
        } else {
            this.scheme = address.substring(0, schemeEnd).toLowerCase();
        }
        String rest = address.substring(schemeEnd + 3);
        int pathStart = -1;
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        if (pathStart < 0) {
            this.authority = rest;
            this.url = "/";
        } else {
            this.authority = rest.substring(0, pathStart);
            this.url = rest.substring(pathStart);
            if (!this.url.startsWith("/")) {
                this.url = "/" + this.url;
            }
        }
        if (TextUtils.isEmpty(this.authority)) {
            throw new IllegalArgumentException("no host in " + address);
        }
    }

    /** the path and query */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        String path = Uri.parse(toString()).getLastPathSegment();
        return path == null ? authority : path;
    }

    @Override
    public String toString() {
        return scheme + "://" + authority + url;
    }
}
