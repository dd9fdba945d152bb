/*
 * Keeps the feedback submit button and character counter in step with the feedback text.
 * afterTextChanged makes the button clickable with one background when text is present, and
 * unclickable with another when the field is empty.
 */
package app.activity.listeners;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import com.lornelio.browser.R;
import com.lornelio.browser.activity.FeedbackActivity;

public class FeedbackTextWatcher implements TextWatcher {
    public final FeedbackActivity activity;

    public FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void afterTextChanged(Editable s) {
        // The length is read from the activity's edit text, not from the Editable passed in.
        if (FeedbackActivity.getFeedbackEditText(activity).getText().length() > 0) {
            FeedbackActivity.getSubmitButton(activity).setClickable(true);
            FeedbackActivity.getSubmitButton(activity).setBackgroundResource(R.drawable.bm);
        } else {
            FeedbackActivity.getSubmitButton(activity).setClickable(false);
            FeedbackActivity.getSubmitButton(activity).setBackgroundResource(R.drawable.bo);
        }
        // The counter shows the current length over a fixed 400; for example, 12 characters
        // display as 12/400.
        FeedbackActivity.getCounterView(activity).setText(FeedbackActivity.getFeedbackEditText(activity).getText().length() + "/400");
    }
}
