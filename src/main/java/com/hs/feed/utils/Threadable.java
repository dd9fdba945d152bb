package com.hs.feed.utils;

/**
 * 带名字的任务：执行时把线程名改成任务名，异常只记录不抛出。
 */
public abstract class Threadable implements Runnable {

    public final String name;
    public final boolean rethrow;

    /**
     * @param name    任务名（日志和线程名）
     * @param rethrow 出错时是否继续抛出
     */
    public Threadable(String name, boolean rethrow) {
        this.name = name;
        this.rethrow = rethrow;
    }

    public abstract void doFire();

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        boolean rename = thread != android.os.Looper.getMainLooper().getThread();
        if (rename) {
            thread.setName(name);
        }
        try {
            doFire();
        } catch (RuntimeException e) {
            SLog.e(name, "run error", e);
            if (rethrow) {
                throw e;
            }
        } finally {
            if (rename) {
                thread.setName(oldName);
            }
        }
    }
}
