/*
 * Removes a joke row from the feed when clicked, changing only the adapter's list, with no request
 * made.
 */
package app.joke.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelio.browser.joke.adapter.JokeAdapter;

/**
 * 删除
 */
public class JokeDeleteClickListener implements View.OnClickListener {
    
    public final JokeAdapter adapter;
    public final BaseViewHolder holder;
    
    public JokeDeleteClickListener(JokeAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // A negative value, such as RecyclerView.NO_POSITION (-1), means the holder is detached,
        // so the click is ignored.
        if (position < 0) {
            return;
        }
        adapter.getData().remove(position);
        adapter.notifyItemRemoved(position);
        // Rebinds the rows after the removed one so their positions stay current. For example,
        // with 10 items left and position 3, it refreshes 7 rows.
        adapter.notifyItemRangeChanged(position, adapter.getData().size() - position);
    }
}
