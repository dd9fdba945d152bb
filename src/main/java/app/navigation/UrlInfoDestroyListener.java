/*
 * When the registry destroys it, this clears the UrlInfoHelper singleton and detaches itself from
 * its helper, so the next getInstance call builds and registers a fresh helper.
 */
package app.navigation;

import app.resources4.Destroyable;

public class UrlInfoDestroyListener implements Destroyable {

    public final UrlInfoHelper urlInfoHelper;

    public UrlInfoDestroyListener(UrlInfoHelper urlInfoHelper) {
        this.urlInfoHelper = urlInfoHelper;
    }

    @Override public void onDestroy() {
        UrlInfoHelper.instance = null;
        UrlInfoHelper.setDestroyListener(urlInfoHelper, null);
    }
}
