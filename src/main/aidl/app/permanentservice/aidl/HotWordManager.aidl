package app.permanentservice.aidl;

/**
 * Binder interface: the hot search words shown in the permanent notification.
 */
interface HotWordManager {
    void setHotWordLevel(int level);

    String getHotWord();
}
