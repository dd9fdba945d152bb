/*
 * Mutable row model for the app selection list. selected tracks whether the app is in the shared
 * app store, and toString leaves that flag out.
 */
package app.notify.model;

public class PkgInfo {
    public int appId;
    public String appName;
    public String packageName;
    public boolean selected;

    @Override
    public String toString() {
        return "PkgInfo{" +
                "id=" + appId +
                ", name='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
