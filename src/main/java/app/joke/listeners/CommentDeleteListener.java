/*
 * Handles the confirm and cancel results of the comment dialog's delete prompt for one comment
 * row. On confirm it reads the row's view holder from the view's tag, removes that comment from
 * the adapter's list and refreshes the rows after it. It then passes the holder and the removed
 * comment to two static CommentAdapter helpers. Cancel does nothing.
 */
package app.joke.listeners;

import android.view.View;

import com.bc.datalayer.model.JokeCommentResponse;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelio.browser.joke.adapter.CommentAdapter;

import app.joke.dialog.CommentDialog;

/**
 * 评论删除监听器
 */
public class CommentDeleteListener implements app.joke.dialog.CommentDialog.CommentDeleteCallback {
    
    public final CommentAdapter commentAdapter;
    public final View view;
    
    public CommentDeleteListener(CommentAdapter adapter, View targetView) {
        this.commentAdapter = adapter;
        this.view = targetView;
    }
    
    @Override
    public void onDelete() {
        BaseViewHolder deleteHolder = (BaseViewHolder) view.getTag();
        int dposition = deleteHolder.getAdapterPosition();
        // A negative position means the holder is no longer bound to a row, so nothing is removed.
        if (dposition < 0) {
            return;
        }
        // The comment is read before removal so that it can still be handed to deleteComment
        // afterwards.
        JokeCommentResponse jokeCommentResponseData = commentAdapter.getData().get(dposition);
        commentAdapter.getData().remove(dposition);
        commentAdapter.notifyItemRemoved(dposition);
        commentAdapter.notifyItemRangeChanged(dposition, commentAdapter.getData().size() - dposition);
        CommentAdapter.notifyListenerDelayed(commentAdapter, deleteHolder);
        CommentAdapter.deleteComment(commentAdapter, jokeCommentResponseData);
    }
    
    @Override
    public void cancel() {
        // 取消删除，不需要做任何操作
    }
}
