/*
 * Watches downloaded APK files until their packages are installed, then reports install success,
 * launches the app and deletes the file. start() records each file path with its package, url and
 * MD5. On the first call after a stop, it also registers a PACKAGE_ADDED receiver and begins a
 * polling chain with a 10 s interval on the shared scheduled executor. Each poll, and each
 * broadcast after a 10 s delay, runs the synchronized checkInstall, which drops entries that are
 * installed, have no package, or have waited past the limit. When a poll finds the map empty, it
 * clears isStart and unregisters the receiver, so the next start() sets everything up again.
 */
package com.hs.feed.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.events.Md5Utils;
import app.events.PackageUtil;
import app.events.ThreadManager;
import feed.sdk.base.common.util.StringUtils;
import app.text.TextBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class InstallerChecker
{
    /**
     * In milliseconds; used both between polls and before the check that a broadcast triggers.
     */
    public static final long INTEFVAL_CHECK_TIME = 10 * 1000;

    //检测最大时长
    public static final long MAX_CHECK_TIME = 5 * 60 * 1000;
    public static final String TAG = "InstallerChecker";
    /**
     * The maps are keyed by APK file path, and start() fills all three for a new path under the
     * same lock that checkInstall holds.
     */
    public Map<String,String> mInstallerMap;
    public ApkInstallReceiver mApkInstallReceiver;
    public Map<String,String> mUrlMap;
    public Map<String,String> mMd5Map;
    public Context mContext;
    /**
     * True while a polling chain is live; start() sets up the receiver and chain only when it is
     * false.
     */
    public boolean isStart = false;
    /**
     * Sum of the poll intervals scheduled since the last reset, in ms. For example, the first poll
     * sees 10 000 and the 30th sees 300 000, which is not yet over the limit, so pending paths are
     * dropped on the 31st poll at 310 000, about 310 s after start.
     */
    public long checkTime = 0;


    public static InstallerChecker get() {
        return InstallerCheckerInner.mInner;
    }

    private InstallerChecker() {
        mInstallerMap = new HashMap<>();
        mUrlMap = new HashMap<>();
        mMd5Map = new HashMap<>();
    }

    /**
     * A null url is accepted. A path that is already tracked keeps its first package and MD5. A
     * new path resets checkTime to 0, which gives every pending entry a fresh window. Any
     * Throwable, including one from hashing the file, is logged and not thrown.
     */
    public void start(Context context, final String filePath, final String pkg, final String url)
    {
        if(context == null
                || StringUtils.isEmpty(filePath)
                || pkg == null)
        {
            SLog.e(TAG, " params error, path:" + filePath +" context: " + context + " pkg:" + pkg +" url: " + url);
            return;
        }
        SLog.i(TAG, "start call, path: " + filePath + " pkg:" + pkg);

        try
        {
            mContext = context;
            synchronized (this) {
            if(!mInstallerMap.containsKey(filePath))
            {
                checkTime = 0;
                mInstallerMap.put(filePath, pkg);
                mUrlMap.put(filePath, url);
                // Hash of the file as it is now, compared with a fresh hash of the same path once
                // the install is seen.
                mMd5Map.put(filePath, Md5Utils.computeFileMd5(new File(filePath)));
            }
            }
            // Later calls while the chain runs only add entries, which the running chain picks up.
            if(isStart == false) {
                isStart = true;
                //注册安装广播
                registerInstallReceiver();
                //兜底
                startNextApkInstalledCheck();
            }
        }catch (Throwable e)
        {
            SLog.e(TAG, "start, error", e);
        }
    }
    /**
     * Each call schedules one future poll and adds one interval to checkTime before that poll
     * runs. The poll reschedules itself while entries remain, forming a single chain.
     */
    private void startNextApkInstalledCheck() {
        SLog.i(TAG, "startNextApkInstalledCheck after 10s");
        checkTime += INTEFVAL_CHECK_TIME;
        ThreadManager.getScheduledExecutor().schedule(new Threadable("activeCheck", false) {
            @Override
            public void doFire()
            {
                // If stopApkInstalledCheck cleared the flag, the chain ends here without checking
                // or rescheduling.
                if(isStart) {
                    checkInstall("startNextApkInstalledCheck", "");
                    if(mInstallerMap!= null && !mInstallerMap.isEmpty()) {
                        startNextApkInstalledCheck();
                        SLog.i(TAG, "startNextApkInstalledCheck mInstallerMap size: " + mInstallerMap.size() + " checkTime:" + checkTime + " maxTime:" + MAX_CHECK_TIME);
                    }else {
                        stopCheck("install map is empty");
                    }
                }
            }
        }, INTEFVAL_CHECK_TIME, TimeUnit.MILLISECONDS);
    }

    /**
     * pkgInstalled is the package from a broadcast, or "" for a poll. A match counts as installed
     * even if PackageUtil does not yet report it. Removals are gathered and applied after the
     * loop, because removing from the map while iterating its keySet would throw
     * ConcurrentModificationException.
     */
    private synchronized void checkInstall(String from, String pkgInstalled)
    {
        if(mInstallerMap == null || mInstallerMap.isEmpty())
            return;

        Iterator<String> it = mInstallerMap.keySet().iterator();
        List<String> removeList = new ArrayList<>();
        // Packages handled in this pass, joined with ";" and tested with contains, which is a
        // substring test. Later paths for a handled package are removed without a second report.
        String hasCHeck = "";
        while (it.hasNext())
        {
            String path = it.next();
            String pkg = mInstallerMap.get(path);
            String url = mUrlMap.get(path);
            if(pkg != null) {
                if(hasCHeck.contains(pkg)) {
                    // 如果已经校验过改包名，直接删除就好了
                    removeList.add(path);
                    continue;
                }
                boolean isInstalled = PackageUtil.isAppInstalled(mContext, pkg);
                if (isInstalled || (!StringUtils.isEmpty(pkgInstalled) && pkgInstalled.equals(pkg)))
                {
                    removeList.add(path);
                    hasCHeck += (";" + pkg);
                    String newMd5 = Md5Utils.computeFileMd5(new File(path));
                    String oldMd5 = mMd5Map.get(path);
                    //上报  打开  安装成功上报
                    DownloadUtils.report(url, "45", pkg);
                    DownloadUtils.activeAppByPackageName(mContext, pkg, url);
                    //上报  打开  md5不相同时 上报md5不相同
                    if(!StringUtils.isEmpty(oldMd5) && !oldMd5.equals(newMd5))
                    {
                        DownloadUtils.report(url, "62", pkg);
                        DownloadUtils.activeAppByPackageName(mContext, pkg, url);
                    }
                    // 删除文件
                    new File(path).delete();

                }else {

                    //超过最大检测时长则移除
                    if(checkTime > MAX_CHECK_TIME)
                    {
                        removeList.add(path);
                    }
                }
            } else {
                //没有包名直接删除
                removeList.add(path);
                SLog.e(TAG, from + " checkInstall downloadTask is null, key:" + path);
            }

        }

        // 移除已处理的条目
        if(removeList.size() > 0)
        {
            for(int i = 0; i < removeList.size(); i ++)
            {
                mInstallerMap.remove(removeList.get(i));
                mUrlMap.remove(removeList.get(i));
            }
        }
    }

    /**
     * Clears only the flag and checkTime; the receiver stays registered until stopCheck runs.
     */
    public void stopApkInstalledCheck() {
        if(isStart) {
            isStart = false;
            checkTime = 0;
            SLog.i("Dot", "stopApkInstalledCheck stop");
        }else {
            SLog.i("Dot", "stopApkInstalledCheck has stopped");
        }
    }

    private void stopCheck(String msg) {
        try {
            SLog.i(TAG, "stopCheck, " + msg);
            stopApkInstalledCheck();
            unregisterInstallReceiver();
        } catch (Throwable throwable) {
            SLog.e(TAG, "stopCheck error", throwable);
        }
    }

    private void registerInstallReceiver() {
        SLog.i(TAG, TextBuilder.create("registerInstallReceiver ").append(hashCode()).toString());
        try {
            // Registers at most one receiver at a time. PACKAGE_ADDED broadcasts carry a package:
            // URI, so the filter needs that data scheme to match.
            if(mApkInstallReceiver  == null) {
                if(mContext == null) {
                    return ;
                }
                mApkInstallReceiver = new ApkInstallReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                intentFilter.addDataScheme("package");
                mContext.registerReceiver(mApkInstallReceiver, intentFilter);
            }
        }catch (Exception e)
        {
            SLog.e(TAG, TextBuilder.create("registerInstallReceiver, exception ").append(e.getMessage()).toString());
        }
    }

    private void unregisterInstallReceiver() {
        try {
            SLog.i(TAG, "unregisterInstallReceiver " + hashCode());
            if(mApkInstallReceiver != null && mContext != null)
            {
                mContext.unregisterReceiver(mApkInstallReceiver);
                mApkInstallReceiver = null;
            }
        }catch (Throwable e) {
            SLog.e(TAG, TextBuilder.create("unregisterInstallReceiver, exception ").append(e.getMessage()).toString());
        }
    }

    /**
     * The single instance is built when get() first loads this class.
     */
    static class InstallerCheckerInner {
        public static InstallerChecker mInner = new InstallerChecker();
    }
    //安装完成广播接收器
    class ApkInstallReceiver extends BroadcastReceiver {
        public ApkInstallReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The data URI has the form package:<name>, so its scheme-specific part is the
            // installed package name.
            final String pkgName = intent.getData().getSchemeSpecificPart();
            SLog.i(TAG, "ApkInstallReceiver， pkgName:" + pkgName);

            // Runs the check on the executor 10 s later, not inside onReceive.
            ThreadManager.getScheduledExecutor().schedule(new Threadable("activeCheck", false)
            {
                @Override
                public void doFire()
                {
                    checkInstall("ApkInstallReceiver", pkgName);
                }
            }, INTEFVAL_CHECK_TIME, TimeUnit.MILLISECONDS);

        }
    }
}
