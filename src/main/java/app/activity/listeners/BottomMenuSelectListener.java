/*
 * Turns a bottom menu selection into an action for the main activity. Each of eight menu entries
 * maps to an action code and an analytics event. The menu then marks itself as clicked, closes,
 * and passes the code to the main activity's handleAction.
 */
package app.activity.listeners;

import com.lornelio.browser.activity.BottomMenuActivity;
import com.lornelio.browser.adapter.BottomMenuAdapter;

import app.resources4.AnalyticsTracker;
import app.resources4.AppComponents;

public class BottomMenuSelectListener implements BottomMenuActivity.MenuSelectListener {

    private final BottomMenuActivity activity;

    public BottomMenuSelectListener(BottomMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuSelected(BottomMenuAdapter.MENU_SETTING menu) {
        // With no main activity there is nothing to receive the action, so the selection is
        // dropped, the menu stays open and no event is logged.
        if (AppComponents.mainActivity == null) {
            return;
        }

        // An entry not listed below keeps target 0 and logs no event, but it still closes the menu
        // and sends 0 to the main activity.
        int target = 0;
        if (menu == BottomMenuAdapter.MENU_SETTING.MENU_ADD_COLLECT) {
            target = 66125827;
            AnalyticsTracker.logEvent(this.activity, "click_menu_add");
        } else if (menu == BottomMenuAdapter.MENU_SETTING.MENU_DOWNLOAD) {
            target = 66125826;
            AnalyticsTracker.logEvent(this.activity, "click_menu_download");
        } else if (menu == BottomMenuAdapter.MENU_SETTING.MENU_REFRESH) {
            target = 66125829;
            AnalyticsTracker.logEvent(this.activity, "click_menu_refresh");
        } else if (menu == BottomMenuAdapter.MENU_SETTING.MENU_NO_RECORD) {
            target = 66125833;
            AnalyticsTracker.logEvent(this.activity, "click_menu_incognito");
        } else if (menu == BottomMenuAdapter.MENU_SETTING.MENU_NIGHT_MODE) {
            target = 66125839;
            AnalyticsTracker.logEvent(this.activity, "click_menu_night");
        } else if (menu == BottomMenuAdapter.MENU_SETTING.MENU_BASE_SETTING) {
            target = 66125830;
            AnalyticsTracker.logEvent(this.activity, "click_menu_setting");
        } else if (menu == BottomMenuAdapter.MENU_SETTING.MENU_COLLECT_HISTORY) {
            target = 66125832;
            AnalyticsTracker.logEvent(this.activity, "click_menu_collection");
        } else if (menu == BottomMenuAdapter.MENU_SETTING.MENU_NOTIFY_CLEAN) {
            target = 66125862;
            AnalyticsTracker.logEvent(this.activity, "click_notification_clean");
        }

        // The flag is set before finish() so that it is already in place for whatever the activity
        // does while closing.
        BottomMenuActivity.setItemClicked(this.activity, true);
        this.activity.finish();
        AppComponents.mainActivity.handleAction(target, false);
    }

}
