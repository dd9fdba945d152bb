package app.async;

/**
 * Generic action dispatcher: views, tabs and dialogs report user actions and page events to their host
 * (the browser activity) as an int code with arguments. Callers use many names for the one dispatch method;
 * every name forwards to {@link #onAction(int, Object...)}.
 */
public interface DownloadCallback {

    Object onAction(int code, Object... args);

    default Object handleAction(int code, Object... args) {
        return onAction(code, args);
    }

    default Object onTabEvent(int code, Object... args) {
        return onAction(code, args);
    }

    default Object invoke(int code, Object... args) {
        return onAction(code, args);
    }

    default Object handleExternalUrl(int code, Object... args) {
        return onAction(code, args);
    }

    default Object onMessage(int code, Object... args) {
        return onAction(code, args);
    }

    default Object onEvent(int code, Object... args) {
        return onAction(code, args);
    }

    default Object notifyEvent(int code, Object... args) {
        return onAction(code, args);
    }

    default Object notifyTabEvent(int code, Object... args) {
        return onAction(code, args);
    }

    default Object notifyTabProgress(int code, Object... args) {
        return onAction(code, args);
    }

    default Object notifyFlagEvent(int code, Object... args) {
        return onAction(code, args);
    }

    default Object notifyCardEvent(int code, Object... args) {
        return onAction(code, args);
    }

    default Object dispatch(int code, Object... args) {
        return onAction(code, args);
    }

    default Object dispatchAction(int code, Object... args) {
        return onAction(code, args);
    }

    default Object sendAction(int code, Object... args) {
        return onAction(code, args);
    }

    default Object sendEvent(int code, Object... args) {
        return onAction(code, args);
    }

    default Object execute(int code, Object... args) {
        return onAction(code, args);
    }

    default Object handleResult(int code, Object... args) {
        return onAction(code, args);
    }

    default Object onNavigate(int code, Object... args) {
        return onAction(code, args);
    }

    default Object onQuery(int code, Object... args) {
        return onAction(code, args);
    }

    default Object onActionWithArg(int code, Object... args) {
        return onAction(code, args);
    }

    default Object onActionWithExtra(int code, Object... args) {
        return onAction(code, args);
    }

    default Object onActionWithFlag(int code, Object... args) {
        return onAction(code, args);
    }

    default Object onActionWithUrl(int code, Object... args) {
        return onAction(code, args);
    }
}
