package app.cellinfo;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.stat.upload.ConfigStrings;

public class LocationLogger implements LocationListener {
        public final CellInfoCollector collector;

        public LocationLogger(CellInfoCollector collector) {
            this.collector = collector;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (ConfigStrings.debugEnabled) {
                // 调试信息仅被构造，未输出
                String message = "onLocationChanged location = " + location;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (ConfigStrings.debugEnabled) {
                String message = "onProviderDisabled  provider = " + provider;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (ConfigStrings.debugEnabled) {
                String message = "onProviderEnabled  provider = " + provider;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (ConfigStrings.debugEnabled) {
                String message = "onStatusChanged status = " + status;
            }
        }

    }
