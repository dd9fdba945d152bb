package app.main.browser.menu;

import android.os.Message;

import java.lang.ref.WeakReference;

import app.browser.core.task.BaseHandler;

/** A main-thread handler that holds its owner weakly and drops messages once the owner is gone. */
public abstract class ContextHandler<T> extends BaseHandler {
    public final WeakReference<T> ownerRef;

    public ContextHandler(T owner) {
        super();
        this.ownerRef = new WeakReference<T>(owner);
    }

    public T getOwner() {
        return ownerRef.get();
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = ownerRef.get();
        if (owner != null) {
            handleContextMessage(owner, msg);
        }
    }

    public abstract void handleContextMessage(T owner, Message message);
}
