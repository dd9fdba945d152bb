package app.remote.aidl;

/**
 * The hot-word manager of the permanent-notification process: the same binder interface as {@link app.permanentservice.aidl.HotWordManager} (its server side extends this Stub).
 */
public interface IHotWordsManager extends app.permanentservice.aidl.HotWordManager {

    abstract class Stub extends app.permanentservice.aidl.HotWordManager.Stub implements IHotWordsManager {
    }
}
