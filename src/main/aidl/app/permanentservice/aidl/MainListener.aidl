package app.permanentservice.aidl;

/**
 * Binder interface: callbacks from the permanent-notification process to the browser process.
 */
interface MainListener {
    /** new remote configuration (JSON) */
    void onUrlChanged(String url);

    /** new weather (JSON) and its source */
    void onStatusChanged(String json, int type);

    /** new hot words (JSON) and their source */
    void onProgressChanged(String hotWord, int progress);

    String getValue(String key);
}
