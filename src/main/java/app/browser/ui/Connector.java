package app.browser.ui;

/** A dialog content that applies the user's choice when the dialog is confirmed. */
public interface Connector {
    void connect();
}
