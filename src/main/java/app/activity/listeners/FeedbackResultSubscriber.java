/*
 * Handles the response of a feedback request. An errno of 0 clears the feedback text and shows a
 * confirmation dialog; any other errno, or an error, shows a failure toast. The activity's loading
 * dialog is dismissed in onNext, onError and onComplete, each time behind a null check.
 */
package app.activity.listeners;

import com.bc.datalayer.model.CommonResponse;
import com.lornelio.browser.R;
import com.lornelio.browser.activity.FeedbackActivity;

import util.ToastUtils;
import app.browser.popup.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FeedbackResultSubscriber implements Observer<CommonResponse>{
    public final FeedbackActivity activity;

    public FeedbackResultSubscriber(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(CommonResponse commonResponse) {
        if (commonResponse.errno == 0) {
            // The text field is cleared only on success, so a failed send keeps what the user
            // typed for another attempt.
            FeedbackActivity.getFeedbackEditText(activity).setText("");
            DialogUtil.showOptionDialog(activity, R.string.qx);
        } else {
            ToastUtils.show(activity.getResources().getString(R.string.qv));
        }
        if (FeedbackActivity.getLoadingDialog(activity) != null) {
            FeedbackActivity.getLoadingDialog(activity).dismiss();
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
