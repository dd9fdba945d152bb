/*
 * Hosts the feed list and its overlay pages in one container, switching between them with fragment
 * transactions instead of starting new activities. The overlay pages are news detail, ad page,
 * channel editing, two dislike dialogs, and native and web app details. At view setup it requests
 * runtime permissions. Whichever result arrives, it runs init once, which registers the activity
 * as an event listener and shows HomeFragment. Page requests arrive through onReplaceFragment as a
 * numeric method and are routed to a replace method that rebuilds the target fragment and stores
 * the code in method. Back with a non-zero method returns to the list, and onDestroy reports time
 * spent since provideContentViewId.
 */
package com.hs.feed.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bc.activities.CloverWebViewFragment;
import com.bc.activities.details.AppDetailsFragment;
import com.bc.activities.details.AppDetailsWebFragment;
import com.bms.base.BaseActivity;
import com.bms.utils.Channel;
import com.hs.feed.ui.activity.ChannelFragment;
import com.hs.feed.ui.activity.DislikeFragment;
import com.hs.feed.ui.activity.DislikeMoreFragment;
import com.hs.feed.ui.fragment.HomeFragment;
import com.hs.feed.ui.fragment.WebViewDetailFragment;
import com.hs.feed.utils.BCNewsReportHelper;
import com.hs.feed.utils.ListUtils;
import com.hs.feed.utils.MemUtils;
import com.hs.feed.utils.SLog;

import app.events.AppGlobals;
import app.events.EventHelper;
import app.kit.listener.PermissionListener;
import app.listener.TabEventListener;
import app.kit.mvp.BasePresenter;
import com.lornelio.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed流页面，使用的多Fragment的架构。
 * Home页面的Fragment共用，由一个Fragment+多个WebViewFragment组成。
 */
public class FeedListActivity extends BaseActivity implements TabEventListener {

    /**
     * 标识不同的页面类型
     * 0.列表页
     * 1.新闻详情页
     * 2.广告落地页
     * 3.频道编辑页
     * 4.不感兴趣
     * 5.更多
     * 6.应用详情页
     * 7.应用详情webview
     */
    public int method = 0;
    /**
     * The fragment most recently passed to switchFragment; the next switch hides or removes it.
     * The dislike dialogs do not go through switchFragment, so showing them leaves this unchanged.
     */
    public Fragment currentFragment;

    public HomeFragment homeFragment;
    public WebViewDetailFragment mWebViewDetailFragment;
    public CloverWebViewFragment mCloverWebViewFragment;
    public ChannelFragment mChannelFragment;
    public AppDetailsFragment mAppDetailsFragment;
    public AppDetailsWebFragment mAppDetailsWebFragment;
    public DislikeMoreFragment dislikeMoreFragment;
    public DislikeFragment dislikeFragment;

    /**
     * webview userview初始化
     * 防止权限申请再跳转回去而多次加载
     */
    public boolean init = false;


    public static final String TAG_BIZ_DOT = "[other_report][biz_dot]";
    public static final String TAG = "FeedListActivity";
    /**
     * Set in provideContentViewId and read by getDurationTime for the report sent in onDestroy.
     */
    public long startTime;

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used by this activity.
        return null;
    }


    private void init() {
        // Both permission callbacks call init, and returning from a permission screen can call it
        // again; this flag makes the setup run only the first time.
        if (init) return;
        init = true;
        // Width -1 is MATCH_PARENT; the spacer height equals the status bar height so the content
        // starts below it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, com.gyf.barlibrary.ImmersionBar.getStatusBarHeight(this));
        findViewById(R.id.title_status_bar_height).setLayoutParams(params);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra counts as true.
            MemUtils.setIsOnlyActivty(intent.getBooleanExtra("onlyActivity", true));
        }

        AppGlobals.currentActivity = this;
        // Registered under TAG; onDestroy unregisters with the same key. This registration is what
        // lets onReplaceFragment receive page requests.
        EventHelper.EventHelperHolder.instance.registerListener(TAG, this);
        // The list is the first page shown, and it sets method to 0.
        replaceList();
    }

    @Override
    public void initView() {
        // 权限检测
        List<String> list = new ArrayList();
        // 存储权限
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 电话权限
        list.add(Manifest.permission.READ_PHONE_STATE);
        // 定位权限
        list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The feed is set up on both grant and denial, so refused permissions do not block it. The
        // denied list is logged joined with ';'.
        requestRuntimePermission(list.toArray(new String[list.size()]), new PermissionListener() {
            @Override
            public void onGranted() {
                init();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // 熟悉流初始化
                init();
                SLog.i((new StringBuilder()).append("onDenied, deniedPermissions:").append(deniedPermissions != null ? ListUtils.listToString(deniedPermissions, ';') : "").toString());
            }
        });
    }


    @Override
    public int provideContentViewId() {
        // Taken here, the earliest hook in setup, so the reported duration covers the whole visit.
        startTime = System.currentTimeMillis();
        Window window = getWindow();
        // Lets the window show over the lock screen and turn the screen on.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        addActivity();
        return R.layout.feed_activity_feed;
    }


    /**
     * 事件窗口统一处理方法
     *
     * @param method 上次类型
     */
    private void onFeedListEvent(int method, Intent extra) {
        // Codes follow the numbering on the method field. Code 0 and unknown codes are only
        // logged; returning to the list goes through replaceList.
        SLog.i("onFeedListEvent");
        switch (method) {
            case 1:
                replacceNewsAc(extra);
                break;
            case 2:
                replaceAdAc(extra);
                break;
            case 3:
                replaceChnanel(extra);
                break;
            case 4:
                replaceDislike(extra);
                break;
            case 5:
                replaceDislikeMore(extra);
                break;
            case 6:
                replaceAppDetailAc(extra);
                break;
            case 7:
                replaceAppDetailWebAc(extra);
                break;
            default:
                SLog.i("onEventHelper error method: " + method);
        }
    }


    private void replacceNewsAc(Intent extra) {
        // Any earlier detail page is removed in its own transaction, so every open starts a fresh
        // fragment built from the intent extras; position defaults to -1 when absent.
        if (mWebViewDetailFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mWebViewDetailFragment).commitAllowingStateLoss();
            mWebViewDetailFragment = null;
        }
        mWebViewDetailFragment = WebViewDetailFragment.newInstance(extra.getStringExtra("url"),
                extra.getStringExtra("item_id"), extra.getStringExtra("req_id"), extra.getIntExtra("position", -1),
                extra.getStringExtra("channel"), extra.getStringExtra("title"), extra.getStringExtra("exp_ids"),
                extra.getStringExtra("bid"), extra.getStringExtra("from"), extra.getStringExtra("share_url"),
                extra.getStringExtra("detailStyle"), extra.getStringExtra("detailSource"));
        switchFragment(mWebViewDetailFragment);
        method = 1;
        // The list is paused after the switch while an overlay covers it; replaceList resumes it.
        if (null != homeFragment) {
            homeFragment.pause();
        }
    }

    private void replaceAdAc(Intent extra) {
        if (mCloverWebViewFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mCloverWebViewFragment).commitAllowingStateLoss();
            mCloverWebViewFragment = null;
        }
        mCloverWebViewFragment = CloverWebViewFragment.newInstance(extra);
        switchFragment(mCloverWebViewFragment);
        // A non-zero method makes back return to the list instead of closing the activity.
        method = 2;
        if (null != homeFragment) {
            homeFragment.pause();
        }
    }

    private void replaceAppDetailAc(Intent extra) {
        // Same pattern as the news detail: drop the old instance, build a new one from the intent,
        // switch to it, record the code and pause the list.
        if (mAppDetailsFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mAppDetailsFragment).commitAllowingStateLoss();
            mAppDetailsFragment = null;
        }
        mAppDetailsFragment = AppDetailsFragment.newInstance(extra);
        switchFragment(mAppDetailsFragment);
        method = 6;
        if (null != homeFragment) {
            homeFragment.pause();
        }
    }


    private void replaceAppDetailWebAc(Intent extra) {
        if (mAppDetailsWebFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mAppDetailsWebFragment).commitAllowingStateLoss();
            mAppDetailsWebFragment = null;
        }
        mAppDetailsWebFragment = AppDetailsWebFragment.newInstance(extra);
        switchFragment(mAppDetailsWebFragment);
        method = 7;
        if (null != homeFragment) {
            homeFragment.pause();
        }
    }

    /**
     * Channel editing follows the same replace, switch, record and pause sequence, with code 3.
     */
    private void replaceChnanel(Intent extra) {
        if (mChannelFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mChannelFragment).commitAllowingStateLoss();
            mChannelFragment = null;
        }
        mChannelFragment = ChannelFragment.newInstance(extra);
        switchFragment(mChannelFragment);
        method = 3;
        if (null != homeFragment) {
            homeFragment.pause();
        }
    }


    private void replaceDislike(Intent extra) {
        if (dislikeFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(dislikeFragment).commitAllowingStateLoss();
            dislikeFragment = null;
        }
        // The other dislike dialog is dismissed so only one of the two is ever on screen.
        if (dislikeMoreFragment != null) {
            dislikeMoreFragment.dismiss();
        }
        dislikeFragment = DislikeFragment.newInstance(extra);
        // Shown as a dialog over the list, not through switchFragment, so the list is neither
        // hidden nor paused. Request code 0 here and 1 for the "more" dialog let HomeFragment tell
        // their results apart.
        dislikeFragment.setTargetFragment(homeFragment, 0);
        dislikeFragment.show(getSupportFragmentManager(), dislikeFragment.getClass().getName());
        method = 4;
    }

    private void replaceDislikeMore(Intent extra) {
        if (dislikeMoreFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(dislikeMoreFragment).commitAllowingStateLoss();
            dislikeMoreFragment = null;
        }
        if (dislikeFragment != null) {
            dislikeFragment.dismiss();
        }
        // Mirror of replaceDislike with the roles of the two dialogs swapped and request code 1.
        dislikeMoreFragment = DislikeMoreFragment.newInstance(extra);
        dislikeMoreFragment.setTargetFragment(homeFragment, 1);
        dislikeMoreFragment.show(getSupportFragmentManager(), dislikeMoreFragment.getClass().getName());
        method = 5;
    }


    private void replaceList() {
        // HomeFragment is created lazily once and then reused, so the list keeps its state between
        // overlays.
        if (null == homeFragment) {
            homeFragment = new HomeFragment();
        }
        if (dislikeMoreFragment != null) {
            dislikeMoreFragment.dismiss();
        }
        if (dislikeFragment != null) {
            dislikeFragment.dismiss();
        }
        if (null != homeFragment) {
            // The list is resumed before it is shown, matching the pause done by each full-screen
            // overlay.
            homeFragment.resume();
        }
        switchFragment(homeFragment);
        method = 0;
    }


    private void switchFragment(Fragment to) {
        // Three cases. A fragment not yet added is added to the container, tagged with its class
        // name, and the current one is hidden. An added HomeFragment replacing a HomeFragment is
        // hidden and shown. Any other added target is shown after the current fragment is removed
        // in a separate transaction. Example: back from a news page, home is added and current is
        // the detail fragment, so the detail page is removed and home is shown.
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // was saved, where commit would throw.
                transaction.add(R.id.fragmentContainer, to, to.getClass().getName()).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                if (null != currentFragment && currentFragment instanceof HomeFragment && to instanceof HomeFragment) {
                    transaction.hide(currentFragment).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
                } else {
                    if (currentFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                    }
                    transaction.show(to).commitAllowingStateLoss();
                }
            }
            currentFragment = to;
        } catch (Throwable throwable) {
            // On failure currentFragment keeps its old value, because the assignment above is
            // skipped.
            SLog.e(TAG, "switchFragment", throwable);
        }
    }


    @Override
    public void onBackPressed() {
        // An open overlay or dialog is closed back to the list instead of finishing the activity.
        if (method != 0) {
            replaceList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here while an overlay is up, so it lands on the list the same
        // way onBackPressed does.
        if (keyCode == KeyEvent.KEYCODE_BACK && method != 0) {
            replaceList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isSetTheme() {
        // The theme is applied only on API levels above 22.
        return android.os.Build.VERSION.SDK_INT > 22;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in provideContentViewId.
        rmActivity();
        AppGlobals.currentActivity = null;
        EventHelper.EventHelperHolder.instance.unregisterListener(TAG);
        // The duration in milliseconds since startTime is sent with the exit report.
        BCNewsReportHelper.getInstance().reportAction("37", "", "", MemUtils.getExp_ids(), "", "", getDurationTime(), "", "");
        mWebViewDetailFragment = null;
        mCloverWebViewFragment = null;
        mChannelFragment = null;
    }

    @Override
    public void onScrolled(int dx, int dy) {
    }

    @Override
    public void onScrollToTop(String currChannelCode) {
    }

    @Override
    public void onSwitchTabViewUI(String channelCode) {
    }

    @Override
    public void onItemRead(String channelcode, int position, String itemId, String bid, String exps, String from) {
    }

    public void onAdReport(int code, Object extraObject) {
    }


    @Override
    public void onReplaceFragment(int method, Intent extra) {
        // Entry point for page requests from the event helper registered in init.
        onFeedListEvent(method, extra);
    }

    @Override
    public void onInitConf() {

    }

    /**
     * Tab刷新回调
     * 储备接口
     */
    @Override
    public void onTabRefreshEvent(String channelcode, String exp_ids) {

    }

    /**
     * Tab刷新回调 开始刷新
     * 储备接口
     */
    @Override
    public void onTabRefreshEvent(String channelcode, boolean isAuto, String exp_ids) {

    }

    /**
     * Tab刷新回调 完成
     * 储备接口
     */
    @Override
    public void onTabRefreshCompletedEvent() {

    }


    /**
     * 底部Tab编辑后的对外回调
     * 储备接口
     */
    @Override
    public void onTabEditEvent(List<Channel> oldChannels, List<Channel> newChannels, Channel channel) {

    }

    @Override
    public void onTabDislike(String currChannelCode, int position) {

    }

    /**
     * Home页面列表隐藏了自定义UI
     */
    @Override
    public void onFeedListViewHideUI() {
    }

    /**
     * 底部Tab刷新状态的UI切换--选中状态
     */
    @Override
    public void onTabSelectUI(String currChannelCode) {

    }

    /**
     * 底部Tab刷新状态的UI切换--重新选中状态
     */
    @Override
    public void onTabReSelectUI(String currChannelCode) {
    }

    /**
     * 表示是否上报打点动作上报的
     */
    @Override
    public void onActivePvEvent() {

    }

    private long getDurationTime() {
        // The absolute value keeps the duration positive if the clock moves back. Example:
        // startTime 1000 and now 4500 gives 3500 ms.
        return Math.abs(System.currentTimeMillis() - startTime);
    }

}
