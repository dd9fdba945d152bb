/*
 * Receives a single string message through onMessage.
 */
package app.webview;

public interface JsMessageCallback {
    void  onMessage(String message);
}
