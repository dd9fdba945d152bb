/*
 * Feedback form with a text field, a character counter and a submit button. FeedbackTextWatcher is
 * attached to the field, and the static getters expose the field, counter, button and loading
 * dialog to helper classes. Submitting text of at least 10 characters shows a loading dialog and
 * starts registerDevice, which hands its result to FeedbackSubmitSubscriber together with the
 * request body and message. startSubmitFeedback is the static entry to the second request, whose
 * result goes to FeedbackResultSubscriber. Both requests run on the io scheduler and deliver their
 * results on the ui scheduler.
 */
package com.lornelio.browser.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.datalayer.DataManagerImpl;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.feedback.FeedbackHeaderHelper;
import com.lornelio.browser.feedback.FeedbackRequestBody;

import app.browser.core.theme.ThemeManager;
import app.activity.listeners.FeedbackTextWatcher;
import app.activity.listeners.FeedbackSubmitSubscriber;
import app.activity.listeners.FeedbackResultSubscriber;
import app.browser.popup.DialogUtil;
import app.browser.popup.ProgressDialog2;

/**
 * 功能：Feedback界面
 */
public class FeedbackActivity extends ActivityBase implements View.OnClickListener {

    public static final String TAG = "FeedbackActivity";

    /**
     * Null until the first submission. Each submission creates a new dialog.
     */
    public ProgressDialog2 loadingDialog;
    public EditText feedbackEditText;
    public TextView counterView;
    public TextView submitButton;

    public static EditText getFeedbackEditText(FeedbackActivity activity) {
        return activity.feedbackEditText;
    }

    public static TextView getSubmitButton(FeedbackActivity activity) {
        return activity.submitButton;
    }

    public static TextView getCounterView(FeedbackActivity activity) {
        return activity.counterView;
    }

    public static ProgressDialog2 getLoadingDialog(FeedbackActivity activity) {
        return activity.loadingDialog;
    }

    public static void startSubmitFeedback(FeedbackActivity activity, FeedbackRequestBody body) {
        activity.submitFeedback(body);
    }

    private void init() {
        TextView tv = (TextView) findViewById(R.id.a5x);
        tv.setText(R.string.a5f);
        findViewById(R.id.c2).setOnClickListener(this);

        submitButton = (TextView) findViewById(R.id.eo);
        submitButton.setOnClickListener(this);
        // The submit button starts out not clickable.
        submitButton.setClickable(false);

        feedbackEditText = (EditText) findViewById(R.id.kh);
        feedbackEditText.setTextColor(ThemeManager.instance.isNightMode() ?
                getResources().getColor(R.color.ej) : getResources().getColor(R.color.bi));
        feedbackEditText.setBackgroundResource(ThemeManager.instance.isNightMode() ?
                R.drawable.a1y : R.drawable.a1x);
        // The watcher receives the whole activity and can reach the counter and button through the
        // static getters.
        feedbackEditText.addTextChangedListener(new FeedbackTextWatcher(this));

        counterView = (TextView) findViewById(R.id.a_7);
    }

    private void showLoading() {
        loadingDialog = new ProgressDialog2(this, R.string.qt);
        loadingDialog.show();
    }

    @Override
    public void onStatusChanged(boolean isNightMode, int mTextSize, String mUserAgent) {
        super.onStatusChanged(isNightMode, mTextSize, mUserAgent);
        getHelper().setViewBackground(
                findViewById(R.id.gx),
                ThemeManager.instance.getBackgroundRes());

        ThemeManager.instance.applyTitleBarTheme(findViewById(R.id.a5z));

        getHelper().setViewBackground(findViewById(R.id.c2),
                (isNightMode ? R.drawable.jm : R.drawable.jl));

        getHelper().setViewBackground(findViewById(R.id.a62),
                (isNightMode ? R.color.ds : R.color.dq));

        ((TextView) findViewById(R.id.a5x)).setTextColor(isNightMode ? getResources().getColor(R.color.ej) : getResources().getColor(R.color.tj));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.c2:
                finish();
                break;
            case R.id.eo:
                String text = feedbackEditText.getText().toString();
                // The text is not trimmed, so spaces count toward the minimum. For example, a
                // 9-character entry opens the hint dialog instead of sending.
                if (TextUtils.isEmpty(text) || text.length() < 10) {
                    DialogUtil.showOptionDialog(this, R.string.qu);
                } else {
                    registerDevice(text);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void registerDevice(String message) {
        // The dialog is shown before the request starts.
        showLoading();

        // One request body is built from this activity; its JSON is sent now, and the same body is
        // passed to the subscriber along with the user's message.
        FeedbackRequestBody requestBody = new FeedbackRequestBody(this);
        String requestJson = requestBody.getRequestJsonStr();
        DataManagerImpl.SingletonHolder.INSTANCE.registerDevice(FeedbackHeaderHelper
                .getUpdateApiHeaderHeaders(), requestJson).subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new FeedbackSubmitSubscriber(this, requestBody, message));
    }

    /**
     * Sends the body's JSON to the feedback endpoint. The ui-scheduler observation lets
     * FeedbackResultSubscriber update views directly.
     */
    private void submitFeedback(FeedbackRequestBody requesrBody) {
        String jsonStr = requesrBody.getRequestJsonStr();
        DataManagerImpl.SingletonHolder.INSTANCE.submitFeedback(FeedbackHeaderHelper
                .getUpdateApiHeaderHeaders(), jsonStr).subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new FeedbackResultSubscriber(this));
    }
}
