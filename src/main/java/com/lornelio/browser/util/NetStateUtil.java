package com.lornelio.browser.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;

import app.resources4.AppComponents;

/**
 * Network diagnosis for the error page and the download block size: connection type, mobile generation,
 * APN, gateway, and the DNS lookup of a page's host.
 */
public class NetStateUtil {

    /** the current connection; the fields describe it further */
    public enum NetworkType {
        TYPE_NONE, TYPE_WIFI, TYPE_MOBILE, TYPE_UNKNOWN;

        /** 2, 3 or 4 for a mobile connection, 0 when unknown */
        public int generation;
        public String apn;
        public String gateway;
    }

    /** result of resolving a host */
    public static class NetStateInfo {
        public String ip;
        public int count;
    }

    public static NetworkType getNetworkType() {
        Context context = AppComponents.appContext;
        if (context == null) {
            return NetworkType.TYPE_UNKNOWN;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.TYPE_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                NetworkType type = NetworkType.TYPE_WIFI;
                type.gateway = getWifiGateway(context);
                type.apn = info.getExtraInfo();
                return type;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                NetworkType type = NetworkType.TYPE_MOBILE;
                type.generation = getGeneration(info.getSubtype());
                type.apn = info.getExtraInfo();
                type.gateway = null;
                return type;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NetworkType.TYPE_UNKNOWN;
    }

    public static int getGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 0;
        }
    }

    public static String getWifiGateway(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
            if (dhcp == null || dhcp.gateway == 0) {
                return null;
            }
            int g = dhcp.gateway;
            return (g & 0xff) + "." + ((g >> 8) & 0xff) + "." + ((g >> 16) & 0xff) + "." + ((g >> 24) & 0xff);
        } catch (Exception e) {
            return null;
        }
    }

    /** resolves the host of a URL (blocking: call off the UI thread) */
    public static NetStateInfo analyze(String url) {
        NetStateInfo info = new NetStateInfo();
        if (TextUtils.isEmpty(url)) {
            return info;
        }
        try {
            String host = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(host)) {
                host = url;
            }
            InetAddress[] addresses = InetAddress.getAllByName(host);
            info.count = addresses == null ? 0 : addresses.length;
            if (info.count > 0) {
                info.ip = addresses[0].getHostAddress();
            }
        } catch (Exception e) {
            info.count = 0;
        }
        return info;
    }
}
