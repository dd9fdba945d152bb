/*
 * Defers a call to the adapter's listener. run() passes the captured view holder to
 * onCommentAction, and the listener field is read when run() executes, not at construction.
 */
package app.joke.listeners;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelio.browser.joke.adapter.CommentAdapter;

/**
 * 通知listener处理holder的异步执行类
 */
public class CommentHolderRunnable implements Runnable {
    
    public final CommentAdapter adapter;
    public final BaseViewHolder holder;
    
    public CommentHolderRunnable(CommentAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public void run() {
        adapter.listener.onCommentAction(holder);
    }
}
