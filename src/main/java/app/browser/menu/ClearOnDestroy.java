/*
 * Destroy hook for TextSelectionHelper: it drops the shared instance and detaches itself from its
 * owner, so the next getInstance builds a new helper.
 */
package app.browser.menu;

import app.resources4.Destroyable;

public class ClearOnDestroy implements Destroyable {

    public final TextSelectionHelper owner;

    public ClearOnDestroy(TextSelectionHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onDestroy() {
        TextSelectionHelper.setInstance(null);
        TextSelectionHelper.setDestroyHook(owner, null);
    }
}
