/*
 * Whenever it runs, shows the current page of the tab owned by the given client.
 */
package app.browser.ui;

public class CollapseTask implements Runnable {

    public final WebViewTabClient owner;

    public CollapseTask(WebViewTabClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WebViewTab.showCurrentPageOf(owner.tab);
    }
}
