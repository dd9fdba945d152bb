package app.base.lib.core.util;

/**
 * A named unit of work posted to an executor or a handler; run() calls execute() and keeps errors
 * inside the task. When the task is marked "rename thread" the running thread carries its name meanwhile.
 */
public abstract class BaseEvent implements Runnable {

    public final String name;
    public final boolean renameThread;

    public BaseEvent(String name, boolean renameThread) {
        this.name = name;
        this.renameThread = renameThread;
    }

    public abstract void execute();

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        if (renameThread && name != null) {
            thread.setName(name);
        }
        try {
            execute();
        } catch (Throwable t) {
            android.util.Log.e("BaseEvent", "task " + name + " failed", t);
        } finally {
            if (renameThread) {
                thread.setName(oldName);
            }
        }
    }
}
