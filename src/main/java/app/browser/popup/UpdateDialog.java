/*
 * Bottom-anchored app update prompt built from a VersionResp.Result. The constructor inflates the
 * layout and fills in the version and description. When the package com.android.vending is
 * installed, the update button opens the app store. Otherwise it either starts SelfUpdateActivity
 * or asks, through ConfirmDialog and UpdateChoiceListener, whether to update in-app or download.
 * Forced updates hide the description, block the back key, and make the dismiss button finish
 * every running activity found by reflection on the framework's ActivityThread.
 */
package app.browser.popup;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bc.datalayer.model.VersionResp;
import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.R;
import com.lornelio.browser.activity.SelfUpdateActivity;

import app.resources4.AppComponents;
import app.browser.popup.ConfirmDialog;
import app.account.SystemUtils;
import app.account.MarketUtils;
import app.shared.util.prefs.Prefs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Host activity. It is used for the permission request, SelfUpdateActivity and the app store,
     * and UpdateChoiceListener reads it as well.
     */
    public Activity activity;
    public VersionResp.Result versionResult;

    public View contentView;
    public TextView titleView;
    public TextView dismissButton, updateButton;
    public TextView versionText, descriptionText;

    public UpdateDialog(Activity activity, VersionResp.Result versionResult) {
        super(activity);
        this.activity = activity;
        this.versionResult = versionResult;
        initViews();
    }

    /**
     * These static accessors let UpdateChoiceListener read the host activity and the version
     * result.
     */
    public static Activity getActivity(UpdateDialog dialog) {
        return dialog.activity;
    }

    public static VersionResp.Result getResult(UpdateDialog dialog) {
        return dialog.versionResult;
    }

    private void initViews() {
        getContext().setTheme(R.style.mg);
        setContentView(R.layout.cq);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        contentView = findViewById(R.id.a0b);
        titleView = findViewById(R.id.a67);
        dismissButton = findViewById(R.id.f5);
        updateButton = findViewById(R.id.gs);
        versionText = findViewById(R.id.a5q);
        versionText.setText(versionResult.versionName);
        descriptionText = findViewById(R.id.a88);
        descriptionText.setText(versionResult.description);

        dismissButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        // Outside taps never close the dialog. For forced updates the back key is blocked as well.
        this.setCanceledOnTouchOutside(false);
        if (versionResult.isForce) {
            // Forced updates relabel the dismiss button with R.string.vl, and its click then also
            // finishes all activities.
            dismissButton.setText(R.string.vl);
            descriptionText.setVisibility(View.GONE);
        }
    }

    private void clearState() {
    }

    @Override
    public void onBackPressed() {
        //强制更新屏蔽返回键
        if (versionResult.isForce) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f5:
                // For a forced update, declining finishes every activity before the dialog itself
                // is dismissed.
                if (versionResult.isForce) {
                    finishAllActivities();
                }
                dismiss();
                break;
            case R.id.gs:
                // The in-app paths run only when com.android.vending is not installed. Otherwise
                // the store page opens.
                if (!SystemUtils.isPackageInstalled(getContext(), "com.android.vending")) {
                    // An empty download URL makes the press do nothing except reset the ignored
                    // count below.
                    if (!TextUtils.isEmpty(versionResult.downloadUrl)) {
                        int result = ContextCompat.checkSelfPermission(AppComponents.appContext, "android.permission.WRITE_EXTERNAL_STORAGE");
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            // Without write-storage permission, the request is made with code 300
                            // and the click ends without starting any update.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
                            break;
                        }
                        // Forced updates, and the case with no network, go straight to
                        // SelfUpdateActivity. Otherwise the user chooses between the in-app update
                        // and downloading the APK.
                        if (versionResult.isForce || !NetUtils.isNetworkAvailable(AppComponents.appContext)) {
                            SelfUpdateActivity.start(activity, versionResult.downloadUrl, versionResult.isForce);
                            dismiss();
                        } else {
                            // This dialog stays open here, and UpdateChoiceListener dismisses it
                            // after the choice.
                            ConfirmDialog dialog = new ConfirmDialog(getContext(), new UpdateChoiceListener(this));
                            dialog.show();
                        }
                    }
                } else {
                    MarketUtils.openAppStore(activity);
                }
                // Reached on every update press that does not stop for permission, and it sets the
                // stored ignore count to an empty string.
                Prefs.getInstance().putString("update_ignored_count", "");
                break;
        }
    }

    /**
     * Finishes each activity that getAllActivities returns. If reflection fails, only the
     * activities collected before the failure are finished.
     */
    public static void finishAllActivities() {

        List<Activity> activities = getAllActivities();
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            activity.finish();
        }
    }

    public static List<Activity> getAllActivities() {
        List<Activity> activities = new ArrayList<>();
        try {
            // Reads the framework's private ActivityThread.mActivities map through reflection,
            // then reads each record's private activity field. Any exception is printed and the
            // activities gathered so far are returned.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThreadObject = currentActivityThread.invoke(null);
            Field mActivities = activityThread.getDeclaredField("mActivities");
            mActivities.setAccessible(true);
            Map<Object, Object> map = (Map<Object, Object>) mActivities.get(activityThreadObject);
            Set<java.util.Map.Entry<Object, Object>> set = map.entrySet();
            for (Map.Entry entry : set) {
                Object activityRecord = entry.getValue();
                Class activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                activities.add(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activities;
    }

    /**
     * Replaces the version text with a spannable message and makes its links clickable. It writes
     * to versionText, the view the constructor filled with the version name.
     */
    public void setMessage(SpannableString message) {
        versionText.setMovementMethod(LinkMovementMethod.getInstance());
        versionText.setText(message);
    }

    /**
     * Also overwrites the version text, here from a string resource.
     */
    public void setMessageRes(int res) {
        versionText.setText(res);
    }
}
