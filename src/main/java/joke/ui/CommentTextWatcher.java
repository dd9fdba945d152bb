/*
 * Watches the comment input box. While any text exists it swaps the count layout for the send
 * button, and it caps input at 140 characters.
 */
package joke.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.lornelio.browser.joke.JokeDetailsActivity;

import com.lornelio.browser.R;
import util.ToastUtils;

public class CommentTextWatcher implements TextWatcher {

    public final JokeDetailsActivity activity;

    public CommentTextWatcher(JokeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            activity.countLayout.setVisibility(View.GONE);
            activity.sendButton.setVisibility(View.VISIBLE);
        } else {
            activity.countLayout.setVisibility(View.VISIBLE);
            activity.sendButton.setVisibility(View.GONE);
        }


        // Above 140 characters, the last character is dropped and a toast is shown. setText fires
        // this watcher again, so a 142-character paste is cut to 141 and then to 140 over two
        // callbacks, with a toast each time.
        if (s.length() > 140) {
            ToastUtils.show(R.string.input_size_tips, Toast.LENGTH_SHORT);
            activity.commentEdit.setText(s.subSequence(0, s.length() - 1));
            // setText resets the caret, so it is moved back to the end of the trimmed text.
            activity.commentEdit.setSelection(activity.commentEdit.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
