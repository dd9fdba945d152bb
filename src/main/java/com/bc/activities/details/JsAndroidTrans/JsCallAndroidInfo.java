package com.bc.activities.details.JsAndroidTrans;

import android.webkit.JavascriptInterface;

import com.bc.util.LogUtils;

import app.text.TextBuilder;

public class JsCallAndroidInfo {
        public final String TAG = "JsCallAndroid";

        public  interface IjsCallback{
            void jsCallback(String javaInterFace);

            void jsCallback(String javaInterFace, String param);

            void jsCallInstall();

            void jsCallDownloadStart();

            void jsCallDownloadPause();

            void launchMiniPro(String param1,String param2,String param3,String param4);

            void openApp(String param);

            void showWhich(String pageIndex);
        }

        public IjsCallback callback;


        public JsCallAndroidInfo(){
        }

        @JavascriptInterface
        public void autoDownload() {
            LogUtils.logWarning(TAG,"call autoDownload");
            callback.jsCallback("autoDownload");
        }

        @JavascriptInterface
        public void downloadPause() {
            LogUtils.logWarning(TAG,"call downloadPause");
            callback.jsCallDownloadPause();
        }

        @JavascriptInterface
        public void downloadStart() {
            LogUtils.logWarning(TAG,"call downloadStart");
            callback.jsCallDownloadStart();
        }

        @JavascriptInterface
        public void getApkStatus(String packageName) {
            TextBuilder.logValue("call getApkStatus : param = ", packageName, TAG);
            callback.jsCallback("getApkStatus",packageName);
        }

        @JavascriptInterface
        public void getInitParams() {
            LogUtils.logWarning(TAG,"call getInitParams");
            callback.jsCallback("getInitParams");
        }

        @JavascriptInterface
        public void getNetStatus() {
            LogUtils.logWarning(TAG,"call getNetStatus");
            callback.jsCallback("getNetStatus");
        }

        @JavascriptInterface
        public void goBack() {
            LogUtils.logWarning(TAG,"call goBack");
            callback.jsCallback("goBack");
        }

        @JavascriptInterface
        public void install() {
            LogUtils.logWarning(TAG,"call install");
            callback.jsCallInstall();
        }

        @JavascriptInterface
        public void isSupportMiniPro(String pkgName) {
            LogUtils.logWarning(TAG,"call isSupportMiniPro");
            callback.jsCallback("isSupportMiniPro",pkgName);
        }

        @JavascriptInterface
        public void jsLog(String msg) {
            TextBuilder.logValue("[jsLog]", msg, TAG);
        }

        @JavascriptInterface
        public  void launchMiniPro(String pkgName,String protocol,String transferData,String transferKey){
            LogUtils.logWarning(TAG,"call launchMiniPro");
            callback.launchMiniPro(pkgName,protocol,transferData,transferKey);
        }

        @JavascriptInterface
        public  void openApk(String pkgName){
            TextBuilder.logValue("call openApk type = ", pkgName, TAG);
            callback.openApp(pkgName);
        }

        @JavascriptInterface
        public  void showWhich(String pageIndex){
            TextBuilder.logValue("call showWhich , [pageIndex]", pageIndex, TAG);
            callback.showWhich(pageIndex);
        }

        @JavascriptInterface
        public  void getNetStatus(String param){
            TextBuilder.logValue("call getNetStatus , params = ", param, TAG);
            callback.jsCallback("getNetStatus",param);
        }
        public void setCallback(IjsCallback callback){
            this.callback = callback;
        }
}
