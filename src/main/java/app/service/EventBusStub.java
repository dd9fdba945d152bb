/*
 * Receives AIDL calls from the service side and turns them into EventBus events or cloud config
 * updates. Events are posted sticky, so subscribers that register later still get the latest
 * weather and hot-word values.
 */
package app.service;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lornelio.browser.model.HotWordEvent;
import com.lornelio.browser.model.weather.WeatherBean;

import app.permanentservice.aidl.MainListener;
import app.cloud.weather.CloudManager;
import app.weather.WeatherResult;

import org.greenrobot.eventbus.EventBus;

public class EventBusStub extends MainListener.Stub {
    @Override
    public void onUrlChanged(String url) throws RemoteException {
        CloudManager.getInstance().applyConfig(url);
    }

    @Override
    public void onStatusChanged(String json, int type) throws RemoteException {
        WeatherResult weatherResult;
        if(TextUtils.isEmpty(json)){
            // An empty payload still posts a result with a null bean and the given type, so
            // subscribers see the status change.
            weatherResult = new WeatherResult(null, type);
        }else{
            // The JSON string is parsed with fastjson into the weather model before posting.
            WeatherBean bean = JSON.parseObject(json, WeatherBean.class);
            weatherResult = new WeatherResult(bean,type);
        }
        EventBus.getDefault().postSticky(weatherResult);
    }

    @Override
    public void onProgressChanged(String hotWord, int progress) throws RemoteException {
        // Empty hot words are dropped without posting anything.
        if(!TextUtils.isEmpty(hotWord)) {
            EventBus.getDefault().postSticky(new HotWordEvent(hotWord, progress));
        }
    }

    @Override
    public String getValue(String key) throws RemoteException {
        // Returns an empty string for every key.
        return "";
    }
}
