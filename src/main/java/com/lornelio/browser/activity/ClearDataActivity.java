package com.lornelio.browser.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.view.CheckBoxPrefWithAnimation;

import app.activity.listeners.ClearDataCancelListener;
import app.activity.listeners.ClearDataConfirmListener;
import app.activity.listeners.ClearDataHandler;
import app.activity.listeners.ClearDataTask;
import app.browser.popup.CustomDialog;

/**
 * Clear browsing data: browsing history, cache, saved passwords, cookies and site data (form data with them), search
 * and typed history; the choices are remembered
 * (BrowserSettings.savePrivacyFlags, keys privacy_clear_*).
 */
public class ClearDataActivity extends ActivityBase implements View.OnClickListener {

    /** the keys written by BrowserSettings.savePrivacyFlags, in the order of the options */
    public static final String[] FLAG_KEYS = {"privacy_clear_history", "privacy_clear_cache",
            "privacy_clear_passwords", "privacy_clear_cookies", "privacy_clear_input_record"};

    public CheckBoxPrefWithAnimation cacheOption;
    public CheckBoxPrefWithAnimation cookieOption;
    public CheckBoxPrefWithAnimation passwordOption;
    public CheckBoxPrefWithAnimation formOption;
    public CheckBoxPrefWithAnimation historyOption;
    public Handler clearHandler = new ClearDataHandler(this);

    public static CheckBoxPrefWithAnimation getCacheOption(ClearDataActivity activity) {
        return activity.cacheOption;
    }

    public static CheckBoxPrefWithAnimation getCookieOption(ClearDataActivity activity) {
        return activity.cookieOption;
    }

    public static CheckBoxPrefWithAnimation getPasswordOption(ClearDataActivity activity) {
        return activity.passwordOption;
    }

    public static CheckBoxPrefWithAnimation getFormOption(ClearDataActivity activity) {
        return activity.formOption;
    }

    public static CheckBoxPrefWithAnimation getHistoryOption(ClearDataActivity activity) {
        return activity.historyOption;
    }

    public static Handler getClearHandler(ClearDataActivity activity) {
        return activity.clearHandler;
    }

    public static void triggerClear(ClearDataActivity activity) {
        new ClearDataTask(activity).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_clear_data);
        ((TextView) findViewById(R.id.a5x)).setText(R.string.screens_clear_data);
        findViewById(R.id.c2).setOnClickListener(this);
        findViewById(R.id.a63).setVisibility(View.GONE);

        cacheOption = (CheckBoxPrefWithAnimation) findViewById(R.id.screens_option_cache);
        cookieOption = (CheckBoxPrefWithAnimation) findViewById(R.id.screens_option_cookie);
        passwordOption = (CheckBoxPrefWithAnimation) findViewById(R.id.screens_option_password);
        formOption = (CheckBoxPrefWithAnimation) findViewById(R.id.screens_option_form);
        historyOption = (CheckBoxPrefWithAnimation) findViewById(R.id.screens_option_history);
        // each row is named by what ClearDataTask clears for it and the flag it is saved under (FLAG_KEYS)
        cacheOption.setTitle(R.string.settings_clear_history);
        cookieOption.setTitle(R.string.screens_clear_cache);
        passwordOption.setTitle(R.string.screens_clear_passwords);
        formOption.setTitle(R.string.screens_clear_cookies);
        historyOption.setTitle(R.string.settings_clear_inputs);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        CheckBoxPrefWithAnimation[] options = {cacheOption, cookieOption, passwordOption, formOption, historyOption};
        for (int i = 0; i < options.length; i++) {
            options[i].setChecked(prefs.getBoolean(FLAG_KEYS[i], i < 2));
        }
        findViewById(R.id.screens_content).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.screens_content) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setTitle(R.string.screens_clear_data);
            dialog.setMessage(getString(R.string.screens_clear_confirm));
            dialog.setPositiveButton(R.string.screens_clear, new ClearDataConfirmListener(this));
            dialog.setNegativeButtonRes(R.string.h6, new ClearDataCancelListener(this));
            dialog.show();
        } else {
            finish();
        }
    }
}
