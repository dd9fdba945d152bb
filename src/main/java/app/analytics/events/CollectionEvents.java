/*
 * Reports clicks and page views in the collection (favorites and history) screens as analytics
 * events. Each static method passes the caller's Context and a fixed event name to
 * AnalyticsTracker.logEvent, with no parameters and no shared state.
 */
package app.analytics.events;

import android.content.Context;

import app.resources4.AnalyticsTracker;

/**
 * Has only static methods and no fields, so any screen with a Context can call them in any order.
 */
public class CollectionEvents {
    // 历史
    public static void clickCollectionHistory(Context paramContext) {
        // The literal goes to the tracker unchanged, so editing any of these strings changes the
        // name the event is logged under.
        AnalyticsTracker.logEvent(paramContext, "click_collection_histery");
    }

    // 新建
    public static void clickCollectionNew(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_collection_new");
    }

    // 链接网址
    public static void clickCollectionLink(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_collection_link");
    }

    // 收藏夹
    public static void clickCollectionFolder(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_collection_folder");
    }

    // 历史编辑
    public static void clickCollectionHistoryEdit(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_collection_history_edit");
    }

    // 清除历史
    public static void clickCollectionHistoryClear(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_collection_history_clear");
    }

    // 全选
    public static void clickCollectionEditAll(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_collection_edit_all");
    }

    // 移动
    public static void clickCollectionEditMove(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_collection_edit_move");
    }

    // 删除
    public static void clickCollectionEditDelete(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_collection_edit_delete");
    }

    // 编辑
    public static void clickCollectionEdit(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "click_collection_edit");
    }

    // 收藏编辑页
    public static void showCollectionEditLandingPage(Context paramContext) {
        // Logs a page being shown rather than a click; the show_ prefix keeps these apart from the
        // click_ events.
        AnalyticsTracker.logEvent(paramContext, "show_collection_edit_landingpage");
    }

    // 收藏历史页
    public static void showCollectionHistoryLandingPage(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "show_collection_histery_landingpage");
    }

    // 完成
    public static void clickCollectionEditDone(Context paramContext) {
        // Logged for the Done action of edit mode, next to the select-all, move and delete events
        // above.
        AnalyticsTracker.logEvent(paramContext, "click_collection_edit_done");
    }

    // 菜单收藏
    public static void showMenuCollection(Context paramContext) {
        AnalyticsTracker.logEvent(paramContext, "show_menu_collection");
    }
}
