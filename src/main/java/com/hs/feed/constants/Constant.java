/*
 * Holds the feed module's shared constants: channel identifiers, protocol and client version
 * numbers, config keys, refresh trigger names, activity (PV) action names and preload data tags.
 * The three static predicates sort a trigger string into user pull, automatic pull or load-more.
 * triiger2Code maps the same trigger strings to the numeric type codes sent in the protocol. All
 * comparisons are exact, case-sensitive equals calls on the constant, so callers must pass these
 * constants' values unchanged.
 */
package com.hs.feed.constants;

public class Constant {

    public static final boolean SUPPORT_CORNUCOPIA = false;// 是否支持cornucopia

    public static final String CHANNEL_CORNUCOPIA = "cornucopia";//cornucopia币宝内容频道标识

    public static final String CITY = "city";// 本地频道标识

    public static final int PVER = 5;//协议版本号

    public static final int DV = 16;//PV客户端版本号

    public static final String KEY_NEWS_APP_ID = "news_app_id";

    public static final String KEY_NEWS_APP_KEY = "news_app_key";

    public static final String KEY_REFRESH_INTERVAL = "refresh_interval";

    public static final String KEY_SHOW_RATE = "show_rate";

    public static final int COMMENT_PAGE_SIZE = 20;//评论页每次获取个数

    public static final String TRIGGER_INIT = "init";//初始化调用

    public static final String TRIGGER_PULL = "pull";// 下拉刷新

    public static final String TRIGGER_LOAD_MORE = "load_more";//加载更多

    public static final String TRIGGER_RESUME = "resume";//app从后台切到前台

    public static final String TRIGGER_SILENT = "silent";//静默刷新

    /**
     * The value is spelled "click_cur_chanel", and every check matches on the value, so any caller
     * that builds this string itself must use exactly that spelling.
     */
    public static final String TRIGGER_CLICK_CUR_CHANNEL = "click_cur_chanel";//点击当前频道

    public static final String TRIGGER_CLICK_REFRESH_BTN = "click_refresh_btn";//点击刷新按钮

    public static final String TRIGGER_CLICK_REFRESH_ITEM = "click_refresh_item";//点击刷新文案

    /**
     * The two retry triggers map to different protocol codes: this one gives "22" and the network
     * retry below gives "26".
     */
    public static final String TRIGGER_CLICK_RETRY_ASDE = "click_retry_data";//点击数据加载出错重试

    public static final String TRIGGER_CLICK_RETRY_ASNE = "click_retry_net";//修复网络后，重试

    /**
     * The value is "click_chanel". This trigger counts as both a user pull and an automatic pull
     * in the predicates below.
     */
    public static final String TRIGGER_CLICK_CHANNEL = "click_chanel";//点击切换频道

    public static final String ACTIVE_PV_FEED_TAB_CLICK = "feed_tab_click";//tab点击

    public static final String ACTIVE_PV_ACTION_RETRY_ASDE = "retry_asde";//数据加载出错重试

    public static final String ACTIVE_PV_ACTION_RETRY_ASNE = "retry_asne";//网络重试

    public static final String ACTIVE_PV_ACTION_REFRESH = "refresh";//刷新

    public static final String ACTIVE_PV_ACTION_CLICK_CHANNEL = "click_channel";//点击频道

    public static final String ACTIVE_PV_ACTION_SLIDE_TAB = "slide_tab";//频道tab划动

    public static final String ACTIVE_PV_ACTION_SLIDE_CONTENT = "slide_content";//内容页左右划动

    public static final String ACTIVE_PV_ACTION_SLIDE_CONTENT_LEFT = "slide_content_left";
    public static final String ACTIVE_PV_ACTION_SLIDE_CONTENT_RIGHT = "slide_content_right";
    public static final String ACTIVE_PV_ACTION_SLIDE_CONTENT_UP = "slide_content_up";
    public static final String ACTIVE_PV_ACTION_SLIDE_CONTENT_DOWN = "slide_content_down";

    public static final String ACTIVE_PV_ACTION_CLICK = "click";//内容点击量

    public static final String ACTIVE_PV_ACTION_CLICK_DISLIKE = "click_dislike";// 内容不喜欢点击量

    public static final String ACTIVE_PV_ACTION_IN_CHANNEL = "in_channel";//频道PV点击量

    public static final String ACTIVE_PV_ACTION_EDIT_CHANNEL = "click_edit_channel";//频道PV点开编辑量

    public static final String ACTIVE_PV_ACTION_COMPLET_CHANNEL = "click_complete_channel";//频道PV点击完成量

    public static final String ACTIVE_PV_ACTION_ADD_CHANNEL = "add_channel";//频道PV频道添加量

    public static final String ACTIVE_PV_ACTION_DEL_CHANNEL = "del_channel";//频道PV频道删除量

    public static final String ACTIVE_PV_ACTION_DRAG_CHANNEL = "drag_channel";//频道PV频道拖拽量

    /**
     * The value is spelled "select_chanel", like the trigger constants above, so it must be
     * matched by its value and not by the constant's name.
     */
    public static final String ACTIVE_PV_ACTION_SELECT_CHANNEL = "select_chanel";//频道PV选择频道量

    public static final String ACTIVE_PV_ACTION_SELECT_CUR_CHANNEL = "select_cur_chanel";//频道PV选择当前频道量


    /**
     * The value is all lowercase, while the other two tags use camel case. Any case-sensitive
     * lookup must use these exact strings.
     */
    public static final String DATA_CURRENT = "datacurrent";//预加载数据标识：当前频道

    public static final String DATA_SELECTED = "dataSelected";//预加载数据标识：频道列表已选

    public static final String DATA_UNSELECTED = "dataUnselected";//预加载数据标识：频道列表未选


    /**
     * 判断下拉触发类型
     */
    public static boolean isUserTriggerPull(String trigger) {
        // The result is true for exactly these seven triggers. A null or unknown trigger gives
        // false, because each equals call is made on the constant. TRIGGER_CLICK_CHANNEL is also
        // in isAutoTiggerPull, so a channel switch answers true to both checks.
        return TRIGGER_PULL.equals(trigger)
                || TRIGGER_CLICK_CHANNEL.equals(trigger)
                || TRIGGER_CLICK_REFRESH_BTN.equals(trigger)
                || TRIGGER_CLICK_REFRESH_ITEM.equals(trigger)
                || TRIGGER_CLICK_CUR_CHANNEL.equals(trigger)
                || TRIGGER_CLICK_RETRY_ASDE.equals(trigger)
                || TRIGGER_CLICK_RETRY_ASNE.equals(trigger);
    }

    /**
     * 判断下拉触发类型
     */
    public static boolean isAutoTiggerPull(String trigger) {
        // Only four triggers match here. load_more is false both here and in isUserTriggerPull, so
        // only isLoadMore identifies it.
        return TRIGGER_INIT.equals(trigger)
                || TRIGGER_CLICK_CHANNEL.equals(trigger)
                || TRIGGER_RESUME.equals(trigger)
                || TRIGGER_SILENT.equals(trigger);
    }

    /**
     * 判断是否为加载更多
     */
    public static boolean isLoadMore(String trigger) {
        return TRIGGER_LOAD_MORE.equals(trigger);
    }


    /**
     * The if-else chain returns the code string for each known trigger. For example, "resume"
     * gives "24" and "load_more" gives "10".
     */
    public static String triiger2Code(String trigger) {// type字段转换协议code
        // Null, and any string not listed below, fall through to "9", the same code as a pull. For
        // example, "slide" and null both return "9".
        String typeCode = "9";// 默认
        if (TRIGGER_PULL.equals(trigger)) {
            typeCode = "9";// 下拉刷新
        } else if (TRIGGER_LOAD_MORE.equals(trigger)) {
            typeCode = "10";// 加载更多
        } else if (TRIGGER_INIT.equals(trigger)) {
            typeCode = "19";// 初始化调用
        } else if (TRIGGER_CLICK_CUR_CHANNEL.equals(trigger)) {
            typeCode = "20";// 点击当前频道
        } else if (TRIGGER_CLICK_REFRESH_BTN.equals(trigger)) {
            typeCode = "11";// 点击刷新按钮
        } else if (TRIGGER_CLICK_REFRESH_ITEM.equals(trigger)) {
            typeCode = "21";// 点击刷新文案
        } else if (TRIGGER_CLICK_RETRY_ASDE.equals(trigger)) {
            typeCode = "22";// 点击数据加载出错重试
        } else if (TRIGGER_CLICK_RETRY_ASNE.equals(trigger)) {
            typeCode = "26";// 修复网络后重试
        } else if (TRIGGER_CLICK_CHANNEL.equals(trigger)) {
            typeCode = "23";// 点击切换频道
        } else if (TRIGGER_RESUME.equals(trigger)) {
            typeCode = "24";// app从后台切到前台
        } else if (TRIGGER_SILENT.equals(trigger)) {
            typeCode = "25";// 静默刷新
        }
        return typeCode;

    }


}
