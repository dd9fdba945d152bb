/*
 * Records settings-screen actions as analytics events through AnalyticsTracker. Most methods send
 * only an event name with logEvent. The three that carry a chosen value (search engine, web font
 * size and the privacy protection switch) put it in a Bundle and call logEventWithParams, so the
 * value is recorded with the event.
 */
package app.analytics.events;

import android.content.Context;
import android.os.Bundle;

import app.resources4.AnalyticsTracker;

public class SettingEvents {
    // 搜索引擎设置
    public static void setAdvancedEngine(Context paramContext, int paramInt) {
        Bundle bundle = new Bundle();
        // The index is stored as a string rather than an int, so engine 2 is sent as "2" under the
        // key engine.
        bundle.putString("engine", String.valueOf(paramInt));
        AnalyticsTracker.logEventWithParams(paramContext, "click_setting_advanced_engine", bundle);
    }

    // 高级设置
    public static void clickSettingAdvanced(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_setting_advanced");
    }

    // 修改字号
    public static void setWebFontSize(Context paramContext, String paramString) {
        Bundle bundle = new Bundle();
        // The font value is forwarded as given under the key font; no check is made here against
        // allowed sizes.
        bundle.putString("font", paramString);
        AnalyticsTracker.logEventWithParams(paramContext, "click_setting_web_size", bundle);
    }

    // 隐私设置
    public static void clickSettingPrivacy(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_setting_privacy");
    }

    // 隐私保护开关
    public static void setPrivacyProtection(Context paramContext, boolean paramBoolean) {
        Bundle bundle = new Bundle();
        // The switch state is stored as an int, 1 for on and 0 for off, unlike the engine value,
        // which is sent as a string.
        bundle.putInt("enable", (paramBoolean) ? 1 : 0);
        AnalyticsTracker.logEventWithParams(paramContext, "click_setting_privacy_protection", bundle);
    }

    // 恢复
    public static void clickSettingRecover(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_setting_recover");
    }

    // 更新
    public static void clickSettingUpdate(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_setting_update");
    }

    // 默认浏览器
    public static void clickSettingDefault(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_setting_default");
    }

    // 外观
    public static void clickSettingAppearance(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_setting_appearance");
    }

    // 网页设置
    public static void clickSettingWeb(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_setting_web");
    }

    // 网页页面设置
    public static void clickSettingWebPage(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_setting_web_page");
    }

    // 通知设置
    public static void clickSettingNotification(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_setting_notification");
    }

    // 设置等待页
    public static void showSettingLoadingPage(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "show_setting_loadingpage");
    }
}
