/*
 * A singleton placeholder for gold bean, cornucopia and gift SDK features. Every method body is
 * empty: void calls do nothing, getCornucopiaView returns null, and canCornucopiaGoback returns
 * false. ENABLED is a constant false, so code that checks it skips these features.
 */
package com.hs.feed.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hs.feed.model.entity.BCNews;

import java.util.List;

/**
 * 金豆相关功能的辅助类，当前各方法均为空实现
 */

public class GiftHelper {

    // 功能开关，当前关闭

    public static final boolean ENABLED = false;

    public void insertGoldBean(List<BCNews> data, String channelId) {
    }

    /**
     * Callers must handle a null result, because nothing is inflated or added to root.
     */
    public View getCornucopiaView(Context context, ViewGroup root) {
        return null;
    }

    public void notifyCornucopiaSelected(View cornucopiaView, boolean selected) {
    }

    /**
     * Always returns false, so the cornucopia view is never treated as able to go back.
     */
    public boolean canCornucopiaGoback(View cornucopiaView) {
        return false;
    }

    public void setOnGoldCountsChangeListener(View activity, String tabHost, String goldbeanFrame, String book_tip_left, OnGoldCountsChangeListener listener) {

    }

    public void setDisplayDialog(boolean boo) {

    }

    public void showFloatingViews(View activity, View tabGoldbean, boolean goldbeanFrame) {

    }

    /**
     * 金豆item实体
     */
    public static class GoldBean extends BCNews {
    }

    /**
     * Holder idiom: the JVM builds the single instance when get() first touches Holder, and class
     * initialization ensures there is only one, even when the first calls are concurrent.
     */
    private static class Holder {
        public static GiftHelper instance = new GiftHelper();
    }

    public static final String TAG = "[GiftHelper]";
    /**
     * These counters and flags start at zero or false, and no method in this class updates them.
     */
    public int lastReqInsertionCount = 0;
    public int totalReqInsertionCount = 0;
    public long lastInsertionTime = 0;
    public boolean isSuccessLastInsert = false;


    /**
     * Not assigned in this class, so it stays null unless it is set from outside; the add and
     * remove listener methods don't touch it.
     */
    public List<OnGoldBeanChangedListener> listeners;


    /**
     * Private, so get() is the only way to obtain an instance.
     */
    private GiftHelper() {

    }

    public static GiftHelper get() {
        return Holder.instance;
    }

    public interface OnGoldCountsChangeListener {
        void result(int coinCount);
    }

    private void removeExistedGoldBean() {
    }

    public interface FetchCoinsCountCallback {
        void result(boolean result, int coinCount);
    }

    public interface InitAccountCallback {
        void initAccount(boolean result);

        void switchTab(String tab);

        void addTabGoldbean(int count);
    }

    public void initGiftSDK(Context context, String api_key) {
    }

    public void initAccount(Context context, final InitAccountCallback callBack) {
    }
    public void triggerTopGoldClick() {

    }

    public void triggerRedRain(Context context) {

    }

    public void addDiscoverGoldBeanListener(OnGoldBeanChangedListener listener) {

    }

    public void removeDiscoverGoldBeanListener(OnGoldBeanChangedListener listener) {
    }

    public interface OnGoldBeanChangedListener {
        void removeExistedGoldBean();
    }

    public void destroy() {

    }

    public void updateGoldbeanItem(ViewGroup vContainer, GoldBean bean) {

    }

    public void loadNewDetail(final View vBookMarkContainer) {
    }

    public void fetchCoinsCount(final FetchCoinsCountCallback callback) {
    }

    public void onGiftDetailScrollChanged(final View vBookMarkContainer, int scrollX, int scrollY) {
    }

    public void onRewardAppletViewScrollChanged(View vRewardRoot, int scrollX, int scrollY) {
    }

}
