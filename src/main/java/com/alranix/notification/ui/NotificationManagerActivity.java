/*
 * Screen that hosts two fragments in one container: the notification clean list and the app
 * management list. The title bar's right button swaps in the app list. Back, from the title button
 * or the system, first swaps the clean list back in and leaves the screen only when the app list
 * is not showing. Each swap also updates the title text and the right button's visibility to match
 * the fragment being shown.
 */
package com.alranix.notification.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.base.utils.StatusBarUtils;
import com.lornelio.browser.R;

public class NotificationManagerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * initFragments always sets managerFragment. appManagerFragment stays null until the right
     * button is first tapped or a restored app list is found in the container.
     */
    public NotificationManagerFragment managerFragment;
    public NotificationAppManagerFragment appManagerFragment;
    public TextView backButton;
    public TextView titleView;
    public ImageView rightButton;
    public FragmentManager fragmentManager;


    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // After a configuration change, the fragment manager restores the last fragment in the
        // container. Looking it up here avoids adding a second fragment on top of it.
        Fragment current = fragmentManager.findFragmentById(R.id.fragmentContainer);
        if (current instanceof NotificationManagerFragment) {
            managerFragment = (NotificationManagerFragment) current;
            return;
        }
        // For example, if the app list was restored, a fresh clean fragment is created for the
        // later back swap. Nothing is added, because the container already holds the app list.
        managerFragment = NotificationManagerFragment.newInstance(null);
        if (current instanceof NotificationAppManagerFragment) {
            appManagerFragment = (NotificationAppManagerFragment) current;
        } else if (current == null) {
            fragmentManager.beginTransaction().add(R.id.fragmentContainer, managerFragment).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_manager_activity);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setLightStatusBar(this, true);
        backButton = (TextView) findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(R.drawable.setting_back_night);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);

        rightButton = (ImageView) findViewById(R.id.iv_title_right_button);
        rightButton.setImageResource(R.drawable.clean_notification_setting);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        updateTitle();
        initFragments();
    }

    private void updateTitle() {
        if (titleView!= null) {
            titleView.setText(getResources().getString(R.string.clean_notification));
        }
    }

    @Override
    public void onBackPressed() {
        // When back only swaps fragments, the press is consumed and the activity stays open.
        if (!showManagerFragment()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back) {
            if (!showManagerFragment()) {
                finish();
            }

        } else if (viewId == R.id.iv_title_right_button) {
            // The app fragment is created once and reused on later taps rather than rebuilt.
            if (appManagerFragment == null) {
                appManagerFragment = NotificationAppManagerFragment.newInstance(null);
            }
            // replace adds no back stack entry, so the system back button would close the
            // activity. onBackPressed swaps the clean list back in first to prevent that.
            fragmentManager.beginTransaction().replace(R.id.fragmentContainer, appManagerFragment).commit();
            rightButton.setVisibility(View.GONE);
            titleView.setText(R.string.notification_app_manager_title);
        }

    }

    /**
     * 从应用管理页面切回通知清理页面
     * @return 已切换时返回 true
     */
    private boolean showManagerFragment() {
        Fragment appFragment = appManagerFragment;
        // isVisible is true only while the fragment is added and shown. A null, detached or hidden
        // app fragment falls through and returns false.
        if (appFragment != null && appFragment.isVisible()) {
            // The same managerFragment instance is put back. Its view is recreated, and
            // onViewCreated runs again and reloads the list.
            fragmentManager.beginTransaction().replace(R.id.fragmentContainer, managerFragment).commit();
            rightButton.setVisibility(View.VISIBLE);
            updateTitle();
            return true;
        }
        return false;
    }
}
