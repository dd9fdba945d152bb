/*
 * First step of sending feedback: the response should carry a user id. That id is copied into the
 * request body together with the held feedback text, and then the activity starts the actual
 * submission. A missing id, a non-zero errno or an error ends the flow with a failure toast and a
 * dismissed loading dialog.
 */
package app.activity.listeners;

import android.text.TextUtils;

import com.bc.datalayer.model.FeedbackResp;
import com.lornelio.browser.R;
import com.lornelio.browser.activity.FeedbackActivity;
import com.lornelio.browser.feedback.FeedbackRequestBody;

import util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FeedbackSubmitSubscriber implements Observer<FeedbackResp>{
    public final FeedbackActivity activity;
    public final FeedbackRequestBody body;
    public final String content;

    public FeedbackSubmitSubscriber(FeedbackActivity activity, FeedbackRequestBody body,String content) {
        this.activity = activity;
        this.body = body;
        this.content = content;
    }

    @Override
    public void onSubscribe(final Disposable disposable) {

    }

    @Override
    public void onNext(final FeedbackResp feedbackResp) {
        // All three checks must pass; a null result or an empty uId counts as failure even when
        // errno is 0.
        if (feedbackResp.errno == 0 && feedbackResp.result != null && !TextUtils.isEmpty(feedbackResp.result.uId)) {
            this.body.setUid(feedbackResp.result.uId);
            this.body.setFeedback(this.content);
            // On this path the problem type is always sent as an empty string.
            this.body.setProblem_type("");
            FeedbackActivity.startSubmitFeedback(activity, this.body);
        } else {
            ToastUtils.show(activity.getResources().getString(R.string.qv));
            if (FeedbackActivity.getLoadingDialog(activity) != null) {
                FeedbackActivity.getLoadingDialog(activity).dismiss();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.show(activity.getResources().getString(R.string.qv));
        if (FeedbackActivity.getLoadingDialog(activity) != null) {
            FeedbackActivity.getLoadingDialog(activity).dismiss();
        }
    }

    @Override
    public void onComplete() {
        if (FeedbackActivity.getLoadingDialog(activity) != null) {
            FeedbackActivity.getLoadingDialog(activity).dismiss();
        }
    }
}
