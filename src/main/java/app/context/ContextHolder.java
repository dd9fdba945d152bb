/*
 * Base for the process singletons; it holds a Context that stays null until a subclass assigns
 * one.
 */
package app.context;

import android.content.Context;

public abstract class ContextHolder {

    public Context context = null;

    /**
     * 获取当前进程对应的Application级Context。
     *
     * @return 当前进程的全局Application Context实例
     */
    public Context getContext() {
        return context;
    }

}
