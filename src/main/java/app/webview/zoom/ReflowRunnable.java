/*
 * Runnable that ZoomMessageHandler posts for a pending reflow; running it calls alignLeftBlockEdge
 * on the handler's enclosing helper.
 */
package app.webview.zoom;

public class ReflowRunnable implements Runnable {
    public final WebViewPrivateWrapHelper.ZoomMessageHandler owner;

    public ReflowRunnable(WebViewPrivateWrapHelper.ZoomMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.outer.alignLeftBlockEdge();
    }
}
