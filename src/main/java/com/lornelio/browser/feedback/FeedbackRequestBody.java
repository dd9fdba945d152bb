package com.lornelio.browser.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The "app_data" JSON sent to the feedback server: the device facts, then (after /api/userinfo/add_userinfo
 * answered with a uid) the user id and the feedback text.
 */
public class FeedbackRequestBody {

    private String uid = "";
    private String feedback = "";
    private String problem_type = "";
    private final String packageName;
    private final String versionName;
    private final int versionCode;
    private final String androidId;

    public FeedbackRequestBody(Context context) {
        packageName = context.getPackageName();
        String name = "";
        int code = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            name = info.versionName;
            code = info.versionCode;
        } catch (Exception ignore) {
        }
        versionName = name;
        versionCode = code;
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignore) {
        }
        androidId = id == null ? "" : id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setProblem_type(String problemType) {
        this.problem_type = problemType;
    }

    public String getRequestJsonStr() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("feedback", feedback);
            json.put("problem_type", problem_type);
            json.put("package_name", packageName);
            json.put("version_name", versionName);
            json.put("version_code", versionCode);
            json.put("android_id", androidId);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("sdk_int", Build.VERSION.SDK_INT);
            json.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException ignore) {
        }
        return json.toString();
    }
}
