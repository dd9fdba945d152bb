/*
 * Builds location strings from three sources: cell data from TelephonyManager, the platform
 * Geocoder and LocationManager. getCityName calls getTowerInfoList, which calls getTowerInfo to
 * make one comma-separated record per recognised cell and joins the records with "+". getLocation
 * picks a provider and returns its last known fix without asking for updates, and
 * getCityFromCoordinates reverse-geocodes a point. Most methods return null when there is no data,
 * but getCityName returns "".
 */
package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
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
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationUtils {
    public static final String TAG = "LocationUtils";

    /**
     * 判断是否打开了定位功能
     *
     * @param locationManager 定位管理对象
     * @return true（打开了定位功能） 否则（定位功能被关闭）
     */
    public static boolean isLocationEnabled(final LocationManager locationManager) {
        // A null manager counts as disabled; otherwise the network provider or the GPS provider
        // being on is enough.
        if (null == locationManager) {
            return false;
        } else {
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
    }

    /**
     * 获取基站信息,多条之间以+连接
     *
     * @param context 上下文
     * @return 基站信息字符串
     */
    public static String getCityName(final Context context) {
        // Returns cell records joined by "+" with no trailing separator, so records a and b give
        // "a+b". It returns "" when there are no records or on any error.
        String cityName = "";
        try {
            List<String> cityList = getTowerInfoList(context);
            if (cityList != null && cityList.size() > 0) {
                int size = cityList.size();
                for (int i = 0; i < size; i++) {
                    if (i == size - 1) {
                        cityName = cityName + cityList.get(i);
                    } else {
                        cityName = cityName + cityList.get(i) + "+";
                    }
                }
                return cityName;
            } else {
                cityName = "";
                return cityName;
            }
        } catch (Throwable t) {
            LogUtils.error(TAG, "[getCityName][Throwable]" + t);
        }
        return cityName;
    }

    public static List<String> getTowerInfoList(final Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            return null;
        }

        // The registered network operator is tried first; the SIM operator is used only when that
        // yields no records. Returns null if the telephony service is missing.
        String plmn = telephonyManager.getNetworkOperator();
        List<String> result = getTowerInfo(telephonyManager, plmn);
        if (result == null || result.size() <= 0) {
            plmn = telephonyManager.getSimOperator();
            result = getTowerInfo(telephonyManager, plmn);
        }
        return result;
    }

    @SuppressLint({"InlinedApi", "MissingPermission"})
    public static List<String> getTowerInfo(TelephonyManager telephonyManager, String plmn) {
        if (telephonyManager == null) {
            return null;
        }
        if (TextUtils.isEmpty(plmn)) {
            return null;
        }
        // The country code is the first three digits of the PLMN and is parsed only when the value
        // is longer than three characters; otherwise mcc stays -1. A non-numeric prefix throws,
        // and the catch below returns null.
        int mcc = -1;
        try {
            if (!TextUtils.isEmpty(plmn) && plmn.length() > 3) {
                mcc = Integer.parseInt(plmn.substring(0, 3));
            }
            List<String> result = new ArrayList<String>();

            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();

            if (cellInfoList != null && cellInfoList.size() > 0) {
                // Each record is "mcc,mnc,lac,cellId,dbm". For CDMA, the system id, network id and
                // base station id fill the mnc, lac and cellId places; for LTE, the tracking area
                // code fills lac. Cell types not matched here are skipped with a warning.
                String info = null;
                for (CellInfo cellInfo : cellInfoList) {
                    if (cellInfo instanceof CellInfoCdma) {
                        CellIdentityCdma identityCdma = ((CellInfoCdma) cellInfo).getCellIdentity();
                        int mnc = identityCdma.getSystemId();
                        int lac = identityCdma.getNetworkId();
                        int cellId = identityCdma.getBasestationId();
                        int pss = ((CellInfoCdma) cellInfo).getCellSignalStrength().getCdmaDbm();

                        info = mcc + "," + mnc + "," + lac + "," + cellId + "," + String.valueOf(pss);
                    } else if (cellInfo instanceof CellInfoGsm) {
                        CellIdentityGsm identityGsm = ((CellInfoGsm) cellInfo)
                                .getCellIdentity();
                        int mnc = identityGsm.getMnc();
                        int lac = identityGsm.getLac();
                        int cellId = identityGsm.getCid();
                        int pss = ((CellInfoGsm) cellInfo)
                                .getCellSignalStrength().getDbm();

                        info = mcc + "," + mnc + "," + lac + "," + cellId + "," + String.valueOf(pss);
                    } else if (cellInfo instanceof CellInfoLte) {
                        CellIdentityLte identityLte = ((CellInfoLte) cellInfo).getCellIdentity();
                        int mnc = identityLte.getMnc();
                        int lac = identityLte.getTac();
                        int cellId = identityLte.getCi();
                        int pss = ((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();

                        info = mcc + "," + mnc + "," + lac + "," + cellId + "," + String.valueOf(pss);
                    } else if (cellInfo instanceof CellInfoWcdma) {
                        CellIdentityWcdma identityWcdma = ((CellInfoWcdma) cellInfo)
                                .getCellIdentity();
                        int mnc = identityWcdma.getMnc();
                        int lac = identityWcdma.getLac();
                        int cellId = identityWcdma.getCid();
                        int pss = ((CellInfoWcdma) cellInfo)
                                .getCellSignalStrength().getDbm();

                        info = mcc + "," + mnc + "," + lac + "," + cellId + "," + String.valueOf(pss);
                    } else {
                        LogUtils.warn(TAG, "get CellInfo error");
                        continue;
                    }
                    result.add(info);
                }
            } else {
                // Null, not an empty list, is returned both when no cells are reported and when
                // none is recognised.
                return null;
            }

            if (result.size() > 0) {
                return result;
            } else {
                return null;
            }
        } catch (Throwable t) {
            LogUtils.error(TAG, "get tower info error:" + t);
            return null;
        }
    }

    /**
     * Coarse, low-power, no-cost criteria, which getLocation uses when the network provider cannot
     * be used.
     */
    public static Criteria createCoarseCriteria() {
        Criteria c = new Criteria();
        c.setAccuracy(Criteria.ACCURACY_COARSE);
        c.setSpeedRequired(false);
        c.setCostAllowed(false);
        c.setBearingRequired(false);
        c.setAltitudeRequired(false);
        c.setPowerRequirement(Criteria.POWER_LOW);
        return c;
    }

    /**
     * Asks for at most one address. On API 27 and up, the sub-admin area replaces the locality
     * even when it is null. Every non-null name is appended with no separator, and a geocoder
     * failure leaves the result "".
     */
    public static String getCityFromCoordinates(final Context context, double latitude, double longitude) {
        Throwable sendThrowable = null;
        List<Address> addresses = null;

        try {
            Geocoder gc = new Geocoder(context, Locale.getDefault());
            addresses = gc.getFromLocation(latitude, longitude, 1);
        } catch (Throwable e) {
            e.printStackTrace();
            sendThrowable = e;
        }
        String cityName = "";
        if (sendThrowable == null) {
            if (addresses != null && addresses.size() > 0) {
                for (int i = 0; i < addresses.size(); i++) {
                    String tempCity = "";
                    Address address = addresses.get(i);
                    tempCity = address.getLocality();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        tempCity = address.getSubAdminArea();
                    }
                    LogUtils.info(TAG, "[getCityName][address]" + tempCity);
                    if (tempCity != null) {
                        cityName = cityName + tempCity;
                    }
                }
            }
        }
        // A name made only of Latin letters is returned whole; any other non-empty name loses its
        // last character, so a five-character name comes back as its first four.
        if (cityName.length() != 0) {
            try {
                if (cityName.matches("[a-zA-Z]+")) {
                    LogUtils.info(TAG, "[cityName.matches]");
                    return cityName;
                }
            } catch (Throwable t) {
                LogUtils.error(TAG, "[getCityName][address][matches][err]" + t.getMessage());
            }
            return cityName.substring(0, cityName.length() - 1);
        }
        return cityName;
    }

    /**
     * 返回Location对象，在调用之前去判断定位功能是否被打开
     * //1. 网络定位可用时使用网络定位，否则按粗略定位条件选取最佳的可用provider
     * //2. 需要ACCESS_COARSE_LOCATION权限
     * //3. 返回该provider最后已知的Location对象,否则返回null
     *
     * @param context 上下文
     * @return null 或者location对象
     */
    public static Location getLocation(final Context context) {
        if (null == context) {
            LogUtils.warn(TAG, "[getLocation] getLocationInfo params error");
            return null;
        }
        try {
            String locationProvider;
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (!isLocationEnabled(locationManager)) {
                LogUtils.warn(TAG, "[getLocation] location manager is not available");
                return null;
            }

            // The network provider is used when it is present and enabled; otherwise the best
            // enabled provider matching the coarse criteria is chosen. getBestProvider may return
            // null, which is checked below.
            List<String> providers = locationManager.getAllProviders();

            if (providers.contains(LocationManager.NETWORK_PROVIDER)
                    && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                Criteria criteria = createCoarseCriteria();

                locationProvider = locationManager.getBestProvider(criteria, true /* enabledOnly */);
            }

            //判断是否是ACCESS_COARSE_LOCATION权限,是否有网络定位权限
            if (PackageManager.PERMISSION_GRANTED != context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(),
                    android.os.Process.myUid())) {
                LogUtils.warn(TAG, "[getLocation]Device has no ACCESS_COARSE_LOCATION");
                return null;
            } else {
                if (TextUtils.isEmpty(locationProvider)) {
                    LogUtils.warn(TAG, "[getLocation] location get provider is null");
                    return null;
                }
                // Only the cached last-known fix is read, and no new fix is requested, so the
                // result may be old or null.
                Location location = locationManager.getLastKnownLocation(locationProvider);
                if (location != null) {
                    return location;
                } else {
                    LogUtils.warn(TAG, "[getLocation] location last know location is null");
                    return null;
                }
            }
        } catch (Throwable t) {
            LogUtils.error(TAG, "[Throwable][getLocation]" + t);
            return null;
        }
    }
}
