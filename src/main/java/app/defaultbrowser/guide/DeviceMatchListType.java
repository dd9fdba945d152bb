/*
 * Captures the generic type ArrayList<DeviceMatchBean> at runtime so that Gson can build a typed
 * list from JSON.
 */
package app.defaultbrowser.guide;

import com.lornelio.browser.defaultbrowser.bean.DeviceMatchBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class DeviceMatchListType extends TypeToken<ArrayList<DeviceMatchBean>> {
    public DeviceMatchListType() {
    }
}
