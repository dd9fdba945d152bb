/*
 * Close-button handler for an inserted comment ad. It looks up the placeholder entry by indexOf in
 * the adapter's data and removes it. It does nothing when the entry is null or no longer present
 * (index -1), so repeated clicks are harmless.
 */
package joke.ui;

import android.view.View;

import com.bc.datalayer.model.JokeCommentResponse;
import com.lornelio.browser.joke.JokeDetailsActivity;

public class CommentRemoveListener implements View.OnClickListener {

    public final CommentAdListener owner;
    public final JokeCommentResponse response;

    public CommentRemoveListener(CommentAdListener owner, JokeCommentResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void onClick(View view) {
        if (response!=null){
            int index = JokeDetailsActivity.getAdapter(owner.activity).getData().indexOf(response);
            if (index!=-1){
                JokeDetailsActivity.getAdapter(owner.activity).remove(index);
            }

        }
    }
}
