package com.bc.activities.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bc.aidl.AppDetails;
import com.bc.crypto.CryptoHelper;
import com.bc.util.HttpUtils;
import com.bc.util.LogUtils;
import com.bc.util.ResponseInfo;

import lib.base.core.common.util.CryptoUtils;
import app.util.DensityUtil;
import app.events.LocationUtil;
import app.events.NetworkUtils2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailQueryHelper {
    public String serverUrl = null;
    public Context context;

    public interface QueryListener {
        void onDetailsLoaded(AppDetails info);
        void onQueryFailed(String errMsg);
    }

    private static class ParseResult {
        public boolean success;
        public String errorMessage;
    }

    public AppDetailQueryHelper(Context context) {
        this.context = context;
    }

    private boolean isEmptyOrNull(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    public void queryAppDetails(final AppDetails appDetails, QueryListener listener) {
        if (listener == null) {
            LogUtils.logError("AppDetailQerryHelper", "appDetailsQerryListener is null");
            return;
        }

        if (appDetails == null || isEmptyOrNull(appDetails.getPackageName())) {
            listener.onQueryFailed("adinfo or pkg is null");
            return;
        }

        String pkn = appDetails.getPackageName();

        JSONObject jsonRaw = buildRequestJson(appDetails, pkn);

        if (isEmptyOrNull(serverUrl)) {
            serverUrl = decrypt("BGuWlkq0r0E3VvttEXsjNqpwMK6rzr77px7jYSAJjtLaimYMCRfNDgj8Ibs=");
        }

        try {
            ResponseInfo responseInfo;
            byte[] dataBefore = jsonRaw.toString().getBytes();
            byte[] postData = CryptoHelper.getInstance().encrypt(dataBefore);
            if (postData == null) {
                LogUtils.logError("AppDetailQerryHelper", "postData is null");
                return;
            }
            responseInfo = HttpUtils.httpPost(context, serverUrl, postData);
            LogUtils.logWarning("AppDetailQerryHelper", "responseInfo = " + responseInfo);

            if (responseInfo.isSuccess()) {
                byte[] resultBytes;
                if (responseInfo.getBody() != null) {
                    resultBytes = responseInfo.getBody();
                } else {
                    resultBytes = null;
                    LogUtils.logWarning("AppDetailQerryHelper", "getResult is null ");
                }
                if (resultBytes != null) {
                    String result = CryptoHelper.getInstance().decrypt(resultBytes);
                    ParseResult parseResult = parseResponse(appDetails, result, pkn);
                    if (parseResult.success) {
                        listener.onDetailsLoaded(appDetails);
                        return;
                    }
                }
                listener.onQueryFailed(null);

            } else {
                listener.onQueryFailed("response is not successful");
            }
        } catch (Exception e) {
            LogUtils.logError("AppDetailQerryHelper", e.toString() + " fail " + new Date(System.currentTimeMillis()));
            listener.onQueryFailed(e.getMessage());
        }



    }


    private ParseResult parseResponse(AppDetails appDetails, String result, String pkn) {
        ParseResult parseResult = new ParseResult();
        try {
            JSONObject jo = new JSONObject(result);
            String errno = (String) jo.get("errno");
            String errmsg = (String) jo.get("errmsg");
            if ("0".equals(errno)) {
                JSONObject joData = jo.optJSONObject("data");
                if (joData == null) {
                    return parseResult;
                }
                JSONObject joPkg = joData.optJSONObject(pkn);
                if (joPkg == null) {
                    parseResult.errorMessage = "data is empty";
                    return parseResult;
                }
                parseResult.success = true;

                String singleWord = joPkg.optString("single_word");
                if (!isEmptyOrNull(singleWord)) {
                    appDetails.setSingleWord(singleWord);
                }

                String feature = joPkg.optString("description");
                if (!isEmptyOrNull(feature)) {
                    appDetails.setIntroduction(feature);
                }

                String iconUrl = joPkg.optString("logo_url");
                if (!isEmptyOrNull(iconUrl)) {
                    appDetails.setIconUrl(iconUrl);
                }

                String fileMd5 = joPkg.optString("apk_md5");
                if (!isEmptyOrNull(fileMd5)) {
                    appDetails.setFileMd5(fileMd5);
                }

                String downloadTimes = joPkg.optString("download_times");
                if (!isEmptyOrNull(downloadTimes)) {
                    try {
                        appDetails.setDownloadTimes(Long.parseLong(downloadTimes));
                    } catch (NumberFormatException e) {
                        LogUtils.logError("AppDetailQerryHelper", "download_times " + e);
                    }
                }

                String corpName = joPkg.optString("soft_corp_name");
                if (!isEmptyOrNull(corpName)) {
                    appDetails.setCorpName(corpName);
                }
                String appName = joPkg.optString("name");
                if (!isEmptyOrNull(appName)) {
                    appDetails.setAppName(appName);
                }

                try {
                    JSONArray joScreenshots = joPkg.optJSONArray("screenshots");
                    if (joScreenshots != null && joScreenshots.length() > 0 ) {
                        ArrayList<String> list = new ArrayList<>();
                        ArrayList<String> thumbList = new ArrayList<>();
                        int n = joScreenshots.length();
                        for (int i = 0; i < n; i++) {
                            JSONObject joItem = joScreenshots.optJSONObject(i);
                            if (joItem != null) {
                                String url = joItem.optString("originalUrl");
                                if (!isEmptyOrNull(url)) {
                                    list.add(url);
                                }
                                url = joItem.optString("size180Url");
                                if (!isEmptyOrNull(url)) {
                                    thumbList.add(url);
                                }
                            }
                        }
                        n = list.size();
                        if (n > 0) {
                            appDetails.setScreenshotList(list);
                            if (thumbList.size() == n) {
                                appDetails.setThumbnailList(thumbList);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (appDetails.getPkgSize() <= 0) {
                    String size = joPkg.optString("size");
                    if (!isEmptyOrNull(size)) {
                        try {
                            appDetails.setPkgSize(Long.parseLong(size));
                        } catch (NumberFormatException e) {
                            LogUtils.logError("AppDetailQerryHelper", "size " + e);
                        }
                    }
                }
            } else {
                parseResult.errorMessage = errmsg;
            }

        } catch (JSONException e) {
        }
        return parseResult;
    }

    private String decrypt(String content) {
        try {
            byte[] bytes = CryptoUtils.decryptAes(Base64.decode(content, Base64.NO_WRAP),
                    "YOUR_URL_DECRYPTION_KEY");
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return content;
        }
    }

    private JSONObject buildRequestJson(AppDetails appDetails, String pkn) {
        JSONObject jsonRaw = new JSONObject();
        try {
            if (appDetails.getVersionCode() > 0) {
                jsonRaw.put("appvint", appDetails.getVersionCode());
            }
            jsonRaw.put("appname", appDetails.getAppName());
            JSONArray jsonArr = new JSONArray();
            jsonArr.put(pkn);
            jsonRaw.put("packages", jsonArr);

            jsonRaw.put("dip", DensityUtil.getDip(context));
            jsonRaw.put("osv", LocationUtil.getOsVersion());
            jsonRaw.put("appv", "");
            jsonRaw.put("carrier", "0");
            jsonRaw.put("mac", LocationUtil.getMacAddress(context));
            jsonRaw.put("chanel", "-1");
            jsonRaw.put("net", NetworkUtils2.getNetType(context));
            jsonRaw.put("os", LocationUtil.getOs());
            jsonRaw.put("so", "1");
            jsonRaw.put("md", "");
            jsonRaw.put("m2", "");
            jsonRaw.put("imsi", LocationUtil.getImsi(context));
            jsonRaw.put("solution", LocationUtil.getSolution());
            jsonRaw.put("apppkg", context.getPackageName());
            jsonRaw.put("m2_plaintext", "");
            jsonRaw.put("serialno", LocationUtil.getSerialNo());
            jsonRaw.put("br", LocationUtil.getBrand());
            jsonRaw.put("m1_plaintext", LocationUtil.getM1Plain(context));
            jsonRaw.put("m1", LocationUtil.getM1(context));
            jsonRaw.put("last_interface_name", "");
            jsonRaw.put("adv_source", "bcrd");
            jsonRaw.put("macAddress", LocationUtil.getMacAddress(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonRaw;
    }
}
