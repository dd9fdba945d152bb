package app.cellinfo;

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
import android.os.SystemClock;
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
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.stat.upload.ConfigStrings;

public class CellInfoCollector {
    public TelephonyManager telephonyManager;
    public WifiManager wifiManager;
    public long lastWifiScanTime = 0L;

    public String cachedCellId;
    public final static String tag = "q";

    private CellInfoCollector() {
        super();
    }

    /**
     * 这里使用Holder模式实现单例
     */
    private static class InstanceHolder {
        private static CellInfoCollector instance = new CellInfoCollector();
    }

    public static CellInfoCollector getInstance() {
        return InstanceHolder.instance;
    }

    public static TelephonyManager getTelephonyManager(CellInfoCollector collector) {
        return collector.telephonyManager;
    }

    public static TelephonyManager setTelephonyManager(CellInfoCollector collector, TelephonyManager telephonyManager) {
        collector.telephonyManager = telephonyManager;
        return telephonyManager;
    }

    public static String setCachedCellId(CellInfoCollector collector, String cachedCellId) {
        collector.cachedCellId = cachedCellId;
        return cachedCellId;
    }

    public static String getTag() {
        return tag;
    }

    public boolean notifyLocation(final Context context, final LocationListener locationListener) {
        Location location = getLocation(context, locationListener);
        locationListener.onLocationChanged(location);
        return true;
    }


    public int getCellId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return -1;
        try {
            if(!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)){
                return -1;
            }
            CellLocation cellLocation = telephonyManager.getCellLocation();
            if (cellLocation instanceof GsmCellLocation) {
                return ((GsmCellLocation) cellLocation).getCid();
            } else if (cellLocation instanceof CdmaCellLocation) {
                return ((CdmaCellLocation) cellLocation).getBaseStationId();
            }
        } catch (Throwable e) {
            if (ConfigStrings.debugEnabled) {
                // 调试信息仅被构造，未输出
                String message = "getCellId" + e.getMessage();
            }
        }
        return -1;
    }

    public int getLac(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return -1;
        try {
            if(!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)){
                return -1;
            }
            CellLocation cellLocation = telephonyManager.getCellLocation();
            if (cellLocation instanceof GsmCellLocation) {
                return ((GsmCellLocation) cellLocation).getLac();
            } else if (cellLocation instanceof CdmaCellLocation) {
                return ((CdmaCellLocation) cellLocation).getNetworkId();
            }
        } catch (Exception e) {
            if (ConfigStrings.debugEnabled) {
                String message = "getLac Exception" + e.getMessage();
            }
        }
        return -1;
    }

    public Location getLocation(final Context context, final LocationListener locationListener) {
        if (context == null) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        if (!isLocationEnabled(locationManager)) {
            return null;
        }
        String locationProvider;
        List<String> locationProviders = locationManager.getAllProviders();
        if (locationProviders != null && locationProviders.contains(LocationManager.NETWORK_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            Criteria criteria = buildCriteria();
            locationProvider = locationManager.getBestProvider(criteria, true);
        }
        Location location = null;
        if (context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        if (TextUtils.isEmpty(locationProvider)) {
            return null;
        }
        try {
            if (locationListener != null)
                locationManager.requestLocationUpdates(locationProvider, 10 * 60 * 1000, 1000, locationListener);
            location = locationManager.getLastKnownLocation(locationProvider);
            if (location == null) {
                return null;
            }
        } catch (Exception e) {
            if (ConfigStrings.debugEnabled) {
                String message = "getLocation" + e.getMessage();
            }
        }
        return location;
    }

    public void removeLocationUpdates(final Context context, final LocationListener locationListener) {
        if (context == null || locationListener == null) return;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!isLocationEnabled(locationManager)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        locationManager.removeUpdates(locationListener);
    }

    private boolean isLocationEnabled(LocationManager locationManager) {
        if (locationManager == null) return false;
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private Criteria buildCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    public String getNetworkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mccOperator = "";
        if (manager != null) {
            mccOperator = manager.getNetworkOperator();
            if (TextUtils.isEmpty(mccOperator)) {
                mccOperator = manager.getSimOperator();
            }
        }
        return mccOperator;
    }

    public String getCellTowerInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return "";
        String cellInfo = "";
        int mccInt = -1;
        try {
            String mccOperator = getNetworkOperator(context);
            mccInt = (TextUtils.isEmpty(mccOperator) || mccOperator.length() <= 3) ? -1 : Integer.parseInt(mccOperator.substring(0, 3));
            List<String> allCellInfos = new ArrayList<String>();
            List<CellInfo> listCellInfo = telephonyManager.getAllCellInfo();
            if (listCellInfo != null && listCellInfo.size() > 0) {
                for (CellInfo tmpCellInfo : listCellInfo) {
                    int mnc = 0;
                    int lac = 0;
                    int cid = 0;
                    int rssi = 0;
                    if (tmpCellInfo instanceof CellInfoWcdma) {
                        CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) tmpCellInfo;
                        CellIdentityWcdma cellIdentityWcdma = cellInfoWcdma.getCellIdentity();
                        mnc = cellIdentityWcdma.getMnc();
                        lac = cellIdentityWcdma.getLac();
                        cid = cellIdentityWcdma.getCid();
                        CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
                        rssi = cellSignalStrengthWcdma.getDbm();
                    } else if (tmpCellInfo instanceof CellInfoCdma) {
                        CellInfoCdma cellInfoCdma = (CellInfoCdma) tmpCellInfo;
                        CellIdentityCdma cellIdentityCdma = cellInfoCdma.getCellIdentity();
                        mnc = cellIdentityCdma.getSystemId();
                        lac = cellIdentityCdma.getNetworkId();
                        cid = cellIdentityCdma.getBasestationId();
                        CellSignalStrengthCdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
                        rssi = cellSignalStrengthCdma.getCdmaDbm();
                    } else if (tmpCellInfo instanceof CellInfoGsm) {
                        CellInfoGsm cellInfoGsm = (CellInfoGsm) tmpCellInfo;
                        CellIdentityGsm cellIdentityGsm = cellInfoGsm.getCellIdentity();
                        mnc = cellIdentityGsm.getMnc();
                        lac = cellIdentityGsm.getLac();
                        cid = cellIdentityGsm.getCid();
                        CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
                        rssi = cellSignalStrengthGsm.getDbm();
                    } else if (tmpCellInfo instanceof CellInfoLte) {
                        CellInfoLte cellInfoLte = (CellInfoLte) tmpCellInfo;
                        CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
                        mnc = cellIdentityLte.getMnc();
                        lac = cellIdentityLte.getTac();
                        cid = cellIdentityLte.getCi();
                        CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                        rssi = cellSignalStrengthLte.getDbm();
                    } else {
                        continue;
                    }
                    String cellString = mccInt + "," + mnc + "," + lac + "," + cid + "," + rssi;
                    allCellInfos.add(cellString);
                    boolean isCellRegisted = tmpCellInfo.isRegistered();
                    if (mccInt >= 0 && lac >= 0 && lac <= 65535
                            && cid >= 1 && isCellRegisted) {
                        if (TextUtils.isEmpty(cellInfo)) {
                            cellInfo = cellString;
                        }
                    }
                }
                if (TextUtils.isEmpty(cellInfo) && allCellInfos.size() > 0) {
                    cellInfo = allCellInfos.get(0);
                }
            }
        } catch (Throwable e) {
            if (ConfigStrings.debugEnabled) {
                String message = "get tower info error:" + e.getMessage();
            }
        }
        if (TextUtils.isEmpty(cellInfo)) {
            cellInfo = buildCellSummary(context);
        }
        if (ConfigStrings.debugEnabled) {
            String message = "get tower info:" + cellInfo;
        }
        return cellInfo;
    }

    private String buildCellSummary(Context context) {
        String bt_s = "";
        try {
            String mccString = "";
            String mncString = "";
            String mccOperator = getNetworkOperator(context);
            if (!TextUtils.isEmpty(mccOperator) && mccOperator.length() > 3) {
                mccString = mccOperator.substring(0, 3);
                mncString = mccOperator.substring(3);
            }
            int lac = getLac(context);
            int cid = getCellId(context);
            String rssi = TextUtils.isEmpty(cachedCellId) ? "0" : cachedCellId;
            bt_s = mccString + "," + mncString + "," + lac + "," + cid + "," + rssi;
        } catch (Throwable e) {
            if (ConfigStrings.debugEnabled) {
                String message = "getCellInfo" + e.getMessage();
            }
        }
        return bt_s;
    }

    private String getWifiScanString(Context context) {
        String wifiScan = "";
        try {
            if (wifiManager == null)
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null && scanResults.size() > 0) {
                int start = 1;
                for (ScanResult scanResult : scanResults) {
                    String bssid = scanResult.BSSID;
                    if (TextUtils.isEmpty(bssid)) bssid = "000000000000";
                    bssid = bssid.replace(":", "");
                    if (bssid.length() != 12) bssid = "000000000000";
                    int level = Math.abs(scanResult.level);
                    String level_str = "00";
                    if (level >= 10 && level <= 99) {
                        level_str = level + "";
                    }
                    if (start == scanResults.size()) {
                        wifiScan += bssid + level_str;
                    } else {
                        wifiScan += bssid + level_str + "+";
                    }
                    start++;
                }
            }
        } catch (Throwable th) {
            if (ConfigStrings.debugEnabled) {
                String message = "[getWf][Exception]" + th;
            }
        }
        return wifiScan;
    }

    private String getConnectedWifiInfo(Context context) {
        String wifiMac = "";
        try {
            if (wifiManager == null)
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String bssid = wifiInfo.getBSSID();
                if (TextUtils.isEmpty(bssid)) bssid = "000000000000";
                bssid = bssid.replace(":", "");
                if (bssid.length() != 12) bssid = "000000000000";
                int level = Math.abs(wifiInfo.getRssi());
                if (level >= 10 && level <= 99) {
                    wifiMac += bssid + level;
                }
            }
        } catch (Throwable th) {
            if (ConfigStrings.debugEnabled) {
                String message = "[getWm][Exception]" + th;
            }
        }
        return wifiMac;
    }

    private void startRssiScan(Context context) {
        try {
            SignalStrengthTask task = new SignalStrengthTask(this, context);
            Thread thread = new Thread(task);
            thread.start();
        } catch (Throwable th) {
            if (ConfigStrings.debugEnabled) {
                String message = "scanRssi Throwable" + th.getMessage();
            }
        }
    }

    private void startWifiScan(Context context) {
        try {
            if (wifiManager == null) {
                wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }
            long now = SystemClock.elapsedRealtime() - this.lastWifiScanTime;
            if (now > 0) {
                this.lastWifiScanTime = SystemClock.elapsedRealtime();
                wifiManager.startScan();
            }
        } catch (Throwable e) {
            if (ConfigStrings.debugEnabled) {
                String message = "scanWifi" + e.getMessage();
            }
        }
    }

    public void startScans(Context context) {
        startRssiScan(context);
        startWifiScan(context);
    }

    public JSONObject getLocationInfo(final Context context) {
        JSONObject json = new JSONObject();
        try {
            if (Build.VERSION.SDK_INT > 22 && !(context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                return json;
            }
            Location location = getLocation(context, new LocationLogger(this));
            json.put("bt", getCellTowerInfo(context));
            json.put("bt_t", String.valueOf(System.currentTimeMillis()));
            json.put("wf", getWifiScanString(context));
            json.put("wf_t", String.valueOf(System.currentTimeMillis()));
            json.put("wm", getConnectedWifiInfo(context));
            json.put("gps_s", String.valueOf(location == null ? "0" : location.getSpeed()));
            json.put("gps_r", String.valueOf(location == null ? "0" : location.getAccuracy()));
            json.put("lat", String.valueOf(location == null ? "0" : location.getLatitude()));
            json.put("lon", String.valueOf(location == null ? "0" : location.getLongitude()));
            json.put("gps_t", String.valueOf(location == null ? System.currentTimeMillis() : location.getTime()));
            return json;
        } catch (Throwable e) {
            if (ConfigStrings.debugEnabled) {
                String message = "getLocationInfo error" + e.getMessage();
            }
            return json;
        }
    }

    public void release(Context context) {
        this.telephonyManager = null;
        this.wifiManager = null;
    }
}
