/*
 * Chooses which guide plan runs on this device. loadModelList reads a JSON model list from assets
 * on a background thread into matchJson. getPlan parses that list with Gson and caches the plan of
 * the first entry whose ROM name and SDK level match the device. When nothing matches, callers
 * fall back to computePlan.
 */
package app.defaultbrowser.guide;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lornelio.browser.defaultbrowser.bean.DeviceMatchBean;
import com.google.gson.Gson;

import app.support.RomDetector;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class SetDefaultPhoneMatch {

    public static final int RESULT_SERVICE = 1;
    public static final int RESULT_CLEAR = 2;
    public static final int RESULT_LIST = 3;
    public static final String MODEL_LIST_FILE = "default_model_list.prop";
    /**
     * This stays null until the loader thread finishes; until then, parseDeviceList returns null
     * and getPlan gives -1.
     */
    public static String matchJson;
    public static int cachedPlan = -1;
    public static final String TAG = "SetDefaultPhoneMatch";

    public static String setMatchJson(String json) {
        matchJson = json;
        return json;
    }

    public static void loadModelList(Context context) {
        new Thread(new PropLoadTask(context)).start();
    }

    public static int getPlan() {
        int plan = cachedPlan;
        // -1 means no plan has been found yet. An unknown ROM, a missing list, or no matching
        // entry leaves it at -1, so each later call searches again.
        if (plan != -1) {
            return cachedPlan;
        } else {
            String rom = RomDetector.getRomName();
            if (rom.equals("UnKnow")) {
                return cachedPlan;
            } else {
                List<DeviceMatchBean> list = parseDeviceList();
                if (list != null) {
                    Iterator iterator = list.iterator();

                    String android;
                    int sdk;
                    do {
                        if (!iterator.hasNext()) {
                            return cachedPlan;
                        }

                        DeviceMatchBean bean = (DeviceMatchBean) iterator.next();
                        android = bean.getRom();
                        sdk = bean.getAndroid();
                        plan = bean.getPlan();
                    } while (!rom.equals(android) || sdk != Build.VERSION.SDK_INT);

                    cachedPlan = plan;
                }

                return cachedPlan;
            }
        }
    }

    public static int computePlan(boolean isNotDefault, boolean canReset) {
        // Returns plan 2 when no other app is the default, or when a reset is allowed below API
        // 23, and plan 1 otherwise. Example: isNotDefault true and canReset true on API 28 gives
        // 1.
        return !isNotDefault || canReset && Build.VERSION.SDK_INT < 23 ? 2 : 1;
    }

    public static List<DeviceMatchBean> parseDeviceList() {
        if (TextUtils.isEmpty(matchJson)) {
            return null;
        } else {
            List list = null;

            // Malformed JSON is swallowed and yields null, the same result as having no list.
            try {
                Type type = (new DeviceMatchListType()).getType();
                list = (List) (new Gson()).fromJson(matchJson, type);
            } catch (Exception ignored) {
            }

            return list;
        }
    }
}
