package com.bc.mediation.core.config;

import android.content.Context;
import android.os.Build;

import com.bc.mediation.core.DeviceUtils2;
import com.bc.mediation.core.model.AppConfig;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Requests, stores and serves the mediation configuration ({@link AppConfig}) and its placements.
 */
public class PlacementManager {
    public static final String CONFIG_FILE = "bc_mediation_config.json";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static AppConfig appConfig;

    /** Body of the configuration request: the app and device the configuration is asked for. */
    public static byte[] buildRequestBody(Context context, String appKey, String appChannel) {
        JSONObject o = new JSONObject();
        try {
            o.put("app_key", appKey);
            o.put("app_channel", appChannel);
            o.put("package", context.getPackageName());
            o.put("app_version", DeviceUtils2.readAppVersion(context));
            o.put("sdk_version", "1.3.2");
            o.put("os", "android");
            o.put("os_version", Build.VERSION.RELEASE);
            o.put("brand", Build.BRAND);
            o.put("model", Build.MODEL);
            o.put("language", Locale.getDefault().getLanguage());
            o.put("country", Locale.getDefault().getCountry());
        } catch (Throwable ignored) {
        }
        return o.toString().getBytes(UTF_8);
    }

    /** Parses and keeps the configuration answer; false when it is not a valid configuration. */
    public static synchronized boolean saveConfig(Context context, String appKey, byte[] body) {
        try {
            String json = new String(body, UTF_8);
            AppConfig config = AppConfig.parse(json);
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), CONFIG_FILE));
            try {
                out.write(body);
            } finally {
                out.close();
            }
            appConfig = config;
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** The configuration in use, read from the stored answer when needed; null when there is none. */
    public static synchronized AppConfig getAppConfig(Context context) {
        if (appConfig == null && context != null) {
            File file = new File(context.getFilesDir(), CONFIG_FILE);
            if (file.isFile()) {
                try {
                    FileInputStream in = new FileInputStream(file);
                    try {
                        byte[] data = new byte[(int) file.length()];
                        int off = 0;
                        while (off < data.length) {
                            int n = in.read(data, off, data.length - off);
                            if (n < 0) {
                                break;
                            }
                            off += n;
                        }
                        appConfig = AppConfig.parse(new String(data, 0, off, UTF_8));
                    } finally {
                        in.close();
                    }
                } catch (Throwable t) {
                    appConfig = null;
                }
            }
        }
        return appConfig;
    }

    public static synchronized Placement getPlacement(String placementId) {
        return appConfig == null ? null : appConfig.getPlacement(placementId);
    }
}
