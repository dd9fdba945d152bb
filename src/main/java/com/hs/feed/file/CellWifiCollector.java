/*
 * Gathers a one-shot snapshot of the device's surroundings and packs it as strings into a JSON
 * object: cell towers, visible Wi-Fi access points, the connected access point and the last known
 * location. getLocationInfo is the entry point; it checks location permission, then calls
 * getLocation, getTowerInfo, getWifiScanInfo and getWifiConnectionInfo in turn. The single shared
 * instance holds a lazily created WifiManager, plus a TelephonyManager and gsmSignal that
 * B2Closure fills in from its listener. getCellSummary reads gsmSignal when the cell-info list
 * gives nothing usable. Most helpers catch their own errors and fall back to an empty string, null
 * or -1.
 */
package com.hs.feed.file;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.hs.feed.utils.SLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class CellWifiCollector {
    /**
     * Also used by B2Closure for its error log.
     */
    public static final String TAG = "b";

    public long lastUpdateTime = 0;
    /**
     * Latest GSM signal reading as a decimal string, written by B2Closure's listener; null until
     * the first valid reading, in which case getCellSummary reports "0".
     */
    public String gsmSignal;
    /**
     * Created on first use by either Wi-Fi helper and reused after that.
     */
    public WifiManager wifiManager;
    /**
     * Set only through setTelephonyManager; once it is non-null, B2Closure does not register
     * another listener.
     */
    public TelephonyManager telephonyManager;

    private CellWifiCollector() {
    }

    public static CellWifiCollector getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * These static accessors take the instance explicitly; B2Closure uses them to reach the
     * telephony manager and the signal field.
     */
    public static TelephonyManager getTelephonyManager(CellWifiCollector collector) {
        return collector.telephonyManager;
    }

    public static TelephonyManager setTelephonyManager(CellWifiCollector collector, TelephonyManager telephonyManager) {
        collector.telephonyManager = telephonyManager;
        return telephonyManager;
    }

    public static String setGsmSignal(CellWifiCollector collector, String gsmSignal) {
        collector.gsmSignal = gsmSignal;
        return gsmSignal;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The JVM initializes this nested class only on first access, so the instance is created
     * lazily and without explicit locking.
     */
    static class InstanceHolder {
        public static CellWifiCollector instance = new CellWifiCollector();
    }

    /**
     * Returns an empty object when, on API 23 or later, neither fine nor coarse location is
     * granted. If a later step throws, the keys written before it stay and the rest are absent.
     */
    public JSONObject getLocationInfo(Context context) {
        JSONObject obj = new JSONObject();
        Location location = null;
        try {
            // checkSelfPermission exists only from API 23, so older versions skip straight to
            // collection.
            if (Build.VERSION.SDK_INT > 22) {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED&&
                        context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    SLog.d(TAG, "getLocationInfo permission deny");
                    return obj;
                }
            }
            location = getLocation(context, null);
            obj.put("bt", getTowerInfo(context));
            obj.put("bt_t", String.valueOf(System.currentTimeMillis()));
            obj.put("wf", getWifiScanInfo(context));
            obj.put("wf_t", String.valueOf(System.currentTimeMillis()));
            obj.put("wm", getWifiConnectionInfo(context));
            // Without a fix, speed, accuracy, latitude and longitude become "0" and the time
            // becomes now, so a 0,0 pair means there was no location.
            obj.put("gps_s", String.valueOf(location == null ? "0" : location.getSpeed()));
            obj.put("gps_r", String.valueOf(location == null ? "0" : location.getAccuracy()));
            obj.put("lat", String.valueOf(location == null ? "0" : location.getLatitude()));
            obj.put("lon", String.valueOf(location == null ? "0" : location.getLongitude()));
            obj.put("gps_t", String.valueOf(location == null ? System.currentTimeMillis() : location.getTime()));
        } catch (Throwable e) {
            SLog.e(TAG, "getLocationInfo error", e);
        }
        return obj;
    }

    /**
     * Coarse, low-power criteria with no cost, speed, bearing or altitude needs; used only when
     * the network provider is absent or disabled.
     */
    private Criteria createCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    @SuppressWarnings("all")
    public Location getLocation(Context context, LocationListener listener) {
        if (context == null) {
            SLog.d(TAG, "getLocationInfo params error");
            return null;
        }
        Location location = null;
        String provider = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            SLog.d(TAG, "getLocationInfo location manager is null");
            return null;
        }

        if (!isLocationAvailable(lm)) {
            SLog.d(TAG, " location manager is not available");
            return null;
        }

        List<String> providers = lm.getAllProviders();
        if (providers != null && providers.contains(LocationManager.NETWORK_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            provider = lm.getBestProvider(createCriteria(), true);
        }

        // Only the coarse permission is checked here.
        int check = context.checkPermission(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.os.Process.myPid(),
                android.os.Process.myUid()
        );
        if (check != PackageManager.PERMISSION_GRANTED) {
            SLog.d(TAG, "Device has no ACCESS_COARSE_LOCATION");
            return null;
        }
        if (TextUtils.isEmpty(provider)) {
            SLog.d(TAG, " location get provider is null");
            return null;
        }

        if (listener != null) {
            // Minimum interval of 60 * 10 * 1000 = 600000 ms (10 minutes) and a minimum distance
            // of 1000 metres between updates.
            lm.requestLocationUpdates(provider, 60 * 10 * 1000, 1000, listener);
        }

        location = lm.getLastKnownLocation(provider);
        if (location == null) {
            SLog.d(TAG, " location last know location is null");
            return null;
        }
        return location;
    }

    private boolean isLocationAvailable(LocationManager locationManager) {
        if (locationManager == null) return false;
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @SuppressWarnings("all")
    public String getTowerInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null)
            return "";
        String towerInfo = "";
        try {
            int mcc = -1;
            String operator = getOperator(context);
            // The MCC is the first three digits of the numeric operator, for example "12345" gives
            // 123. A string of three characters or fewer leaves mcc at -1.
            if (!TextUtils.isEmpty(operator) && operator.length() > 3) {
                mcc = Integer.parseInt(operator.substring(0, 3));
            }
            // These carry over between loop passes, but each recognised cell type overwrites all
            // four before the line is built.
            int mnc = -1;
            int lac = -1;
            int tower = -1;
            int ss = -1;
            List<String> towerInfoList = new ArrayList<>();
            List<CellInfo> cellInfoList = tm.getAllCellInfo();
            if (cellInfoList != null && cellInfoList.size() > 0) {
                for (CellInfo cellInfo : cellInfoList) {
                    if (cellInfo instanceof CellInfoCdma) {
                        CellInfoCdma cdma = (CellInfoCdma) cellInfo;
                        CellIdentityCdma cdmaIdentity = cdma.getCellIdentity();
                        // For CDMA, the system id, network id and base station id fill the mnc,
                        // lac and tower slots.
                        mnc = cdmaIdentity.getSystemId();
                        lac = cdmaIdentity.getNetworkId();
                        tower = cdmaIdentity.getBasestationId();
                        ss = cdma.getCellSignalStrength().getCdmaDbm();
                    } else if (cellInfo instanceof CellInfoGsm) {
                        CellInfoGsm gsmCellInfo = (CellInfoGsm) cellInfo;
                        CellIdentityGsm gsmIdentity = gsmCellInfo.getCellIdentity();
                        mnc = gsmIdentity.getMnc();
                        lac = gsmIdentity.getLac();
                        tower = gsmIdentity.getCid();
                        ss = gsmCellInfo.getCellSignalStrength().getDbm();
                    } else if (cellInfo instanceof CellInfoLte) {
                        CellInfoLte lte = (CellInfoLte) cellInfo;
                        CellIdentityLte lteIdentity = lte.getCellIdentity();
                        mnc = lteIdentity.getMnc();
                        // LTE has no LAC, so the tracking area code fills that slot and the cell
                        // identity fills the tower slot.
                        lac = lteIdentity.getTac();
                        tower = lteIdentity.getCi();
                        ss = lte.getCellSignalStrength().getDbm();
                    } else if (cellInfo instanceof CellInfoWcdma) {
                        CellInfoWcdma wcdma = (CellInfoWcdma) cellInfo;
                        CellIdentityWcdma wcdmaIdentity = wcdma.getCellIdentity();
                        mnc = wcdmaIdentity.getMnc();
                        lac = wcdmaIdentity.getLac();
                        tower = wcdmaIdentity.getCid();
                        ss = wcdma.getCellSignalStrength().getDbm();
                    } else {
                        SLog.d(TAG, "get CellInfo error");
                        continue;
                    }
                    // For example, mcc 123, mnc 45, lac 6789, tower 1011 and ss -85 give
                    // "123,45,6789,1011,-85".
                    String info = mcc + "," + mnc + "," + lac + "," + tower + "," + ss;
                    towerInfoList.add(info);
                    boolean registered = cellInfo.isRegistered();
                    // Only the first cell that is registered, has a known mcc, a lac in 0..65535
                    // and a tower id of at least 1 is chosen; later cells never replace it. Fields
                    // reported as unavailable (Integer.MAX_VALUE) fail the lac upper bound.
                    if (TextUtils.isEmpty(towerInfo) && registered && (mcc >= 0 && lac >= 0 && lac <= 65535 && tower >= 1)) {
                        towerInfo = info;
                    }
                }
                // With no plausible registered cell, the first recognised cell is used as it is.
                if (TextUtils.isEmpty(towerInfo) && towerInfoList.size() > 0) {
                    towerInfo = towerInfoList.get(0);
                }
            }
        } catch (Throwable e) {
            SLog.e(TAG, "get tower info error:", e);
        }
        if (TextUtils.isEmpty(towerInfo)) { // 没有可用的基站信息时，回退到 CellLocation 方式
            // This also covers getAllCellInfo returning null or an empty list, and an exception
            // caught above.
            towerInfo = getCellSummary(context);
        }
        SLog.d(TAG, "get tower info:" + towerInfo);
        return towerInfo;
    }

    /**
     * Builds the same five-field layout from the legacy CellLocation API. For example, operator
     * "12345" gives mcc "123" and mnc "45". Unlike getTowerInfo, mcc and mnc stay empty strings
     * when the operator is unknown. lac and cid are -1 when the location is not GSM or CDMA, and
     * ss is gsmSignal or "0".
     */
    private String getCellSummary(Context context) {
        String cellSummary = "";
        try {
            String mcc = "";
            String mnc = "";
            String lac = "";
            String cid = "";
            String ss = "";

            String operator = getOperator(context);
            if (!TextUtils.isEmpty(operator) && operator.length() > 3) {
                mcc = operator.substring(0, 3);
                mnc = operator.substring(3);
            }

            lac = String.valueOf(getLac(context));
            cid = String.valueOf(getCellId(context));
            ss = TextUtils.isEmpty(gsmSignal) ? "0" : gsmSignal;

            cellSummary = mcc + "," + mnc + "," + lac + "," + cid + "," + ss;
        } catch (Throwable e) {
            SLog.e(TAG, "getCellInfo", e);
        }

        return cellSummary;
    }

    /**
     * Prefers the registered network's operator and falls back to the SIM's operator when that is
     * empty; returns "" if there is no telephony manager.
     */
    public String getOperator(Context context) {
        String operatorString = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            operatorString = tm.getNetworkOperator();
            if (TextUtils.isEmpty(operatorString)) {
                operatorString = tm.getSimOperator();
            }
        }
        return operatorString;
    }

    /**
     * Returns the GSM cell id or the CDMA base station id, and -1 for a missing location, any
     * other location type, or an error.
     */
    public int getCellId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return -1;
        }
        try {
            CellLocation cellLocation = tm.getCellLocation();
            if (cellLocation instanceof GsmCellLocation) {
                return ((GsmCellLocation) cellLocation).getCid();
            }
            if (cellLocation instanceof CdmaCellLocation) {
                return ((CdmaCellLocation) cellLocation).getBaseStationId();
            }
        } catch (Throwable e) {
            SLog.e(TAG, "getCellId", e);
        }

        return -1;
    }

    /**
     * Returns the GSM LAC or the CDMA network id; otherwise -1, in the same way as getCellId.
     */
    public int getLac(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return -1;
        }
        try {
            CellLocation cellLocation = tm.getCellLocation();
            if (cellLocation instanceof GsmCellLocation) {
                return ((GsmCellLocation) cellLocation).getLac();
            }
            if (cellLocation instanceof CdmaCellLocation) {
                return ((CdmaCellLocation) cellLocation).getNetworkId();
            }
        } catch (Exception e) {
            SLog.e(TAG, "getLac Exception", e);
        }
        return -1;
    }

    /**
     * Encodes the connected access point as its 12-character BSSID without colons, followed by the
     * RSSI magnitude. For example, "aa:bb:cc:dd:ee:ff" at -85 dBm gives "aabbccddeeff85". A
     * missing or malformed BSSID becomes twelve zeros.
     */
    private String getWifiConnectionInfo(Context context) {
        String s = "";
        try {
            if (wifiManager == null) {
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                String bssid = info.getBSSID();
                if (TextUtils.isEmpty(bssid)) bssid = "000000000000";
                bssid = bssid.replace(":", "");
                if (bssid.length() != 12) bssid = "000000000000";
                int rssi = info.getRssi();
                rssi = Math.abs(rssi);
                // Only two-digit magnitudes are kept, so the result is always exactly 14
                // characters. Any other value drops the whole entry and returns "".
                if (rssi < 10 || rssi > 99) {
                    return s;
                }
                s = bssid + rssi;
            }
        } catch (Throwable e) {
            SLog.d("LBS", "[getWm][Exception]" + e);
        }

        return s;
    }

    /**
     * Joins every scan result as a 12-character BSSID plus a two-digit RSSI, separated by "+" with
     * no trailing separator. For example, levels -60 and -101 give
     * "aabbccddeeff60+11223344556600". Returns "" when there are no results or on error.
     */
    private String getWifiScanInfo(Context context) {
        String wifiScanInfo = "";
        try {
            if (wifiManager == null) {
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null && results.size() > 0) {
                String bssid = "";
                int rssi = 0;
                String simpleInfo = "";
                String connector = "+";
                int counter = 1;
                for (ScanResult scanResult : results) {
                    bssid = scanResult.BSSID;
                    if (TextUtils.isEmpty(bssid))
                        bssid = "000000000000";
                    bssid = bssid.replace(":", "");
                    if (bssid.length() != 12)
                        bssid = "000000000000";
                    rssi = scanResult.level;
                    rssi = Math.abs(rssi);
                    // An out-of-range level is written as "00" rather than dropped, so each entry
                    // keeps its 14-character width.
                    if (rssi < 10 || rssi > 99) {
                        rssi = 0;
                        simpleInfo = "00";
                    } else {
                        simpleInfo = rssi + "";
                    }
                    // counter is the 1-based position, so the last entry gets no "+".
                    if (counter == results.size()) {
                        connector = "";
                    }
                    counter++;
                    wifiScanInfo += (bssid + simpleInfo + connector);
                }
            }
        } catch (Throwable e) {
            SLog.d(TAG, "[getWf][Exception]" + e);
        }
        return wifiScanInfo;
    }

}
