/*
 * Collects Wi-Fi access point data for the current connection and for nearby scan results, storing
 * each BSSID only as the hash from LocationUtil.getMiddleMd5. getWifiApList can take the connected
 * AP returned by getCurrentWifiAp as a seed and merges up to 50 scan results keyed by SSID. It
 * then uses sortWifiApEntries to put connected entries first and stronger signals next, and keeps
 * at most five.
 */
package com.bc.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.bc.model.WifiAp;

import app.events.LocationUtil;

import app.base.lib.core.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiUtils {

    private static final String TAG = "WifiUtils";

    /**
     * 获取当前连接的热点信息
     */
    public static WifiAp getCurrentWifiAp(Context context){
        // Returns null when the Wi-Fi service is missing, Wi-Fi is off, no IP address is assigned
        // (getIpAddress returns 0), the hashed BSSID is empty, or an exception occurs. The only AP
        // built here is the connected one.
        WifiManager wifiManager= (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiAp wifiAp = null;
        try {
            if (wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    if(wifiInfo.getIpAddress() != 0){
                        String bssid = LocationUtil.getMiddleMd5(wifiInfo.getBSSID());
                        if(TextUtils.isEmpty(bssid)){
                            return null;
                        }
                        WifiAp wifiApTemp = new WifiAp();
                        wifiApTemp.setBssid(bssid);
                        wifiApTemp.setRssi(wifiInfo.getRssi());
                        String ssid = wifiInfo.getSSID();
                        // The platform reports SSIDs wrapped in double quotes, so "\"Home\"" is
                        // stored as "Home". Scan results in getWifiApList keep their SSIDs as
                        // given.
                        wifiApTemp.setSsid(null != ssid ? ssid.replace("\"", "") : ssid);
                        int version = Build.VERSION.SDK_INT;
                        wifiApTemp.setFrequency(wifiInfo.getFrequency());
                        wifiApTemp.setConnected(true);
                        wifiAp=wifiApTemp;

                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(TAG,"getCurrentWifiAp Exception " + e);
        }
        return wifiAp;

    }

    /**
     * 获取wifi热点列表
     */
    public static List<WifiAp> getWifiApList(Context context, WifiAp connectedWifiAp) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            // A null manager or a null scan list throws here and ends in the catch, which returns
            // null. An empty scan also returns null rather than an empty list.
            List<ScanResult> results = wifiManager.getScanResults();
            int size = results.size();
            Logger.log(TAG,"getWifiApList size = " + size);
            if (0 == size) {
                return null;
            }
            if (size > 50) {
                size = 50;
            }
            HashMap<String, WifiAp> wifiApMap = new HashMap<>();
            if (null != connectedWifiAp) {
                // The connected AP is stored under its hashed BSSID, while the scan entries below
                // are keyed by SSID.
                wifiApMap.put(connectedWifiAp.getBssid(), connectedWifiAp);
            }
            for (int i = 0; i < size; i++) {
                ScanResult scanResult = results.get(i);
                String ssid = scanResult.SSID;
                int level = scanResult.level;
                // For a repeated SSID, the stored entry stays if it is connected or has the
                // stronger signal. With an existing -40 and a new -70, 40 < 70, so -40 is kept;
                // the reverse order replaces the stored entry.
                if (wifiApMap.containsKey(ssid)) {
                    WifiAp wifiAp = wifiApMap.get(ssid);
                    if (null != wifiAp && (wifiAp.isConnected() || Math.abs(wifiAp.getRssi()) < Math.abs(level))) {
                        continue;
                    }
                }
                WifiAp wifiApTemp = new WifiAp();
                wifiApTemp.setBssid(LocationUtil.getMiddleMd5(scanResult.BSSID));
                wifiApTemp.setRssi(level);
                wifiApTemp.setFrequency(scanResult.frequency);
                wifiApTemp.setSsid(ssid);
                wifiApMap.put(ssid, wifiApTemp);
            }

            List<Map.Entry<String, WifiAp>> entries = sortWifiApEntries(wifiApMap);
            List<WifiAp> wifiApList = new ArrayList<WifiAp>();
            int count = 0;
            for (Map.Entry<String, WifiAp> entry : entries) {
                if (count >= 5) {
                    break;
                }
                count++;
                WifiAp wifiAp = entry.getValue();
                wifiApList.add(wifiAp);
            }
            return wifiApList;
        } catch (Exception e) {
            LogUtils.logWarning(TAG,"getWifiApList Exception " + e);
            return null;
        }
    }

    /**
     * Orders entries with connected APs first and the rest by ascending absolute RSSI. For
     * example, -40 dBm sorts before -70 dBm because 40 - 70 is negative. The map passed in is left
     * unchanged; only the copied list is sorted.
     */
    public static List<Map.Entry<String, WifiAp>> sortWifiApEntries(HashMap<String, WifiAp> wifiApMap) {
        List<Map.Entry<String, WifiAp>> entries = new ArrayList<Map.Entry<String, WifiAp>>(wifiApMap.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, WifiAp>>() {
            @Override
            public int compare(Map.Entry<String, WifiAp> entry1, Map.Entry<String, WifiAp> entry2) {
                WifiAp wifiAp1 = entry1.getValue();
                WifiAp wifiAp2 = entry2.getValue();
                if (wifiAp1.isConnected()) {
                    return -1;
                }
                if (wifiAp2.isConnected()) {
                    return 1;
                }
                return Math.abs(wifiAp1.getRssi()) - Math.abs(wifiAp2.getRssi());
            }
        });
        return entries;
    }
}
