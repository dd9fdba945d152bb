package com.bc.account.datalayer.model;

import android.os.Build;

import java.util.Locale;

/**
 * Description of this device sent along with account requests.
 */
public class DeviceInfo {
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String os = "android";
    public String osVersion = Build.VERSION.RELEASE;
    public String language = Locale.getDefault().getLanguage();
}
