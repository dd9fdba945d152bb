package com.bc.datalayer;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * Process-wide settings held in mutable static fields. init must run before
 * AccountPreferenceHelper reads any preferences.
 */
public class DataLayerEnv {

    /**
     * The Application lives as long as the process, so holding it statically does not keep an
     * Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    public static Application sApp;
    public static boolean IS_OVERSEA;
    public static boolean IS_DEV_TEST;
    public static int VERSION_CODE;
    public static String VERSION_NAME;

    public static Application getApplication() {
        return sApp;
    }


    public static int getVersionCode() {
        return VERSION_CODE;
    }


    public static String getVersionName() {
        return VERSION_NAME;
    }

    /**
     * 初始化环境配置
     *
     * @param application 运行环境
     * @param oversea     是否是海外环境
     * @param devTest     是否是开发环境
     * @param versionCode 版本号
     * @param versionName 版本名字
     */
    public static void init(Application application,
                            boolean oversea,
                            boolean devTest, int versionCode, String versionName) {
        sApp = application;
        IS_OVERSEA = oversea;
        IS_DEV_TEST = devTest;
        VERSION_CODE = versionCode;
        VERSION_NAME = versionName;
    }

    /**
     * 是否是开发环境
     *
     * @return true 开发环境， false 线上环境
     */
    public static boolean isDevTest() {
        return IS_DEV_TEST;
    }


    /**
     * 是否是海外版本
     *
     * @return true 海外版本， false 国内版本
     */
    public static boolean isOversea() {
        return IS_OVERSEA;
    }


    /**
     * Changes only the dev flag. A later init call overwrites it.
     */
    public static void setIsDevTest(boolean isDevTest) {
        IS_DEV_TEST = isDevTest;
    }


}
